/*
 * Writes the three duplicate lists of DuplicateActivity to serialized files on external storage in
 * the background, then opens MainActivity with extras telling it to start deletion and read the
 * lists from those files. onPreExecute builds the result intent and shows a non-cancellable
 * progress dialog on the UI thread; doInBackground delegates to saveDuplicates; onPostExecute
 * calls finishSaving, which dismisses the dialog, starts the intent and finishes the activity. The
 * intent and dialog fields are therefore only set once onPreExecute has run.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

class SaveDuplicatesTask extends AsyncTask<Void, Void, Void> {

    private ProgressDialog progressDialog;
    private Intent resultIntent;
    final DuplicateActivity activity;

    SaveDuplicatesTask(DuplicateActivity activity){
        this.activity = activity;
    }

    /**
     * Each list goes to its own file in the DuplicateMediaRemover folder, in the order audio,
     * image, video, and FileOutputStream truncates any earlier content. Java serialization needs
     * the lists and their elements to be Serializable. An I/O failure only prints the stack trace
     * and skips the remaining files, so the task still finishes and MainActivity is started.
     */
    protected Void saveDuplicates(Void...args){
        try {
            File dataFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "DuplicateMediaRemover");
            if (!dataFolder.exists())
                dataFolder.mkdirs();
            File dataFile = new File(Environment.getExternalStorageDirectory() + File.separator + "DuplicateMediaRemover" + File.separator + "audio_duplicates_to_delete.ser");
            dataFile.createNewFile();
            FileOutputStream fileOutput = new FileOutputStream(dataFile);
            ObjectOutputStream objectOutput = new ObjectOutputStream(fileOutput);
            objectOutput.writeObject(activity.audioDuplicates);
            objectOutput.close();
            dataFile = new File(Environment.getExternalStorageDirectory() + File.separator + "DuplicateMediaRemover" + File.separator + "image_duplicates_to_delete.ser");
            dataFile.createNewFile();
            fileOutput = new FileOutputStream(dataFile);
            objectOutput = new ObjectOutputStream(fileOutput);
            objectOutput.writeObject(activity.imageDuplicates);
            objectOutput.close();
            dataFile = new File(Environment.getExternalStorageDirectory() + File.separator + "DuplicateMediaRemover" + File.separator + "video_duplicates_to_delete.ser");
            dataFile.createNewFile();
            fileOutput = new FileOutputStream(dataFile);
            objectOutput = new ObjectOutputStream(fileOutput);
            objectOutput.writeObject(activity.videoDuplicates);
            objectOutput.close();
            fileOutput.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void finishSaving(Void args){
        progressDialog.dismiss();
        activity.startActivity(resultIntent);
        activity.finish();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return saveDuplicates(params);
    }

    @Override
    public void onPostExecute(Void result){
        finishSaving(result);
    }

    @Override
    public void onPreExecute(){
        resultIntent = new Intent(activity, MainActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        resultIntent.putExtra("key_commencedeletion", true);
        // key_storedasfile marks that the lists are in the saved files rather than in the extras.
        resultIntent.putExtra("key_storedasfile", true);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(activity.getString(R.string.processing_duplicates));
        progressDialog.show();
    }
}
