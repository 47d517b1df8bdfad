/*
 * Shows the audio, image and video duplicate groups of a finished search in swipeable tabs and
 * offers deletion and app actions from the menu. The lists arrive as intent extras from
 * MainActivity, from saved state, through setDuplicates, or from LoadFoundDuplicatesTask when they
 * were stored in a file. The static isActive flag lets MainActivity bring this activity forward
 * instead of creating it again.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brilatec.utils.DmrUtils;
import com.brilatec.utils.DuplicateStruct;

import java.util.ArrayList;
import java.util.Arrays;

public class DuplicateActivity extends android.support.v7.app.AppCompatActivity implements
		android.support.v7.app.ActionBar.TabListener, DuplicatesUpdateListener {
	/**
	 * Set in onCreate and cleared only when the activity pauses while finishing, so a paused but
	 * still living instance counts as active.
	 */
	public static boolean isActive = false;
	DuplicatePagerAdapter pagerAdapter;
	android.support.v7.app.ActionBar actionBar;
	ViewPager viewPager;
	private int selectedTab;
	/**
	 * One list-mode flag per tab position 0 to 2; the flag of the selected tab picks the list or
	 * the grid menu.
	 */
	private boolean[] listModeFlags = new boolean[3];
	ArrayList audioDuplicates, imageDuplicates, videoDuplicates;

	private void confirmDelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.confirmation_dialog_title);
		// Back presses and outside touches cannot dismiss the dialog; the two listeners, built
		// with this activity, handle proceed and cancel.
		builder.setMessage(R.string.confirmation_dialog_message)
				.setCancelable(false)
				.setPositiveButton(R.string.proceed,
						new DeletionConfirmListener(this))
				.setNegativeButton(android.R.string.cancel,
						new DialogCancelListener(this));
		builder.create().show();
	}

	@Override
	public void onTabSelected(android.support.v7.app.ActionBar.Tab tab, android.support.v4.app.FragmentTransaction fragmentTransaction) {
		selectedTab = tab.getPosition();
		viewPager.setCurrentItem(tab.getPosition());
		// Rebuilding the menu lets onPrepareOptionsMenu apply the new tab's list-mode flag.
		this.supportInvalidateOptionsMenu();

		// Position 0 reports Audio, 1 Image and any other position Video.
		String category = "Video";
		if (tab.getPosition() == 0)
			category = "Audio";
		else if (tab.getPosition() == 1)
			category = "Image";

		DMR
				.getTracker()
				.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("duplicate_fragment")
						.setAction("duplicate_fragment_chosen").setLabel(category).setValue(0L)
						.build());
	}

	@Override
	public void onTabUnselected(android.support.v7.app.ActionBar.Tab tab, android.support.v4.app.FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(android.support.v7.app.ActionBar.Tab tab, android.support.v4.app.FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void setAllSelected(boolean selected) {
		listModeFlags[selectedTab] = selected;
		this.supportInvalidateOptionsMenu();
	}

	@Override
	public void setDuplicates(ArrayList duplicates) {
		// An empty list is ignored, so the list held before for that type stays.
		if (duplicates.size() > 0) {
			// the first entry's group index tells which media type the list holds
			switch (((DuplicateStruct) duplicates.get(0))
					.getGroupIndex()) {
			case -23:
				imageDuplicates = duplicates;
				break;
			case 654:
				audioDuplicates = duplicates;
				break;
			default:
				videoDuplicates = duplicates;
			}
		}
	}

    @Override
    public void onBackPressed()
    {
        // Brings an existing MainActivity to the front without finishing this one, so the lists
        // stay available for a later return.
        Intent homeIntent = new Intent(this, MainActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(homeIntent);
    }    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duplicate);

		isActive = true;
		Arrays.fill(listModeFlags, false);
		actionBar = this.getSupportActionBar();
		actionBar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setIcon(R.drawable.ic_launcher);

		// Clears pending notifications and the dialog of DuplicateSearchFragment, since the
		// results are now on screen.
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		DuplicateSearchFragment.dismissDialog();
		
		viewPager = (ViewPager) this.findViewById(R.id.pager);
		viewPager.setOnPageChangeListener(new DuplicatePageChangeListener(this));

		Intent launchIntent = this.getIntent();
		// When the lists were stored as a file, LoadFoundDuplicatesTask loads them, and the adapter
		// and tabs are not set up here.
		boolean isFile = launchIntent.getBooleanExtra("key_storedasfile", false);

		if (isFile) {
			new LoadFoundDuplicatesTask(this).execute();
		}
		else {
			// A NullPointerException here falls back to the lists in savedInstanceState, when
			// there is one.
			try {
				audioDuplicates = launchIntent
						.getParcelableArrayListExtra("key_audioduplicateslist");
				imageDuplicates = launchIntent
						.getParcelableArrayListExtra("key_imageduplicateslist");
				videoDuplicates = launchIntent
						.getParcelableArrayListExtra("key_videoduplicateslist");
			}
			catch (NullPointerException e) {
				if (savedInstanceState != null) {
					audioDuplicates = savedInstanceState
							.getParcelableArrayList("key_audioduplicateslist");
					imageDuplicates = savedInstanceState
							.getParcelableArrayList("key_imageduplicateslist");
					videoDuplicates = savedInstanceState
							.getParcelableArrayList("key_videoduplicateslist");
				}
			}
	
			pagerAdapter = new DuplicatePagerAdapter(this, this.getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			// Keeping every page alive off screen holds all tab fragments in memory while swiping.
			viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
			
			for (int i = 0; i < pagerAdapter.getCount(); i++)
				actionBar.addTab(actionBar
						.newTab()
						.setText(pagerAdapter.getPageTitle(i))
						.setTabListener(this));
		}
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		// Starts with the grid menu; onPrepareOptionsMenu replaces it before each display.
		menuInflater.inflate(R.menu.menu_duplicate_grid, menu);
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    public void onNewIntent(Intent intent) {        
        // The new intent's extras are not read, and getIntent still returns the intent that
        // created this instance.
        super.onNewIntent(intent);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Deletion needs confirmation first; the other items open dialogs, pages or sharing
		// through DmrUtils and SchedulerDialog.
		case R.id.action_delete:
			this.confirmDelete();
			return true;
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
		if (isFinishing())
			isActive = false;
        super.onPause();
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and refilled each time, because the list and grid menus differ and
		// the selected tab's flag can change.
		menu.clear();
		
		MenuInflater menuInflater = this.getMenuInflater(); 
		if (this.listModeFlags[selectedTab])
			menuInflater.inflate(R.menu.menu_duplicate_list, menu);
		else
			menuInflater.inflate(R.menu.menu_duplicate_grid, menu);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so saved lists replace any that onCreate read from the intent.
        audioDuplicates = savedInstanceState.getParcelableArrayList("key_audioduplicateslist");
        imageDuplicates = savedInstanceState.getParcelableArrayList("key_imageduplicateslist");
        videoDuplicates = savedInstanceState.getParcelableArrayList("key_videoduplicateslist");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// The keys match the intent extras, so onCreate and onRestoreInstanceState read both
		// sources the same way.
		outState.putParcelableArrayList("key_audioduplicateslist", audioDuplicates);
		outState.putParcelableArrayList("key_imageduplicateslist", imageDuplicates);
		outState.putParcelableArrayList("key_videoduplicateslist", videoDuplicates);
		
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
