package com.brilatec.utils;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter2 implements FileFilter
{
	final MediaScanTask owner;
	
	DirectoryFilter2(MediaScanTask task){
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
