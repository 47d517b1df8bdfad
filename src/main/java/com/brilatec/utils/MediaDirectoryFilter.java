/*
 * Filters a directory listing down to the subdirectories a media scan walks into, and holds the
 * scanning task it was made for.
 */
package com.brilatec.utils;

import java.io.File;
import java.io.FileFilter;

class MediaDirectoryFilter implements FileFilter
{
	final MediaScanTask owner;
	
	MediaDirectoryFilter(MediaScanTask task){
		owner = task;
	}
	
	/**
	 * Accepts every directory except one named exactly ".nomedia".
	 */
	@Override
	public boolean accept(File dir)
	{
		return dir.isDirectory() && !dir.getName().equals(".nomedia");
	}
}
