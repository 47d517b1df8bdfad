/*
 * Callback that takes a list of duplicates and an all-selected flag.
 */
package com.brilatec.whatsappduplicatemediaremover;

import java.util.ArrayList;

public interface DuplicatesUpdateListener {
    public void setDuplicates(ArrayList al);
    public void setAllSelected(boolean allSelected);
}
