/*
 * Callbacks that show messages and deliver audio, image and video groups with a summary.
 */
package com.brilatec.animation;

import java.util.List;

public interface MessageListener {
	public void showMessages(String... messages);
	public void showMessage(String message);
	public void onResultsReady(List audioGroups, List imageGroups, List videoGroups, String summary);
}
