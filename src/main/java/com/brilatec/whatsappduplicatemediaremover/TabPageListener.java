package com.brilatec.whatsappduplicatemediaremover;

import android.support.v4.view.dk;

/**
 * Passes each page position it receives in a() straight on to actionBar.b().
 */
class TabPageListener extends dk {
	final MainActivity activity;
	final android.support.v7.app.a actionBar;
	TabPageListener(final MainActivity activity, final android.support.v7.app.a actionBar) {
		this.activity = activity;
		this.actionBar = actionBar;
	}

	@Override
	public void a(int position) {
		actionBar.b(position);
	}
}
