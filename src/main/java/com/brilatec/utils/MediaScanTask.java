/*
 * Walks a set of root folders recursively off the main thread, sorting found media files into
 * audio, image and video lists with byte totals, then adds the free and used space of the given
 * storage paths. computeStats creates the shared result that MediaFileFilter writes into, so it
 * must run before any scanDirectory call. onPostExecute hands the finished result to the fragment
 * given to the constructor.
 */
package com.brilatec.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.brilatec.animation.ItemListener;

import java.io.File;
import java.io.FileFilter;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MediaScanTask extends AsyncTask {
	ScanResult result;
	
	final String[] audioExtensions = { "mp3", "m4a", "flac", "mpa", "ra",
			"wav", "wma" };
	final String[] imageExtensions = { "jpg", "jpeg", "png", "gif", "bmp",
			"tif" };
	final String[] videoExtensions = { "mp4", "mpg", "3gp", "3g2", "avi",
			"flv", "wmv" };

	private final FileFilter mediaFilter = new MediaFileFilter(this);
	private File whatsAppDir = new File(
			Environment.getExternalStorageDirectory() + "/WhatsApp");
	private FileFilter directoryFilter = new MediaDirectoryFilter(this);
	private android.content.Context context;
	private ItemListener listener;

	public MediaScanTask(Fragment frag) {
		// The fragment must implement ItemListener, otherwise this cast throws when the task is
		// built.
		listener = (ItemListener) frag;
	}
	
    private void scanDirectory(File directory) {
        // the media filter records matching files as a side effect
        directory.listFiles(mediaFilter);
        
        // listFiles returns null for a path that is not a readable directory, which ends this
        // branch.
        File[] newDirs = directory.listFiles(directoryFilter);
        if (newDirs != null) {
            for (File newDir : newDirs) {
                scanDirectory(newDir);
            }
        }
    }

	protected ScanResult computeStats(Object ... params) {
        result = new ScanResult();
        
        // params[0] holds the root folders, params[1] the storage paths to measure and params[2] a
        // context.
        @SuppressWarnings("unchecked")
        LinkedList<File> rootFolders = (LinkedList<File>) params[0];
        @SuppressWarnings("unchecked")
        LinkedList<String> storagePaths = (LinkedList<String>) params[1];
        context = (android.content.Context)params[2];
	    		
        Collections.sort(rootFolders, new PathComparator(this));

        // after sorting, equal paths are neighbours; keep only one of each
        int size = rootFolders.size();
        for (int i = 0; i < size; ++i) {
        	// Example: [/b, /a, /a] sorts to [/a, /a, /b]; at i = 0 the loop removes the second
        	// /a, leaving [/a, /b].
        	while (i+1 < size && rootFolders.get(i).getAbsolutePath().equals(rootFolders.get(i+1).getAbsolutePath())) {
        		rootFolders.remove(i+1);
        		size--;
        	}
        }

        for (int i = 0; i < rootFolders.size(); i++)
        	scanDirectory(rootFolders.get(i));
        
        long tot = 0;
        for (int i = 0; i < storagePaths.size(); i++) {
            File storage = new File(storagePaths.get(i));
            // Free space is summed into the result, while the total stays local because only the
            // remainder is stored.
            result.stats.freeSpace += storage.getFreeSpace();
            tot += storage.getTotalSpace();
        }
        
        // space used by anything other than the scanned media
        result.stats.otherSize = tot - result.stats.freeSpace - result.stats.audioSize - result.stats.imageSize - result.stats.videoSize;
        // A negative remainder, e.g. 32 GB total minus 10 GB free minus 25 GB of media, is clamped
        // to zero.
        if (result.stats.otherSize < 0)
        	result.stats.otherSize = 0;      
        result.stats.fileCount = result.audioFiles.size() + result.imageFiles.size() + result.videoFiles.size();        

		return result;		
    }
    
	public void deliverResult(ScanResult result) {
		listener.onItem(result);
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return computeStats(params);
    }
    
    @Override
    public void onPostExecute(Object results) {
        deliverResult((ScanResult) results);
    }
    
    @Override
    public void onPreExecute() {
    	publishProgress(0);
    }
}
