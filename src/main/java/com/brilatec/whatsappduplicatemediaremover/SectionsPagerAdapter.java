/*
 * Supplies the three pages of the main pager, with upper-cased titles from string resources.
 * Position 0 gives a RootFragment, 1 a StatsFragment and 2 an AboutFragment. Building page 0 or 1
 * also stores the new instance on MainActivity, so the activity's deleteController and
 * statsFragment refer to the page most recently created.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.support.v4.app.Fragment;

import com.brilatec.animation.ScanListener;

import java.util.Locale;

/**
 * A pager adapter that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final MainActivity activity;
	public SectionsPagerAdapter(final MainActivity activity, final android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	/**
	 * POSITION_NONE tells the pager that no existing page keeps its position when the data set
	 * changes.
	 */
	@Override
	public int getItemPosition(Object object) {
		// pages are always recreated
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0:
				// The activity keeps this reference for later use, cast to Fragment on return.
				activity.deleteController = RootFragment.newInstance();
				return (Fragment)activity.deleteController;
			case 1:
				activity.statsFragment = StatsFragment.newInstance();
				return activity.statsFragment;
			case 2:
				return AboutFragment.newInstance();
		}
		// Positions outside 0 to 2 have no page.
		return null;
	}

	@Override
	public int getCount() {
		// Show total pages.
		return 3;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		Locale l = Locale.getDefault();
		switch (position) {
			case 0:
				return activity.getString(R.string.title_section1).toUpperCase(l);
			case 1:
				return activity.getString(R.string.title_section2).toUpperCase(l);
			case 2:
				return activity.getString(R.string.title_section3).toUpperCase(l);
		}
		// Positions outside 0 to 2 have no title.
		return null;
	}
}
