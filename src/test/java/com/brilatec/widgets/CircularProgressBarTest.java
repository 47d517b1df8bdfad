/*
 * Checks how CircularProgressBar.setProgress maps a percentage to filled slices, reading the
 * private fields "filled" and "slices" by reflection. Raising progress keeps the slices already
 * filled and adds more. Lowering it unfills the most recently filled slices first, and a progress
 * of 0 replaces the slice array.
 */
package com.brilatec.widgets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

@RunWith(RobolectricTestRunner.class)
public class CircularProgressBarTest {
    /**
     * Turns the private flag array into the set of filled slice indices, so fills can be compared
     * regardless of order.
     */
    private static Set<Integer> filled(CircularProgressBar bar) {
        Set<Integer> set = new HashSet<>();
        boolean[] filled = getField(bar, "filled");
        for (int i = 0; i < filled.length; i++) {
            if (filled[i]) set.add(i);
        }
        return set;
    }

    @Test
    public void setProgressFillsItsShareOfSlicesAndGivesBackTheLatestFirst() {
        // as in fragment_delete.xml: the default slice and space angles
        CircularProgressBar bar = new CircularProgressBar(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        int slices = ((float[][]) getField(bar, "slices")).length;
        bar.setProgress(26); // whole slices only
        Set<Integer> quarter = filled(bar);
        // Integer division rounds down: with 40 slices, 40 * 26 / 100 = 10.
        assertEquals(slices * 26 / 100, quarter.size());
        bar.setProgress(50);
        assertEquals(slices / 2, filled(bar).size());
        // Going from 26 to 50 adds slices and keeps every slice that was already filled.
        assertTrue(filled(bar).containsAll(quarter));
        bar.setProgress(26);
        // Going back to 26 unfills the slices added last, which leaves exactly the earlier set.
        assertEquals(quarter, filled(bar));
        bar.setProgress(100);
        assertEquals(slices, filled(bar).size());
        Object before = getField(bar, "slices");
        bar.setProgress(0);
        assertEquals(0, filled(bar).size());
        // At 0 the slice array is a new object, not the one that was filled before.
        assertNotSame(before, getField(bar, "slices"));
    }
}
