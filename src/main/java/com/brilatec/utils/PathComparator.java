/*
 * Orders files by the case-sensitive string comparison of their absolute paths, so equal paths
 * sort next to each other.
 */
package com.brilatec.utils;

import java.io.File;
import java.util.Comparator;

class PathComparator implements Comparator {
	
	final MediaScanTask owner;
	
	PathComparator(MediaScanTask task){
		owner = task;
	}
	  
	public int compareByPath(File f1, File f2) {
		return f1.getAbsolutePath().compareTo(f2.getAbsolutePath());		
	}
	
	@Override
	public int compare(Object p1, Object p2) {
		return compareByPath(((File)p1), ((File)p2));
		
	  }
}
