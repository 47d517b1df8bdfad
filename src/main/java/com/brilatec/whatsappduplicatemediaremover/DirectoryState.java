/*
 * Mutable holder for the browser's current directory, its parent and the sorted subfolders it
 * lists.
 */
package com.brilatec.whatsappduplicatemediaremover;

import java.io.File;

class DirectoryState
{
	final FolderSelectionDialog outer;
	
	File parent;
	File current;
	File[] children;
	
	DirectoryState(FolderSelectionDialog d)
	{
		outer = d; 
	}
}
