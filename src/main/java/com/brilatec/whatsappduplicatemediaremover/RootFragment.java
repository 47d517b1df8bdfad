package com.brilatec.whatsappduplicatemediaremover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilatec.animation.ScanListener;
import com.brilatec.utils.StatsStruct;

import java.util.ArrayList;

/**
 * Hosts the scan screens inside R.id.root_frame. The ScanListener callbacks put a
 * DuplicatesStatsFragment there after the search screen.
 */
public class RootFragment extends Fragment implements ScanListener {
	public static RootFragment newInstance() {
		return new RootFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RootFragment self = this;
		self.d(true);

		View rootView = inflater.inflate(R.layout.fragment_root, container, false);

		android.support.v4.app.ai fm = l().a();
		fm.a(R.id.root_frame, DuplicateSearchFragment.newInstance());
		fm.b();

		return rootView;
	}

	@Override
	public void onStart() {
		// ScanListener's start, called by MainActivity.onScanAgain: root_frame receives a new
		// DuplicateSearchFragment in place of the figures.
		android.support.v4.app.ai fm = l().a();
		// 1: pop the back stack inclusively
		l().a(null, 1);
		fm.a(R.id.root_frame, DuplicateSearchFragment.newInstance());
		fm.b();
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
	}

	@Override
	public void onFinished(StatsStruct statsStruct) {
		android.support.v4.app.ai fm = l().a();
		// When finished, only the stats are passed on. onGroupsFound below also passes the three
		// duplicate lists.
		fm.a(R.id.root_frame, DuplicatesStatsFragment.newInstanceFromFile(statsStruct));
		fm.b();
	}

	@Override
	public void onGroupsFound(ArrayList audioDuplicates, ArrayList imageDuplicates,
	                          ArrayList videoDuplicates, StatsStruct statsStruct) {
		android.support.v4.app.ai fm = l().a();
		fm.a(R.id.root_frame, DuplicatesStatsFragment.newInstance(audioDuplicates,
				imageDuplicates, videoDuplicates, statsStruct));
		fm.b();
	}
}
