/*
 * Holds the round icon, name, size and count texts and the checkbox of one thumbnail view.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.widget.CheckBox;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

class ThumbnailHolder {
    public CircleImageView icon;
    public TextView nameView;
    public TextView sizeView;
    public TextView countView;
    public CheckBox checkBox;
}
