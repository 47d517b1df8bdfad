/*
 * Caches one stat row's label and value TextViews for PreviousScanAdapter.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.widget.TextView;

class StatViewHolder {
    public TextView label;
    public TextView value;
}
