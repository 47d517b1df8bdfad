/*
 * Caches a stats row's label and value views, kept in the row's tag.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.widget.TextView;

class StatsRowHolder
{
	public TextView labelView;
	public TextView valueView;
}
