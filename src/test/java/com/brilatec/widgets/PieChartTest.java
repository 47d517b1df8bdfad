/*
 * Checks PieChart's angle layout and drawing by reading its private arrays through reflection.
 * setValues splits 360 degrees in proportion to the values and takes the spacing out of each
 * slice. The last slice is cut so that it ends at exactly 360. Further checks show that eleven
 * slices each get a colour, and that drawing finished labels over fewer slices does not throw.
 */
package com.brilatec.widgets;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

@RunWith(RobolectricTestRunner.class)
public class PieChartTest {
    /**
     * PieChart is given a context that also implements PieChartListener; the finished-animation
     * callback does nothing here.
     */
    static class Host extends ContextWrapper implements PieChartListener {
        Host() {
            super(RuntimeEnvironment.getApplication());
        }

        public void onAnimationFinished() {
        }
    }

    @Test
    public void setValuesSharesTheCircleLessTheSpacing() {
        PieChart chart = new PieChart(new Host());
        chart.setSpacing(10);
        chart.setValues(new long[] {1, 1, 2}, 3);
        // The values sum to 4, so the shares are 90, 90 and 180 degrees; each sweep is 5 less than
        // its share, and the starts fall at 5, 95 and 185, so the last slice ends at 360.
        assertArrayEquals(new float[] {85, 85, 175}, getField(chart, "sweepAngles"), 0);
        assertArrayEquals(new float[] {5, 95, 185}, getField(chart, "startAngles"), 0);
        // a slice no wider than the spacing keeps its whole angle, and the last is cut to fit
        chart.setValues(new long[] {1, 35}, 2);
        // The values sum to 36, so the shares are 10 and 350: the first slice keeps all 10 degrees
        // from 5, and the second starts at 20 and is cut to 340 so that it ends at 360.
        assertArrayEquals(new float[] {10, 340}, getField(chart, "sweepAngles"), 0);
        assertArrayEquals(new float[] {5, 20}, getField(chart, "startAngles"), 0);
        // rounding would end the last slice past 360 degrees: it is cut back to end at 360
        chart.setSpacing(0);
        // The values sum to 13, so each share is a fraction of a degree such as 27.69..., which
        // rounding can push past the full circle.
        chart.setValues(new long[] {1, 11, 1}, 3);
        float[] start = getField(chart, "startAngles"), sweep = getField(chart, "sweepAngles");
        assertEquals(360 - start[2], sweep[2], 0);
    }

    @Test
    public void moreSlicesThanColoursAndMoreLabelsThanSlicesStillDraw() {
        PieChart chart = new PieChart(new Host());
        chart.setValues(new long[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1}, 11);
        // One colour per slice, even past the usual palette.
        int[] colours = getField(chart, "sliceColors");
        assertEquals(11, colours.length);
        // Only the first ten colours are checked to be pairwise different; the eleventh may repeat
        // one of them.
        for (int i = 1; i < 10; i++) {
            for (int j = 0; j < i; j++) {
                assertNotEquals(colours[j], colours[i]);
            }
        }
        // the three placeholder labels over two slices
        chart.setValues(new long[] {1, 2}, 2);
        // Forces the finished-animation state, so draw takes the path that writes the labels.
        setField(chart, "animationFinished", true);
        // Passes as long as drawing three labels over two slices throws nothing.
        chart.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }
}
