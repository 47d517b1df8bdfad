/*
 * Robolectric tests of MainActivity's menu actions, the about tab, back handling, the changelog
 * and the interstitial logged when the home chart's animation ends. Most tests use start(), which
 * sets up the device and waits for the folder chooser. started() and sharedText() pick an options
 * menu item and read back the intent it started. Ads are counted from "Ads" log lines rather than
 * from any ad view.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void menuActionsShareRateWriteAndShowTheDisclaimer() throws Exception {
        MainActivity activity = start();
        // With nothing removed yet, the shared text has the store listing but not the extended
        // sentence. Once key_duplicatesremoved is 7, the text includes the extended sentence
        // followed by " 7 " and search_complete_big_content3.
        String text = sharedText(activity);
        assertTrue(text.contains("play.google.com/store/apps/details?id=com.brilatec"));
        assertFalse(text.contains(activity.getString(R.string.share_text_extended)));
        activity.getSharedPreferences("key_dmrsharedpref", Context.MODE_PRIVATE).edit()
                .putInt("key_duplicatesremoved", 7).commit();
        assertTrue(sharedText(activity).contains(activity.getString(R.string.share_text_extended)
                + " 7 " + activity.getString(R.string.search_complete_big_content3)));

        // Rate opens the app's market details page with ACTION_VIEW.
        Intent rate = started(activity, R.id.action_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.brilatec.whatsappduplicatemediaremover",
                rate.getDataString());
        Intent feedbackPage = started(activity, R.id.action_feedback);
        Intent translatePage = started(activity, R.id.action_translate);
        Uri feedback = feedbackPage.getData(), translate = translatePage.getData();
        // Feedback and translate both open the developer's contact page and differ only in the
        // subject query parameter.
        for (Intent view : new Intent[]{feedbackPage, translatePage}) {
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            Uri page = view.getData();
            assertEquals("www.developer.example", page.getHost());
            assertEquals("/contact.php", page.getPath());
        }
        assertTrue(feedback.getQueryParameter("subject").startsWith("Feedback"));
        assertTrue(translate.getQueryParameter("subject").contains("translate"));

        // The disclaimer is a dialog whose text includes the CircleImageView credit. Its OK button
        // dismisses it, and the view is gone once the looper has been idled.
        assertTrue(shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_disclaimer, 0));
        TextView disclaimer = (TextView) Device.inDialog(R.id.disclaimer_content);
        assertTrue(disclaimer.isShown());
        assertTrue(disclaimer.getText().toString().contains("CircleImageView"));
        Device.inDialog(R.id.ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Device.inDialog(R.id.disclaimer_content));
    }

    @Test
    public void aboutShowsBothCreditsWithTheirLinks() throws Exception {
        MainActivity activity = start();
        // Navigation item 2 is the ABOUT tab. Each credit must hold exactly one link, with the
        // expected address.
        activity.getSupportActionBar().setSelectedNavigationItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertLink(activity.findViewById(R.id.created_by), "http://www.developer.example");
        assertLink(activity.findViewById(R.id.icon_credits), "http://www.icon-studio.example");
    }

    @Test
    public void backTwiceGoesHomeAndBackInDuplicatesBringsHomeForward() throws Exception {
        MainActivity activity = start();
        // The first back press shows press_back_again and starts nothing. The second starts the
        // home screen, as ACTION_MAIN with CATEGORY_HOME.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        // DuplicateActivity gets an empty list for each of audio, image and video under
        // key_<type>duplicateslist, which is enough for it to start.
        Intent results = new Intent(activity, DuplicateActivity.class);
        for (String type : new String[]{"audio", "image", "video"}) {
            results.putParcelableArrayListExtra("key_" + type + "duplicateslist", new ArrayList<>());
        }
        DuplicateActivity duplicates =
                Robolectric.buildActivity(DuplicateActivity.class, results).setup().get();
        // Back on the duplicates screen brings MainActivity to the front with
        // FLAG_ACTIVITY_REORDER_TO_FRONT, and the duplicates activity does not finish.
        duplicates.onBackPressed();
        Intent main = shadowOf(duplicates).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertFalse(duplicates.isFinishing());
    }

    @Test
    public void theChangelogShowsOnTheFirstStartOfAVersionOnly() throws Exception {
        MainActivity first = start();
        // On the first start the changelog dialog appears, and key_versioncode is stored as 1.
        Device.idleUntil(() -> Device.inDialog(R.id.changelog) != null);
        assertTrue(((TextView) Device.inDialog(R.id.changelog)).getText().toString()
                .contains(first.getString(R.string.changelog_content1)));
        assertEquals(1, first.getSharedPreferences("key_dmrsharedpref", Context.MODE_PRIVATE)
                .getInt("key_versioncode", -1));
        Device.inDialog(R.id.changelog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Device.inDialog(R.id.changelog));

        // The second activity shares the same preferences, so the stored version code keeps its
        // changelog from showing, even after an extra second of idling.
        Robolectric.buildActivity(MainActivity.class).setup();
        Device.idleUntil(() -> Device.inDialog(R.id.done_button) != null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(Device.inDialog(R.id.changelog));
    }

    @Test
    public void theHomeChartsEndAsksForAnInterstitialOncePerIntent() throws Exception {
        // A single picture is enough for the scan to finish and the home screen to show its pie
        // chart.
        Device.write(new File(Device.setUp(storage.getRoot()), "Pictures"), "a.jpg", "a picture");
        MainActivity activity = Device.startAndScan();
        View chart = activity.findViewById(R.id.pie_chart);
        // Drawing the chart on an 8 by 8 canvas moves its animation on one frame at a time. The
        // loop stops at the first logged interstitial, or after 1000 frames.
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 1000 && interstitials() == 0; frame++) {
            chart.draw(canvas);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Frames drawn after the end keep ending the animation, yet the count stays at 1. A new
        // intent allows exactly one more interstitial.
        chart.draw(canvas); // every later frame ends the animation again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, interstitials());
        activity.onNewIntent(new Intent(activity, MainActivity.class));
        chart.draw(canvas);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, interstitials());
    }

    private static long interstitials() {
        // Only "Ads" log lines whose message starts with "interstitial shown" are counted.
        return ShadowLog.getLogsForTag("Ads").stream()
                .filter(log -> log.msg.startsWith("interstitial shown")).count();
    }

    private MainActivity start() throws Exception {
        Device.setUp(storage.getRoot());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.idleUntil(() -> Device.inDialog(R.id.done_button) != null);
        return activity;
    }

    /** Picks the item in the home screen's options menu; returns the activity started. */
    private static Intent started(MainActivity activity, int item) {
        // The assert fails if the menu has no item with this id or the item is not handled.
        assertTrue(shadowOf(activity).getOptionsMenu().performIdentifierAction(item, 0));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text of the ACTION_SEND in the share chooser. */
    private static String sharedText(MainActivity activity) {
        // Share goes through a chooser that wraps an ACTION_SEND intent. The text is read from
        // that inner intent.
        Intent chooser = started(activity, R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static void assertLink(android.view.View view, String url) {
        assertTrue(view.isShown());
        Spanned text = (Spanned) ((TextView) view).getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals(url, links[0].getURL());
    }
}
