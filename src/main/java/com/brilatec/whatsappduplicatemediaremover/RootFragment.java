/*
 * Acts as a container whose root_frame shows either the duplicate search screen or a results
 * screen, switching between them through replace transactions as ScanListener events arrive. It
 * starts with a DuplicateSearchFragment. onGroupsFound and onFinished replace that with a
 * DuplicatesStatsFragment, and onScanStart brings back a fresh search screen.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilatec.animation.ScanListener;
import com.brilatec.utils.StatsStruct;

import java.util.ArrayList;

public class RootFragment extends Fragment implements ScanListener {
	public static RootFragment newInstance() {
		return new RootFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment instance is kept across configuration changes instead of being recreated.
		setRetainInstance(true);

		View rootView = inflater.inflate(R.layout.fragment_root, container, false);

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// Every onCreateView replaces whatever root_frame holds with a new search screen.
		transaction.replace(R.id.root_frame, DuplicateSearchFragment.newInstance());
		transaction.commit();

		return rootView;
	}

	@Override
	public void onScanStart() {
		// ScanListener's start, called by MainActivity.onScanAgain: root_frame receives a new
		// DuplicateSearchFragment in place of the figures.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry.
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		transaction.replace(R.id.root_frame, DuplicateSearchFragment.newInstance());
		transaction.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onFinished(StatsStruct statsStruct) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// Builds the results screen from a StatsStruct alone, without the duplicate lists passed
		// to onGroupsFound.
		transaction.replace(R.id.root_frame, DuplicatesStatsFragment.newInstanceFromFile(statsStruct));
		transaction.commit();
	}

	@Override
	public void onGroupsFound(ArrayList audioDuplicates, ArrayList imageDuplicates,
	                          ArrayList videoDuplicates, StatsStruct statsStruct) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// Shows the three duplicate lists together with their statistics.
		transaction.replace(R.id.root_frame, DuplicatesStatsFragment.newInstance(audioDuplicates,
				imageDuplicates, videoDuplicates, statsStruct));
		transaction.commit();
	}
}
