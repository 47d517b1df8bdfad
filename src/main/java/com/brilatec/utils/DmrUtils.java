/*
 * Static helpers for unit conversion, byte and duration formatting, storage-root discovery, weekly
 * alarms, and small dialogs, share and contact intents. The alarm chain works like this.
 * rescheduleAlarms reads each weekday's stored time from the shared preferences and calls
 * scheduleAlarm. scheduleAlarm decodes that time, moves it forward with nextOccurrence and
 * registers a weekly repeating broadcast. cancelAlarm removes an alarm by building an intent with
 * the same target, action and request code. No state is kept between calls; everything goes
 * through the Context passed in.
 */
package com.brilatec.utils;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brilatec.whatsappduplicatemediaremover.DMR;
import com.brilatec.whatsappduplicatemediaremover.R;

import java.io.File;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class DmrUtils {
    /**
     * Unit codes 0 and 1 divide or multiply by density (pixels to dp and back), 2 and 3 do the
     * same with scaledDensity, and any other code returns value unchanged. The int cast truncates,
     * so 12 at density 1.5 gives 18, and 25 / 1.5 gives 16.
     */
    public static int convertUnits(Context context, int units, int value) {
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        switch (units) {
            case 0:
                return (int) (value / density);
            case 1:
                return (int) (value * density);
            case 2:
                return (int) (value / scaledDensity);
            case 3:
                return (int) (value * scaledDensity);
            default:
                return value;
        }
    }

    /**
     * Divides by 1024 at most three times and keeps two decimals, so 1536 gives 1.50 kB and 500
     * gives 500.00 bytes. Anything of 1024 GB or more stays in GB, and the decimal separator
     * follows the default locale.
     */
    public static String formatBytes(double bytes) {
        String prefix = "bytes";
        if (bytes >= 1024) {
            bytes /= 1024;
            prefix = "kB";
        }
        if (bytes >= 1024) {
            bytes /= 1024;
            prefix = "MB";
        }
        if (bytes >= 1024) {
            bytes /= 1024;
            prefix = "GB";
        }

        return String.format("%.2f %s", bytes, prefix);
    }

    public static String formatDuration(Context context, long durationMillis) {
        // Only whole seconds count. For example, 125400 ms becomes 125 s, which is 2 minutes and 5
        // seconds, written as 2, the minutes word, 05 and the seconds word. A count of exactly 1
        // switches to the singular word.
        int duration = (int) (durationMillis / 1000);
        int minuteInt = duration / 60;
        int secondInt = duration % 60;

        String minutePrefix = context.getString(R.string.minutes);
        String secondPrefix = context.getString(R.string.seconds);
        String formatted = null;

        if (minuteInt == 1) {
            minutePrefix = context.getString(R.string.minute);
        }
        if (secondInt == 1) {
            secondPrefix = context.getString(R.string.second);
        }

        // Under one minute only the padded seconds appear, so 5000 ms gives 05 with the seconds
        // word.
        if (minuteInt < 1) {
            formatted = String.format("%02d %s", secondInt, secondPrefix);
        } else {
            formatted = String.format("%d %s %02d %s", minuteInt,
                    minutePrefix, secondInt, secondPrefix);
        }
        return formatted.trim();
    }

    /**
     * Expects triggerTime to hold the wanted weekday, hour and minute within the current week, and
     * returns it moved to a moment not yet passed. The same weekday with a later hour is kept. The
     * same hour is kept only if its minute is still ahead. An earlier hour, or an earlier weekday,
     * adds seven days. For example, Monday 09:30 checked on a Wednesday becomes next Monday 09:30.
     * The Calendar passed in is changed in place and returned, and seconds are not compared.
     */
    public static Calendar nextOccurrence(Calendar triggerTime) {
        Calendar now = Calendar.getInstance();
        // Only a placeholder: every branch below replaces it with triggerTime.
        Calendar next = Calendar.getInstance();

        if (triggerTime.get(Calendar.DAY_OF_WEEK) == now.get(Calendar.DAY_OF_WEEK)) {
            if (triggerTime.get(Calendar.HOUR_OF_DAY) > now.get(Calendar.HOUR_OF_DAY)) {
                next = triggerTime;
            } else if (triggerTime.get(Calendar.HOUR_OF_DAY) == now.get(Calendar.HOUR_OF_DAY)) {
                // A minute already reached in the current hour moves to next week as well
                if (triggerTime.get(Calendar.MINUTE) <= now.get(Calendar.MINUTE)) {
                    triggerTime.set(Calendar.DAY_OF_MONTH, triggerTime.get(Calendar.DAY_OF_MONTH) + 7);
                }
                next = triggerTime;
            } else {
                triggerTime.set(Calendar.DAY_OF_MONTH, triggerTime.get(Calendar.DAY_OF_MONTH) + 7);
                next = triggerTime;
            }
        } else if (triggerTime.get(Calendar.DAY_OF_WEEK) < now.get(Calendar.DAY_OF_WEEK)) {
            triggerTime.set(Calendar.DAY_OF_MONTH, triggerTime.get(Calendar.DAY_OF_MONTH) + 7);
            next = triggerTime;
        } else {
            next = triggerTime;
        }

        return next;
    }

    /**
     * Collects the absolute paths of directories under /storage whose names contain sdcard,
     * external or sd. The contains check keeps a folder that matches several patterns, such as one
     * named sdcard, from being added twice. An empty list means neither location had a match.
     */
    public static List<String> findStorageRoots() {
        DirectoryFilter directoryFilter = new DirectoryFilter();
        String[] possibilities = new String[] { "sdcard", "external", "sd" };
        List<String> prefPaths = new LinkedList<String>();

        File storageFolder = new File("/storage");
        File[] subFolders = storageFolder.listFiles(directoryFilter);
        // A folder that cannot be listed adds no roots.
        if (subFolders == null)
            subFolders = new File[0];

        for (File folder : subFolders) {
            for (String possibility : possibilities) {
                if (folder.getName().contains(possibility)
                        && !prefPaths.contains(folder.getAbsolutePath())) {
                    prefPaths.add(folder.getAbsolutePath());
                }
            }
        }

        // Only when /storage gave at most one path is the top level of the primary external
        // storage directory searched the same way, and its matches are added to the same list.
        if (prefPaths.size() <= 1) {
            storageFolder = Environment.getExternalStorageDirectory();
            subFolders = storageFolder.listFiles(directoryFilter);
            if (subFolders == null)
                subFolders = new File[0];

            for (File folder : subFolders) {
                for (String possibility : possibilities) {
                    if (folder.getName().contains(possibility)
                            && !prefPaths.contains(folder.getAbsolutePath())) {
                        prefPaths.add(folder.getAbsolutePath());
                    }
                }
            }
        }

        return prefPaths;
    }

    public static void openPlayStorePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.brilatec.whatsappduplicatemediaremover"));
        context.startActivity(intent);
    }

    /**
     * Logs only when the version string resource is not release. Each message is prefixed with the
     * method name and "() ", and a logType outside the five listed levels logs nothing.
     */
    public static void logMessage(Context context, int logType, String classTag, String method, String message) {
        if (!context.getString(R.string.version).equals("release")) {
            switch (logType) {
                case Log.VERBOSE:
                    Log.v(classTag, method + "() " + message);
                    break;
                case Log.DEBUG:
                    Log.d(classTag, method + "() " + message);
                    break;
                case Log.INFO:
                    Log.i(classTag, method + "() " + message);
                    break;
                case Log.WARN:
                    Log.w(classTag, method + "() " + message);
                    break;
                case Log.ERROR:
                    Log.e(classTag, method + "() " + message);
                    break;
            }
        }
    }

    /**
     * The system finds the alarm only if this intent matches the one from scheduleAlarm in target
     * class and action and the request code is the same. Extras take no part in that match, so
     * none are needed here.
     */
    public static void cancelAlarm(final Context context, final Class cls, final int requestCode) {
        Intent intent = new Intent(context, cls);
        intent.setAction("brilatec.intent.action.SCHEDULED_SEARCH");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
        alarmManager.cancel(pendingIntent);

    }

    /**
     * Index i links AlarmKeys.alarmPrefKeys[i] with alarmRequestCodes[i], so each day has its own
     * PendingIntent and alarm.
     */
    public static void rescheduleAlarms(final Context context, final Class cls, Bundle extras) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                "key_dmrsharedpref", Context.MODE_APPEND);

        for (int i = 0; i < 7; i++) {
            int prefTime = sharedPrefs.getInt(AlarmKeys.alarmPrefKeys[i], -123);
            // -123 marks a day with no stored time, and that day is skipped.
            if (prefTime != -123) {
                scheduleAlarm(context, cls, extras, prefTime, AlarmKeys.alarmRequestCodes[i]);
            }
        }
    }

    public static void scheduleAlarm(final Context context, final Class cls, Bundle extras,
                                     final int prefTime, final int requestCode) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtra("key_alarmbundle", extras);
        }

        intent.setAction("brilatec.intent.action.SCHEDULED_SEARCH");
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and refreshes its extras.
        // Setting an alarm with that same PendingIntent replaces the earlier one for that day.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // prefTime is stored as day * 10000 + hour * 100 + minute
        Calendar triggerTime = Calendar.getInstance();
        // A week from Sunday to Saturday, so weekday numbers follow the dates as nextOccurrence
        // expects, in every locale.
        triggerTime.setFirstDayOfWeek(Calendar.SUNDAY);
        // For example, 21930 decodes to day 2, hour 19, minute 30, and day 2 is Calendar.MONDAY in
        // DAY_OF_WEEK numbering.
        int prefDay = prefTime / 10000;
        int prefHour = prefTime / 100 % 100;
        int prefMinute = prefTime % 100;

        // Seconds and milliseconds keep the current values from getInstance, so the trigger lands
        // somewhere within the chosen minute.
        triggerTime.set(Calendar.DAY_OF_WEEK, prefDay);
        triggerTime.set(Calendar.HOUR_OF_DAY, prefHour);
        triggerTime.set(Calendar.MINUTE, prefMinute);

        // One week in milliseconds, 604800000, which still fits in an int.
        long intervalMillis = 1000 * 60 * 60 * 24 * 7;
        // RTC does not wake the device, and the inexact repeat lets the system shift delivery to
        // batch alarms.
        alarmManager.setInexactRepeating(AlarmManager.RTC,
                DmrUtils.nextOccurrence(triggerTime).getTimeInMillis(),
                intervalMillis, pendingIntent);
    }

    /**
     * The translate flag only picks the subject text. The Android release, SDK level, brand, model
     * and display build are appended after it, separated by pre-encoded line breaks.
     */
    public static void openContactPage(Context context, boolean translate) {
        String subject = translate ? "I would like to translate Duplicate Media Remover" : "Feedback for Duplicate Media Remover";
        String phoneSpecs = "Device Specifications" + "%0A" + Build.VERSION.RELEASE + "-" + Build.VERSION.SDK_INT + "%0A" + Build.BRAND + " " + Build.MODEL + " " + Build.DISPLAY;
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.developer.example/contact.php?subject=" + subject + "&extras=" + phoneSpecs)));
    }

    public static void shareApp(Context context) {
        // Records a share event in analytics before the chooser opens.
        DMR.getTracker().send(
                new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                        .setCategory("share")
                        .setAction("user_share")
                        .setLabel("app_shared")
                        .setValue(0l)
                        .build());

        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String message = null;

        // A positive key_duplicatesremoved value adds the extended wording with that number. Zero,
        // or a missing key, gives the short message with the store link and app name.
        int storageFreed = context.getSharedPreferences(
                "key_dmrsharedpref", Context.MODE_APPEND).
                getInt("key_duplicatesremoved", 0);
        if (storageFreed > 0) {
            message = context.getString(R.string.share_text) + " http://play.google.com/store/apps/details?id=com.brilatec.whatsappduplicatemediaremover " +
                    "\n" + context.getString(R.string.app_name) + "\n" + context.getString(R.string.share_text_extended) + " " + storageFreed + " " + context.getString(R.string.search_complete_big_content3);
        } else {
            message = context.getString(R.string.share_text) + " http://play.google.com/store/apps/details?id=com.brilatec.whatsappduplicatemediaremover " +
                    "\n" + context.getString(R.string.app_name);
        }
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_via)));
    }

    /**
     * Builds the dialog but does not show it, so the caller must call show(). Padding is 12 dp at
     * the sides and 16 dp at top and bottom, converted to pixels with unit code 1.
     */
    public static Dialog createDisclaimerDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(R.string.disclaimer_title);
        dialog.setContentView(R.layout.dialog_disclaimer);

        TextView disclaimerContent = (TextView) dialog.findViewById(R.id.disclaimer_content);
        disclaimerContent.setText(
                Html.fromHtml(
                        context.getString(R.string.disclaimer_content1) + "<br/><br/>"
                                + context.getString(R.string.disclaimer_content2) + ":"
                                + "<br/><br/>1. <a href=\"https://github.com/hdodenhof/CircleImageView\">CircleImageView</a>"
                                + "<br/>2. <a href=\"http://twmacinta.com/myjava/fast_md5.php\">Fast MD5</a>"
                )
        );
        int padding = convertUnits(context, 1, 12);
        int paddingV = convertUnits(context, 1, 16);
        disclaimerContent.setPadding(padding, paddingV, padding, paddingV);

        // Without this movement method the HTML links would render but not respond to taps.
        disclaimerContent.setMovementMethod(LinkMovementMethod.getInstance());

        Button ok = (Button) dialog.findViewById(R.id.ok_button);
        ok.setOnClickListener(new DismissClickListener(dialog));

        return dialog;
    }

    /**
     * Unlike createDisclaimerDialog, this shows the dialog itself, with the three changelog
     * strings joined by newlines.
     */
    public static final void showChangelogDialog(Context context) {
        String changeLog = context.getString(R.string.changelog_content1) + "\n"
                + context.getString(R.string.changelog_content2) + "\n" + context.getString(R.string.changelog_content3);

        final Dialog dialog = new Dialog(context);
        dialog.setTitle(R.string.changelog_title);
        dialog.setContentView(R.layout.dialog_changelog);

        TextView change = (TextView) dialog
                .findViewById(R.id.changelog);
        change.setText(changeLog);

        Button ok = (Button) dialog.findViewById(R.id.changelog_ok);
        ok.setOnClickListener(new ChangelogOkListener(dialog));
        dialog.show();
    }

    /**
     * Starts loading an interstitial, and AdListenerAdapter shows it once it has loaded. Nothing
     * is returned, so the caller cannot check or cancel the ad.
     */
    public static void showAd(Context context) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListenerAdapter(interstitialAd));
    }
}
