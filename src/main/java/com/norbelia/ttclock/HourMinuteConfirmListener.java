/*
 * Confirm handler for the hour-and-minute picker: passes each wheel's current item index straight
 * to todayAt as hour and minute, returns the resulting Calendar under "Calendar" with RESULT_OK,
 * and finishes.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelvaria.alarm.AlarmRepository;

import java.util.Calendar;

class HourMinuteConfirmListener implements View.OnClickListener {
	final HourMinuteTimeActivity activity;

	HourMinuteConfirmListener(HourMinuteTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// selected hour and minute
		Calendar alarmTime = AlarmRepository.todayAt(null, activity.hourWheel.getCurrentItem(),
				activity.minuteWheel.getCurrentItem());

		Intent intent = new Intent();
		intent.putExtra("Calendar", alarmTime);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
