/*
 * Robolectric tests of how MainActivity starts and hands off to the duplicates screen. The tests
 * check the three tabs and the folder chooser shown at start, the key_storedasfile extra passed by
 * onShowDuplicates, and that removing the home screen fragment before its chooser appears stops
 * the chooser from ever showing.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void startShowsThreeTabsAndTheFolderChooser() throws Exception {
        Device.setUp(storage.getRoot());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The chooser opens only after start-up work has been idled through, so the test waits for
        // its Done button.
        Device.idleUntil(() -> Device.inDialog(R.id.done_button) != null);

        ActionBar bar = activity.getSupportActionBar();
        assertEquals(3, bar.getTabCount());
        assertEquals("HOME", bar.getTabAt(0).getText().toString());
        assertEquals("STATS", bar.getTabAt(1).getText().toString());
        assertEquals("ABOUT", bar.getTabAt(2).getText().toString());
        assertNotNull(Device.inDialog(R.id.folders_list));
    }

    @Test
    public void eachShowingOfDuplicatesSaysWhetherTheyAreInFiles() throws Exception {
        Device.setUp(storage.getRoot());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second argument of onShowDuplicates decides the key_storedasfile extra on the intent
        // it starts: true in the first call, false in the second.
        activity.onShowDuplicates(true, true);
        Intent stored = shadowOf(activity).getNextStartedActivity();
        assertTrue(stored.getBooleanExtra("key_storedasfile", false));
        activity.onShowDuplicates(true, false);
        Intent listed = shadowOf(activity).getNextStartedActivity();
        assertFalse(listed.getBooleanExtra("key_storedasfile", true));
    }

    @Test
    public void aHomeScreenGoneBeforeItsChooserOpensRunsNothingMore() throws Exception {
        Device.setUp(storage.getRoot());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.root_frame);
        // The home fragment is removed at once, before the looper has run. A second of idling then
        // gives any pending work time to show the chooser, which must not happen.
        activity.getSupportFragmentManager().beginTransaction().remove(screen).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(Device.inDialog(R.id.done_button));
    }
}
