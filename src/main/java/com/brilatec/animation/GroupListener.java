/*
 * Callbacks reporting the current step, a count, and a list of groups.
 */
package com.brilatec.animation;

import java.util.ArrayList;

public interface GroupListener {
	public void onStepChanged(int step);
	public void onCountChanged(int count);
	public void onGroups(ArrayList groups);
}
