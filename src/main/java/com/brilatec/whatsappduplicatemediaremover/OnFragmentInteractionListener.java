/*
 * Callbacks from DuplicatesStatsFragment to its host: the final stats, sent when ScanTask finishes
 * and again on resume, and a request to scan again.
 */
package com.brilatec.whatsappduplicatemediaremover;

import com.brilatec.utils.StatsStruct;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity.
 */
public interface OnFragmentInteractionListener
{
	public void onStatsReady(StatsStruct stats);

	public void onScanAgain();
}
