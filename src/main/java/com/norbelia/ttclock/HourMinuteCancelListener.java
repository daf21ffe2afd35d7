/*
 * Cancel button handler for the hour-and-minute picker; closes the activity without setting any
 * result.
 */
package com.norbelia.ttclock;

import android.view.View;

class HourMinuteCancelListener implements View.OnClickListener {
	final HourMinuteTimeActivity activity;

	HourMinuteCancelListener(HourMinuteTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
