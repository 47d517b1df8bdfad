/*
 * Loads the audio, image and video duplicate lists stored as serialized files in the
 * DuplicateMediaRemover folder on external storage, gives them to the DuplicateActivity, and
 * builds its pages and tabs. onPreExecute runs first on the UI thread: it shows a progress dialog
 * and resets the three lists. doInBackground then reads the files through loadDuplicates, and
 * onPostExecute calls showDuplicates to install the pager adapter built in the background. The
 * activity's three lists and its pagerAdapter are the state these steps share.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import com.brilatec.utils.DuplicateStruct;
import com.brilatec.utils.DuplicatesInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

class LoadFoundDuplicatesTask extends AsyncTask<Void, Void, Void> {

    final DuplicateActivity activity;
    private ProgressDialog progressDialog;

    LoadFoundDuplicatesTask(DuplicateActivity activity){
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    protected Void loadDuplicates(Void...args) {
        try {
            FileInputStream fileInput = new FileInputStream(Environment.getExternalStorageDirectory() + File.separator + "DuplicateMediaRemover" + File.separator + "audio_duplicates.ser");
            // A class outside the accepted set makes readObject throw InvalidClassException, which
            // is caught by the IOException handler.
            ObjectInputStream objectInput = new DuplicatesInputStream(fileInput);
            activity.audioDuplicates = (ArrayList<DuplicateStruct>) objectInput.readObject();
            objectInput.close();
            fileInput = new FileInputStream(Environment.getExternalStorageDirectory() + File.separator + "DuplicateMediaRemover" + File.separator + "image_duplicates.ser");
            objectInput = new DuplicatesInputStream(fileInput);
            activity.imageDuplicates = (ArrayList<DuplicateStruct>) objectInput.readObject();
            objectInput.close();
            fileInput = new FileInputStream(Environment.getExternalStorageDirectory() + File.separator + "DuplicateMediaRemover" + File.separator + "video_duplicates.ser");
            objectInput = new DuplicatesInputStream(fileInput);
            activity.videoDuplicates = (ArrayList<DuplicateStruct>) objectInput.readObject();
            objectInput.close();
            fileInput.close();
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "DuplicateMediaRemover" + File.separator + "audio_duplicates.ser");
            file.delete();
            file = new File(Environment.getExternalStorageDirectory() + File.separator + "DuplicateMediaRemover" + File.separator + "image_duplicates.ser");
            file.delete();
            file = new File(Environment.getExternalStorageDirectory() + File.separator + "DuplicateMediaRemover" + File.separator + "video_duplicates.ser");
            file.delete();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This runs after the try whatever happened inside it, so showDuplicates always has an
        // adapter to install.
        activity.pagerAdapter = new DuplicatePagerAdapter(activity, activity.getSupportFragmentManager());
        return null;
    }

    /**
     * Runs on the UI thread and dismisses the dialog onPreExecute created, so it must come after
     * that step. Every page is kept offscreen and gets one action-bar tab, with the activity as
     * the tab listener.
     */
    public void showDuplicates(Void result){
        progressDialog.dismiss();
        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.viewPager.setOffscreenPageLimit(activity.pagerAdapter.getCount());
        for (int i = 0; i < activity.pagerAdapter.getCount(); i++)
            activity.actionBar.addTab(activity.actionBar.newTab().setText(activity.pagerAdapter.getPageTitle(i)).setTabListener(activity));
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadDuplicates(params);
    }

    @Override
    public void onPostExecute(Void result){
        showDuplicates(result);
    }

    @Override
    public void onPreExecute(){
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(activity.getString(R.string.loading_duplicates));
        progressDialog.show();
        // Starting with empty lists keeps them non-null even when a read fails.
        activity.audioDuplicates = new ArrayList<>();
        activity.imageDuplicates = new ArrayList<>();
        activity.videoDuplicates = new ArrayList<>();
    }
}
