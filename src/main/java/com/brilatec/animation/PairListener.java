package com.brilatec.animation;

import java.util.List;

/**
 * Callback receiving the folders chosen for a scan and the storage paths they lie on.
 */
public interface PairListener {
	public void onPairs(List selectedFolders, List storagePaths);
}
