/*
 * Handles the confirm button of the deletion dialog by sending DuplicateActivity's three duplicate
 * lists back to MainActivity. If the lists hold 200 entries or fewer in total, they travel as
 * parcelable extras and the activity finishes at once; otherwise the dialog is dismissed and
 * SaveDuplicatesTask writes them to files before returning.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.content.DialogInterface;
import android.content.Intent;

class DeletionConfirmListener implements DialogInterface.OnClickListener {

    final DuplicateActivity activity;

    DeletionConfirmListener(DuplicateActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Small selections are passed directly in the intent, larger ones are written to files first
        if (activity.audioDuplicates.size() + activity.imageDuplicates.size() + activity.videoDuplicates.size() <= 200){
        Intent result = new Intent(activity, MainActivity.class);
        // Reordering brings a running MainActivity to the front instead of stacking a new one.
        result.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        result.putExtra("key_commencedeletion", true);
        result.putParcelableArrayListExtra("key_audioduplicateslist", activity.audioDuplicates);
        result.putParcelableArrayListExtra("key_imageduplicateslist", activity.imageDuplicates);
        result.putParcelableArrayListExtra("key_videoduplicateslist", activity.videoDuplicates);
        activity.startActivity(result);
        activity.finish();
        } else {
            dialog.dismiss();
            new SaveDuplicatesTask(activity).execute();
        }
    }
}
