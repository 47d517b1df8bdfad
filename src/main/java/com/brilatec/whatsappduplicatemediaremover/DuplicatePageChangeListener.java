/*
 * Keeps the activity's action bar navigation in step with the pager: when a page is swiped into
 * view, the tab at the same position is selected.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.support.v4.view.ViewPager;

class DuplicatePageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
	final DuplicateActivity outer;
	
	DuplicatePageChangeListener(DuplicateActivity outer)
	{
		super();
		this.outer = outer;
	}
	
	@Override
	public void onPageSelected(int position) {
		outer.actionBar.setSelectedNavigationItem(position);
	}

}
