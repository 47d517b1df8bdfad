package com.brilatec.widgets;

/**
 * Listener that listens to the events of the pie chart animation being
 * completed.
 */
public interface PieChartListener {
    /**
     * Method that gets invoked after the pie chart animation completes.
     */
    public void onAnimationFinished();
}
