/*
 * Callback invoked when an operation reports that it has completed.
 */
package com.brilatec.animation;

public interface CompletionListener {
	public void onComplete();
}
