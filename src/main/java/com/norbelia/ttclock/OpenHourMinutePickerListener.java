/*
 * Click handler that opens HourMinuteTimeActivity with the current timeCalendar and waits for a
 * result under request code 2.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class OpenHourMinutePickerListener implements View.OnClickListener {
	final AlarmSetting2Activity activity;

	OpenHourMinutePickerListener(AlarmSetting2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Setting timeOffset to zero makes the save handlers skip shiftCalendar until something
		// sets a non-zero value again.
		activity.timeOffset = 0;
		Intent intent = new Intent(activity, HourMinuteTimeActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("Calendar", activity.timeCalendar);
		activity.startActivityForResult(intent, 2);
	}
}
