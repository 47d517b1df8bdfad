/*
 * Hosts the home, statistics and about tabs, launches DuplicateActivity with search results, and
 * turns a deletion request coming back from it into calls on deleteController. onScanStatsReady
 * stores the stats and onResultsReady loads the lists into the reused resultIntent, which
 * onShowDuplicates then starts. A later intent carrying key_commencedeletion passes those stored
 * stats, with or without the lists, to deleteController. onStatsReady writes the latest and
 * cumulative removal figures to shared preferences and reports them to analytics.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brilatec.animation.ScanListener;
import com.brilatec.utils.DmrUtils;
import com.brilatec.utils.StatsStruct;
import com.brilatec.widgets.PieChartListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends android.support.v7.app.AppCompatActivity implements
		android.support.v7.app.ActionBar.TabListener, ScanCallbacks,
		OnFragmentInteractionListener, PieChartListener {
	/**
	 * Public and assigned outside this class; it must be set before a deletion intent or
	 * onScanAgain arrives.
	 */
	public ScanListener deleteController;
	private SectionsPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	/**
	 * isDeleting switches the home tab to the delete menu; ratingShown limits the ad in
	 * onAnimationFinished to one showing until the next new intent.
	 */
	private boolean isDeleting, ratingShown;
	private StatsStruct stats;
	private int selectedTab;
	/**
	 * One intent is reused for every launch of DuplicateActivity, so extras and flags set for one
	 * launch remain for the next unless replaced.
	 */
	private Intent resultIntent;
	/**
	 * Starts at zero, so the first back press always shows the toast.
	 */
	private long lastBackPressTime;
	StatsFragment statsFragment;

	@Override
	public void onTabSelected(android.support.v7.app.ActionBar.Tab tab, android.support.v4.app.FragmentTransaction fragmentTransaction) {
		selectedTab = tab.getPosition();
		// The pager follows the tab, and selectedTab also drives onPrepareOptionsMenu.
		viewPager.setCurrentItem(selectedTab);
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onTabUnselected(android.support.v7.app.ActionBar.Tab tab, android.support.v4.app.FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(android.support.v7.app.ActionBar.Tab tab, android.support.v4.app.FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onBackPressed() {
		// a second press within two seconds leaves to the home screen
		if (lastBackPressTime + 2000L > System
				.currentTimeMillis()) {
			// Example: a press at 10000 ms shows the toast and stores that time; a press at 11500
			// ms sees 12000 > 11500 and arrives here, while one at 12500 ms gets the toast again.
			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(homeIntent);
		} else {
			Toast.makeText(getBaseContext(), R.string.press_back_again,
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		this.ratingShown = false;
		this.isDeleting = false;
		Intent launchIntent = this.getIntent();
		if (launchIntent != null && launchIntent.getExtras() != null) {
			if (launchIntent.getExtras().containsKey(
					"example.intent.action.SCHEDULED_SEARCH")) {
			}
		}

		resultIntent = new Intent(this, DuplicateActivity.class);
		// With these flags a DuplicateActivity already on top gets onNewIntent instead of a second
		// instance; onShowDuplicates may replace them, since setFlags overwrites all flags.
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setTitle(R.string.title_bar);
		actionBar.setIcon(R.drawable.ic_launcher);
		pagerAdapter = new SectionsPagerAdapter(this, this.getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager
				.setOnPageChangeListener(new TabPageListener(this, actionBar));
		// All pages are kept alive off screen, so switching tabs does not recreate them.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

		for (int i = 0; i < pagerAdapter.getCount(); i++)
			actionBar.addTab(actionBar.newTab().setText(pagerAdapter.getPageTitle(i))
					.setTabListener(this));

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		// Resetting lets the ad show again after the next animation finishes.
		this.ratingShown = false;
		if (intent.getExtras() != null) {
			Bundle extras = intent.getExtras();

			// A deletion request passes only the stored stats when results were saved to a file,
			// otherwise the three lists as well; stats comes from onScanStatsReady and must have
			// arrived first.
			if (extras.containsKey("key_commencedeletion")) {
				boolean isFile = extras.getBoolean("key_storedasfile", false);

				if (isFile) {
					deleteController.onFinished(this.stats);
				} else {
					ArrayList audioDuplicates = extras
							.getParcelableArrayList("key_audioduplicateslist");
					ArrayList imageDuplicates = extras
							.getParcelableArrayList("key_imageduplicateslist");
					ArrayList videoDuplicates = extras
							.getParcelableArrayList("key_videoduplicateslist");
					deleteController.onGroupsFound(audioDuplicates,
							imageDuplicates, videoDuplicates, this.stats);
				}

				// The menu is rebuilt so the home tab shows the delete menu until onScanAgain
				// clears the flag.
				this.isDeleting = true;
				this.supportInvalidateOptionsMenu();
			} else {
				if (extras != null
						&& intent.getExtras().containsKey(
								"example.intent.action.SCHEDULED_SEARCH")) {
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.action_disclaimer:
			DmrUtils.createDisclaimerDialog(this).show();
			return true;
		case R.id.action_feedback:
			DmrUtils.openContactPage(this, false);
			return true;
		case R.id.action_rate:
			DmrUtils.openPlayStorePage(this);
			return true;
		case R.id.action_schedule:
			new SchedulerDialog().show(this.getSupportFragmentManager(), "ScheduleDialog");
			return true;
		case R.id.action_share:
			DmrUtils.shareApp(this);
			return true;
		case R.id.action_translate:
			DmrUtils.openContactPage(this, true);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();

		MenuInflater menuInflater = this.getMenuInflater();
		// Tab 0 shows the home or delete menu, tab 1 the stats menu and refreshes its fragment
		// each time, and any other tab the about menu.
		if (this.selectedTab == 0) {
			if (this.isDeleting)
				menuInflater.inflate(R.menu.menu_delete, menu);
			else
				menuInflater.inflate(R.menu.menu_home, menu);
		} else if (this.selectedTab == 1) {
			menuInflater.inflate(R.menu.menu_stats, menu);
			// statsFragment is assigned outside this class and must be set before the stats tab is
			// selected.
			statsFragment.refreshStats();
		} else
			menuInflater.inflate(R.menu.menu_about, menu);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onScanAgain() {
		// Leaves deletion mode before restarting the scan; the menu changes only at its next
		// rebuild.
		this.isDeleting = false;
		deleteController.onScanStart();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStatsReady(StatsStruct result) {
		// The preferences file key_dmrsharedpref holds both the last-scan and the all-time
		// figures.
		SharedPreferences sharedPref = getSharedPreferences(
				"key_dmrsharedpref", Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPref.edit();
		// figures of the latest scan
		editor.putLong("key_dateprevscan",
				System.currentTimeMillis());
		editor.putInt("key_audioremovedprevscan", result.audioRemoved);
		editor.putLong("key_audiosizeprevscan", result.audioSize);
		editor.putInt("key_imageremovedprevscan", result.imageRemoved);
		editor.putLong("key_imagesizeprevscan", result.imageSize);
		editor.putInt("key_videoremovedprevscan", result.videoRemoved);
		editor.putLong("key_videosizeprevscan", result.videoSize);

		// running totals over all scans
		editor.putInt("key_duplicatesremoved",
				(sharedPref.getInt("key_duplicatesremoved", 0)
						+ result.videoRemoved + result.imageRemoved + result.audioRemoved));
		// Each total reads the stored value and adds this scan's figure, e.g. 5 audio files
		// removed before and 3 now gives 8; reads see the values stored before this editor.
		editor.putInt("key_audioremoved",
				(sharedPref.getInt("key_audioremoved", 0) + result.audioRemoved));
		editor.putLong("key_audiosize",
				(sharedPref.getLong("key_audiosize", 0) + result.audioSize));
		editor.putInt("key_imageremoved",
				(sharedPref.getInt("key_imageremoved", 0) + result.imageRemoved));
		editor.putLong("key_imagesize",
				(sharedPref.getLong("key_imagesize", 0) + result.imageSize));
		editor.putInt("key_videoremoved",
				(sharedPref.getInt("key_videoremoved", 0) + result.videoRemoved));
		editor.putLong("key_videosize",
				(sharedPref.getLong("key_videosize", 0) + result.videoSize));
		// apply updates memory at once and writes to disk in the background, so later reads see
		// the new counts without waiting.
		editor.apply();

		// key_numscans is counted by DuplicateSearchTask when a search finishes.
		DMR
				.getTracker()
				.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
						.setCategory("scan")
						.setAction("scan_complete")
						.setLabel("number_of_scans")
						.setValue(sharedPref.getInt(
								"key_numscans", 0))
						.build());
		// One scan_complete event per figure follows, labelled by type for the removed counts and
		// the sizes.
		DMR
				.getTracker()
				.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("scan").setAction("scan_complete")
						.setLabel("number_of_audio").setValue(result.audioRemoved).build());
		DMR
				.getTracker()
				.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("scan").setAction("scan_complete")
						.setLabel("number_of_images").setValue(result.imageRemoved).build());
		DMR
				.getTracker()
				.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("scan").setAction("scan_complete")
						.setLabel("number_of_videos").setValue(result.videoRemoved).build());
		DMR
				.getTracker().send(
						new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("scan").setAction("scan_complete").setLabel("size_of_audio")
								.setValue(result.audioSize).build());
		DMR
				.getTracker()
				.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("scan").setAction("scan_complete")
						.setLabel("size_of_images").setValue(result.imageSize).build());
		DMR
				.getTracker()
				.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("scan").setAction("scan_complete")
						.setLabel("size_of_videos").setValue(result.videoSize).build());
	}

	@Override
	public void onScanStatsReady(StatsStruct result) {
		// Kept for a later deletion intent, which passes these stats to deleteController.
		this.stats = result;
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void onResultsReady(List audioDuplicates, List imageDuplicates,
			List videoDuplicates) {
		// Copies into ArrayLists, the type the parcelable extra setter takes; the elements must be
		// Parcelable.
		ArrayList audioDupList = new ArrayList(audioDuplicates);
		resultIntent.putParcelableArrayListExtra("key_audioduplicateslist",
				audioDupList);
		ArrayList imageDupList = new ArrayList(imageDuplicates);
		resultIntent.putParcelableArrayListExtra("key_imageduplicateslist",
				imageDupList);
		ArrayList videoDupList = new ArrayList(videoDuplicates);
		resultIntent.putParcelableArrayListExtra("key_videoduplicateslist",
				videoDupList);
	}

	@Override
	public void onShowDuplicates(boolean resultsComputed, boolean isFile) {
		// While DuplicateActivity is alive, its existing instance is brought forward instead.
		if (DuplicateActivity.isActive)
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		if (!resultsComputed) {
			// Without computed results the previous lists are dropped, so DuplicateActivity finds
			// no stale lists in the extras.
			resultIntent.removeExtra("key_audioduplicateslist");
			resultIntent.removeExtra("key_imageduplicateslist");
			resultIntent.removeExtra("key_videoduplicateslist");
		}

		// Set on every launch, since the reused intent keeps the value of the previous one.
		resultIntent.putExtra("key_storedasfile", isFile);

		startActivity(resultIntent);
	}

	@Override
	public void onAnimationFinished() {
		if (!ratingShown) {
			// The ad shows only when the version string resource equals release, and at most once
			// until onNewIntent resets the flag.
			if (getString(R.string.version).equals("release")) {
				DmrUtils.showAd(this);
				ratingShown = true;
			}
		}
	}
}
