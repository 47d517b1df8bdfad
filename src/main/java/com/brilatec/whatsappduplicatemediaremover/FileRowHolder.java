/*
 * Caches a folder row's name label and checkbox, kept in the row's tag.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.widget.CheckBox;
import android.widget.TextView;

class FileRowHolder
{
	TextView nameView;
	CheckBox checkBox;
}
