/*
 * Holds a list row's checkbox, title and summary views for reuse.
 */
package com.galsario.remote.preference;

import android.widget.CheckBox;
import android.widget.TextView;

class PreferenceItemViewHolder {
	CheckBox checkBox;
	TextView titleView;
	TextView summaryView;

}
