/*
 * Shows the changelog dialog when the installed version code differs from the one stored in the
 * fragment's preferences. It then stores the new code, so the dialog appears once per installed
 * version.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brilatec.utils.DmrUtils;

class VersionCheckRunnable implements Runnable {
    final DuplicateSearchFragment fragment;

    VersionCheckRunnable(DuplicateSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PackageInfo pInfo;
        try {
            pInfo = fragment.getActivity().getPackageManager().
                    getPackageInfo(fragment.getActivity().getPackageName(), 0);
            // The default of -1 makes a first run with no stored code count as a new version.
            if (pInfo.versionCode != fragment.prefs.getInt("key_versioncode", -1)) {
                DmrUtils.showChangelogDialog(fragment.getActivity());
                fragment.prefs.edit().putInt("key_versioncode", pInfo.versionCode).apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
