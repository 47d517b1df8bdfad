/*
 * Handles two broadcasts. The scheduled-search action, which the alarms set by
 * DmrUtils.scheduleAlarm fire, posts a notification that opens MainActivity. Boot completion
 * re-registers the stored weekly alarms through DmrUtils.rescheduleAlarms, since alarms registered
 * with AlarmManager do not survive a reboot.
 */
package com.brilatec.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.brilatec.whatsappduplicatemediaremover.MainActivity;
import com.brilatec.whatsappduplicatemediaremover.R;

public class CustomBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("brilatec.intent.action.SCHEDULED_SEARCH")) {
            showScheduledNotification(context);
        } else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            // Passing this class makes each rescheduled alarm target this receiver again, and null
            // extras leave the alarm bundle out.
            DmrUtils.rescheduleAlarms(context, CustomBroadcastReceiver.class, null);
        }
    }

    private void showScheduledNotification(final Context context) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        // These flags bring an existing MainActivity to the front instead of stacking a new one,
        // and NEW_TASK is needed because an activity started from a receiver context has no task
        // to join.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, every notification reuses one PendingIntent
        // and refreshes its intent.
        PendingIntent activity =
                PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(activity);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(context.getString(R.string.schedule_content));

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(context.getString(R.string.app_name));
        bigTextStyle.bigText(context.getString(R.string.schedule_content));
        builder.setStyle(bigTextStyle);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setTicker(context.getString(R.string.schedule_ticker));
        builder.setCategory("event");
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 123 makes each scheduled notification replace the previous one rather than
        // pile up.
        notificationManager.notify(123, builder.build());
    }
}
