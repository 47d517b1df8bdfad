/*
 * Callbacks that receive percentage progress and the final StatsStruct, as ScanTask delivers them.
 */
package com.brilatec.animation;

import com.brilatec.utils.StatsStruct;

public interface StatsListener {
	public void onStatsReady(StatsStruct stats);
	public void onProgress(int progress);
}
