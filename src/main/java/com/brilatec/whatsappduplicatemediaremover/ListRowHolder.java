/*
 * Holds the views of one list row: round icon, name, size and count texts, a checkbox and the row
 * view itself.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

class ListRowHolder {
    public CircleImageView icon;
    public TextView nameView;
    public TextView sizeView;
    public TextView countView;
    public CheckBox checkBox;
    public View view;
}
