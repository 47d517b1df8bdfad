/*
 * Holds one list of found files per media type plus their shared statistics.
 */
package com.brilatec.utils;

import java.util.LinkedList;
import java.util.List;

public class ScanResult {
    public List audioFiles = new LinkedList();
    public List imageFiles = new LinkedList();
    public List videoFiles = new LinkedList();
    
    public StatsStruct stats = new StatsStruct();

}
