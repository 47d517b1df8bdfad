/*
 * FileFilter that accepts only directories, used by findStorageRoots when listing folders.
 */
package com.brilatec.utils;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {
    public boolean accept(File file) {
        return file.isDirectory();
    }
}
