/*
 * Caches the four child views of a ringtone row so RingtoneAdapter can skip repeated lookups.
 */
package com.norbelia.ttclock;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RingtoneViewHolder {
	TextView name;
	ImageView image;
	Button button;
	LinearLayout background;
}
