/*
 * Robolectric tests of FileBrowserAdapter on a folder tree of root holding a (with subfolders 1
 * and 2), b and a plain file c.jpg. The adapter is given a FolderSelectionDialog whose fields are
 * set directly, and the tests read the ticked folders back through adapter.outer.selectedFolders.
 * The tests cover select-all, moving a parent's tick down to its subfolders and folding it back
 * up, and folders that cannot be listed.
 */
package com.brilatec.whatsappduplicatemediaremover;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserAdapterTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private File root, a, a1, a2, b;

    /**
     * A plain file, c.jpg, sits beside the folders, so the tests also show that only folders get
     * ticked.
     */
    private FileBrowserAdapter adapter() throws Exception {
        root = storage.newFolder("sdcard");
        a = new File(root, "a");
        a1 = new File(a, "1");
        a2 = new File(a, "2");
        b = new File(root, "b");
        a1.mkdirs();
        a2.mkdirs();
        b.mkdirs();
        Device.write(root, "c.jpg", "not a folder");
        FolderSelectionDialog dialog = new FolderSelectionDialog();
        // The dialog is never shown. Only the fields the adapter reads are filled in: an empty
        // selection, the root as the only folder, and a fixed locale.
        dialog.selectedFolders = new LinkedList();
        dialog.folders = Arrays.asList(root.getPath());
        dialog.locale = Locale.US;
        return new FileBrowserAdapter(dialog, RuntimeEnvironment.getApplication(), root.getPath());
    }

    private static void assertSelected(FileBrowserAdapter adapter, File... folders) {
        // Both the set and the size are compared, so the same folder ticked twice fails the check.
        assertEquals(new HashSet<>(Arrays.asList(folders)), new HashSet<>(adapter.outer.selectedFolders));
        assertEquals(folders.length, adapter.outer.selectedFolders.size());
    }

    @Test
    public void selectAllTicksEachSubfolderOnce() throws Exception {
        FileBrowserAdapter adapter = adapter();
        // A new adapter starts with every subfolder of the root ticked. Selecting all again adds
        // nothing, since the size check would catch a second entry.
        assertSelected(adapter, a, b);
        assertTrue(adapter.allSelected());
        adapter.selectAllFiles();
        assertSelected(adapter, a, b);
        adapter.changeDirectory(a); // a ticked: entering it ticks its subfolders instead
        assertSelected(adapter, b, a1, a2);
        adapter.deselectAllFiles();
        assertSelected(adapter, b);
        assertFalse(adapter.allSelected());
        adapter.changeDirectory(a1);
        assertFalse(adapter.allSelected()); // no subfolders
    }

    @Test
    public void deselectDirectoryFoldsFullyTickedSubfoldersIntoTheirParent() throws Exception {
        FileBrowserAdapter adapter = adapter();
        adapter.changeDirectory(a);
        adapter.deselectDirectory(a); // "..": both subfolders ticked
        // Going up from a with both 1 and 2 ticked replaces them with a. With only 1 ticked, a is
        // dropped and 1 stays ticked on its own.
        assertSelected(adapter, a, b);
        adapter.outer.selectedFolders.add(a1);
        adapter.deselectDirectory(a); // only one ticked: a is dropped
        assertSelected(adapter, b, a1);
    }

    @Test
    public void aFolderThatCannotBeListedShowsNoSubfolders() throws Exception {
        FileBrowserAdapter adapter = adapter();
        // A folder that does not exist still lists one row and cannot count as all selected.
        FileBrowserAdapter missing = new FileBrowserAdapter(adapter.outer,
                RuntimeEnvironment.getApplication(), new File(root, "gone").getPath());
        assertEquals(1, missing.getCount());
        assertFalse(missing.allSelected());

        File gone = new File(a, "gone");
        adapter.outer.selectedFolders.add(gone);
        // Entering a ticked missing folder removes its tick, and its listing has one row. Leaving
        // it with nothing ticked ticks it again, because it has no subfolders that could carry the
        // tick.
        adapter.changeDirectory(gone); // ticked: as one with no subfolders, its ticks move in
        assertEquals(1, adapter.getCount());
        adapter.deselectAllFiles();
        adapter.deselectDirectory(gone); // "..": as one with no subfolders, it is ticked again
        assertSelected(adapter, a, b, gone);
    }
}
