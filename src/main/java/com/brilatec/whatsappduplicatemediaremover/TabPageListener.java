package com.brilatec.whatsappduplicatemediaremover;

import android.support.v4.view.ViewPager;

/**
 * Passes each page position it receives in onPageSelected() straight on to actionBar.setSelectedNavigationItem().
 */
class TabPageListener extends ViewPager.SimpleOnPageChangeListener {
	final MainActivity activity;
	final android.support.v7.app.ActionBar actionBar;
	TabPageListener(final MainActivity activity, final android.support.v7.app.ActionBar actionBar) {
		this.activity = activity;
		this.actionBar = actionBar;
	}

	@Override
	public void onPageSelected(int position) {
		actionBar.setSelectedNavigationItem(position);
	}
}
