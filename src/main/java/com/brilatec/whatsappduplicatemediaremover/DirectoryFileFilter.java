/*
 * Lets the folder browser list only subdirectories, and hides any directory whose absolute path is
 * already in the dialog's folders collection.
 */
package com.brilatec.whatsappduplicatemediaremover;

import java.io.File;
import java.io.FileFilter;

class DirectoryFileFilter implements FileFilter
{
	final FileBrowserAdapter outer;
	
	DirectoryFileFilter(FileBrowserAdapter adapter)
	{
		outer = adapter;
	}
	
	@Override
	public boolean accept(File file)
	{
		return file.isDirectory() && !outer.outer.folders.contains(file.getAbsolutePath());
	}

}
