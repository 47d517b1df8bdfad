/*
 * Completion callback for the media scan requested after the stats are shown; it ignores the
 * scanned path and Uri.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements
		MediaScannerConnection.OnScanCompletedListener
{
	final DuplicatesStatsFragment outer;
	MediaScanListener(DuplicatesStatsFragment fragment)
	{
		super();
		outer = fragment;
	}
	@Override
	public void onScanCompleted(String path, Uri uri)
	{
	}
}
