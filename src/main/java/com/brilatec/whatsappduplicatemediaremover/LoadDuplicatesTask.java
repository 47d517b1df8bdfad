/*
 * Loads the three serialized duplicate lists from the DuplicateMediaRemover folder on external
 * storage off the UI thread, then hands them to ScanTask for the stats fragment. A non-cancelable
 * progress dialog covers the load. The files are deleted only after all three were read, so a
 * failed load leaves them on disk.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import com.brilatec.utils.DuplicatesInputStream;
import com.brilatec.utils.ScanTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

class LoadDuplicatesTask extends AsyncTask<Void, Void, Void>
{
	final DuplicatesStatsFragment outer;
	LoadDuplicatesTask(DuplicatesStatsFragment fragment)
	{
		super();
		outer = fragment;
	}
	/**
	 * Created in onPreExecute and dismissed in onPostExecute.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected Void doInBackground(Void... params)
	{
		FileInputStream fileInputStream = null;
		ObjectInputStream objectInputStream = null;
		
		try
		{
			fileInputStream = new FileInputStream(Environment.getExternalStorageDirectory()+File.separator+"DuplicateMediaRemover"+File.separator+"audio_duplicates_to_delete.ser");
			objectInputStream = new DuplicatesInputStream(fileInputStream);
			// Files are read in audio, image, video order, and an exception stops the rest. With a
			// broken image file, the audio list is filled and the other two stay as the empty
			// lists from onPreExecute.
			outer.audioDuplicates = (ArrayList)objectInputStream.readObject();
			objectInputStream.close();
			fileInputStream = new FileInputStream(Environment.getExternalStorageDirectory()+File.separator+"DuplicateMediaRemover"+File.separator+"image_duplicates_to_delete.ser");
			objectInputStream = new DuplicatesInputStream(fileInputStream);
			outer.imageDuplicates = (ArrayList)objectInputStream.readObject();
			objectInputStream.close();
			fileInputStream = new FileInputStream(Environment.getExternalStorageDirectory()+File.separator+"DuplicateMediaRemover"+File.separator+"video_duplicates_to_delete.ser");
			objectInputStream = new DuplicatesInputStream(fileInputStream);
			outer.videoDuplicates = (ArrayList)objectInputStream.readObject();

			objectInputStream.close();
			fileInputStream.close();

			(new File(Environment.getExternalStorageDirectory()+File.separator+"DuplicateMediaRemover"+File.separator+"audio_duplicates_to_delete.ser")).delete();
			(new File(Environment.getExternalStorageDirectory()+File.separator+"DuplicateMediaRemover"+File.separator+"image_duplicates_to_delete.ser")).delete();
			(new File(Environment.getExternalStorageDirectory()+File.separator+"DuplicateMediaRemover"+File.separator+"video_duplicates_to_delete.ser")).delete();
			
		} catch (ClassNotFoundException nfe) {
			// Every failure is only logged; onPostExecute still runs with whatever lists were
			// read.
			nfe.printStackTrace();
		} catch (OptionalDataException ode) {
			ode.printStackTrace();
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (StreamCorruptedException se) {
			se.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return null;
	}
	@Override
	public void onPreExecute()
	{
		progressDialog = new ProgressDialog(outer.getActivity());
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(outer.getActivity().getString(R.string.loading_to_delete));
		progressDialog.show();

		// Setting empty lists up front means ScanTask never gets null lists, even when reading
		// fails.
		outer.audioDuplicates = new ArrayList();
		outer.imageDuplicates = new ArrayList();
		outer.videoDuplicates = new ArrayList();
	}
	@Override
	public void onPostExecute(Void potato)
	{
		progressDialog.dismiss();

		// The image, video, audio argument order matches the direct call in
		// DuplicatesStatsFragment.onCreate.
		new ScanTask(outer).execute(outer.imageDuplicates,outer.videoDuplicates,outer.audioDuplicates,outer.getActivity());
	}
}
