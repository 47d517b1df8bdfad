/*
 * Caches the round thumbnail and count label of one grid cell.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

class GridElementHolder {
    public CircleImageView icon;
    public TextView label;
}
