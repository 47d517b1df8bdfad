/*
 * Cancels two notifications by fixed ids through the given manager. onResultsReady posts it one
 * second after a search that found no duplicates.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.NotificationManager;

class NotificationCancelRunnable implements Runnable {
    final DuplicateSearchFragment fragment;
    final NotificationManager manager;

    NotificationCancelRunnable(DuplicateSearchFragment fragment, NotificationManager manager) {
        this.fragment = fragment;
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.cancel(1234);
        manager.cancel(4567);
    }
}
