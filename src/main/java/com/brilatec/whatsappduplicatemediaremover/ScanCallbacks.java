package com.brilatec.whatsappduplicatemediaremover;

import com.brilatec.utils.StatsStruct;

import java.util.List;

/**
 * The host activity must implement this; onAttach casts to it.
 */
public interface ScanCallbacks {
    void onResultsReady(List audioDuplicates, List imageDuplicates, List videoDuplicates);

    void onShowDuplicates(boolean showAll, boolean duplicatesFound);

    void onScanStatsReady(StatsStruct stats);
}
