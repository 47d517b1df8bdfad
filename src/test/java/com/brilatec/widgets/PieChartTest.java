package com.brilatec.widgets;

import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.util.ReflectionHelpers.getField;

@RunWith(RobolectricTestRunner.class)
public class PieChartTest {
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
        assertArrayEquals(new float[] {85, 85, 175}, getField(chart, "sweepAngles"), 0);
        assertArrayEquals(new float[] {5, 95, 185}, getField(chart, "startAngles"), 0);
        // a slice no wider than the spacing is drawn backwards from its start
        chart.setValues(new long[] {1, 35}, 2);
        assertArrayEquals(new float[] {-10, 345}, getField(chart, "sweepAngles"), 0);
        assertArrayEquals(new float[] {5, 0}, getField(chart, "startAngles"), 0);
        // rounding would end the last slice past 360 degrees: it is cut back to end at 360
        chart.setSpacing(0);
        chart.setValues(new long[] {1, 11, 1}, 3);
        float[] start = getField(chart, "startAngles"), sweep = getField(chart, "sweepAngles");
        assertEquals(360 - start[2], sweep[2], 0);
    }
}
