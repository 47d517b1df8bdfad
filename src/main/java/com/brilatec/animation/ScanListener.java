/*
 * Callbacks for scan start, for found audio, image and video groups with their stats, and for scan
 * finish.
 */
package com.brilatec.animation;

import com.brilatec.utils.StatsStruct;

import java.util.ArrayList;

public interface ScanListener {
	public void onFinished(StatsStruct stats);
	public void onGroupsFound(ArrayList audioGroups, ArrayList imageGroups, ArrayList videoGroups, StatsStruct stats);
	public void onScanStart();
}
