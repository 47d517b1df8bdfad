/*
 * Supplies the three pages of DuplicateActivity's pager: position 0 shows audio duplicates, 1
 * images, and any other position videos, each in a DuplicateFragment built from the activity's
 * list. Page titles come from string resources, upper-cased with the default locale.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.support.v4.app.Fragment;

import java.util.Locale;

public class DuplicatePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final DuplicateActivity activity;

    public DuplicatePagerAdapter(DuplicateActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for the position, so
        // each fragment keeps the list it was created with.
        Fragment result = null;
        switch (position) {
            case 0:
                result = DuplicateFragment.newInstance(activity.audioDuplicates);
                break;
            case 1:
                result = DuplicateFragment.newInstance(activity.imageDuplicates);
                break;
            default:
                result = DuplicateFragment.newInstance(activity.videoDuplicates);
        }
        return result;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Locale l = Locale.getDefault();
        switch (position) {
            case 0:
                return activity.getString(R.string.duplicate_title_section1).toUpperCase(l);
            case 1:
                return activity.getString(R.string.duplicate_title_section2).toUpperCase(l);
            case 2:
                return activity.getString(R.string.duplicate_title_section3).toUpperCase(l);
        }
        return null;
    }
}
