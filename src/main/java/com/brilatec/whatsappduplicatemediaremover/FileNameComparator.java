/*
 * Orders folders by name ignoring case, by lower-casing both names with the dialog's locale before
 * an ordinary string comparison; the browser adapter sorts its children with it.
 */
package com.brilatec.whatsappduplicatemediaremover;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator
{
	final FileBrowserAdapter outer;
	
	FileNameComparator(FileBrowserAdapter adapter)
	{
		outer = adapter;
	}
	
	public int compareNames(File f1, File f2)
	{
		return f1.getName().toLowerCase(outer.outer.locale).compareTo(f2.getName().toLowerCase(outer.outer.locale));
	}
	@Override
	public int compare(Object o1, Object o2)
	{
		return compareNames((File)o1, (File)o2);		
	}
}
