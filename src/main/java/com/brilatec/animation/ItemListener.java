/*
 * Callback that receives ScanResult items one at a time as they are reported.
 */
package com.brilatec.animation;

import com.brilatec.utils.ScanResult;

public interface ItemListener {
	public void onItem(ScanResult item);
}
