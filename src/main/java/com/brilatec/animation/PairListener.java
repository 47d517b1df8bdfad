package com.brilatec.animation;

import java.util.List;

/**
 * Callback receiving a list of originals and a list of duplicates.
 */
public interface PairListener {
	public void onPairs(List original, List duplicate);
}
