package com.brilatec.utils;

import java.io.File;
import java.io.FileFilter;

/**
 * Puts a file into the first matching list, checking audio, then image, then video. Name endings,
 * a dot and the extension, are compared case-sensitively, and directories never match.
 */
class MediaFileFilter implements FileFilter
{	
	final MediaScanTask owner;
	
	MediaFileFilter(MediaScanTask task){
		owner = task;
	}
	
	@Override
	public boolean accept(File file) {
		String filename = file.getName();
		
		for (String extension : owner.audioExtensions)
		{
			if (filename.endsWith("." + extension) && file.isFile())
			{
				owner.result.audioFiles.add(file);
				owner.result.stats.audioSize += file.length();
				return true;
			}
		}
		
		for (String extension : owner.imageExtensions)
		{
			if (filename.endsWith("." + extension) && file.isFile()){
				owner.result.imageFiles.add(file);
				owner.result.stats.imageSize += file.length();
				return true;
			}
		}
		
		for (String extension : owner.videoExtensions)
		{
			if (filename.endsWith("." + extension) && file.isFile()){
				owner.result.videoFiles.add(file);
				owner.result.stats.videoSize += file.length();
				return true;
			}
		}
		return false;
	}
}
