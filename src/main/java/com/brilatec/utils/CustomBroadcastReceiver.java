package com.brilatec.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.bg;
import android.support.v4.app.bh;

import com.brilatec.whatsappduplicatemediaremover.MainActivity;
import com.brilatec.whatsappduplicatemediaremover.R;

public class CustomBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // This is the action that scheduleAlarm sets on its intent. Any other action is ignored.
        if (intent.getAction().equals("brilatec.intent.action.SCHEDULED_SEARCH")) {
            showScheduledNotification(context);
        } else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            // Alarms do not survive a reboot, so every stored weekly alarm is set again here.
            DmrUtils.rescheduleAlarms(context, CustomBroadcastReceiver.class, null);
        }
    }

    private void showScheduledNotification(final Context context) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT lets a later notification reuse this PendingIntent with the current
        // intent's data.
        PendingIntent activity =
                PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        bh builder = new bh(context);
        builder.a(activity);
        builder.a((CharSequence) context.getString(R.string.app_name));
        builder.b(context.getString(R.string.schedule_content));

        bg bigTextStyle = new bg();
        bigTextStyle.a(context.getString(R.string.app_name));
        bigTextStyle.b(context.getString(R.string.schedule_content));
        builder.a(bigTextStyle);
        builder.a(R.drawable.ic_notification);
        builder.c(context.getString(R.string.schedule_ticker));
        builder.a("event");
        builder.b(Notification.PRIORITY_MAX);
        builder.b(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id means a new scheduled notification replaces an earlier one that is still
        // showing.
        notificationManager.notify(123, builder.a());
    }
}
