/*
 * Writes a DuplicateStruct to a Parcel and reads it back through CREATOR, checking the kept file,
 * label, two copies, group index, selection and per-copy checks.
 */
package com.brilatec.utils;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DuplicateStructTest {
    @Test
    public void everyFieldSurvivesAParcel() {
        File a = new File("/sdcard/a.jpg"), b = new File("/sdcard/b.jpg"), c = new File("/sdcard/c.jpg");
        DuplicateStruct struct = new DuplicateStruct(a, "hash", new ArrayList<>(Arrays.asList(b, c)), -23);
        struct.setSelected(true);
        // Copy 0 is unchecked while copy 1 stays checked, which shows the checks are written per
        // copy rather than as one flag.
        struct.setChecked(0, false);
        Parcel parcel = Parcel.obtain();
        struct.writeToParcel(parcel, 0);
        // The position must be rewound to 0 before reading, because writing left it at the end.
        parcel.setDataPosition(0);

        DuplicateStruct copy = (DuplicateStruct) DuplicateStruct.CREATOR.createFromParcel(parcel);
        assertEquals(a, copy.getFile());
        assertEquals("hash", copy.getLabel());
        assertEquals(Arrays.asList(b, c), copy.getFiles());
        assertEquals(-23, copy.getGroupIndex());
        assertTrue(copy.isSelected());
        assertFalse(copy.isChecked(0));
        assertTrue(copy.isChecked(1));
        parcel.recycle();
    }
}
