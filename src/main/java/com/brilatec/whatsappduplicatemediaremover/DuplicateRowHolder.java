/*
 * Caches the path text and delete checkbox of one duplicate file row.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.widget.CheckBox;
import android.widget.TextView;

class DuplicateRowHolder {
    public TextView nameView;
    public CheckBox checkBox;
}
