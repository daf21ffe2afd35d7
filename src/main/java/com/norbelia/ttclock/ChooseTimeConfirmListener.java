/*
 * Click handler that turns the date chooser's year, month and day wheels into a Calendar and
 * returns it under the "Calendar" extra with RESULT_OK.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Calendar;

import com.pelvaria.alarm.AlarmRepository;

class ChooseTimeConfirmListener implements View.OnClickListener {
	final ChooseTimeActivity activity;

	ChooseTimeConfirmListener(ChooseTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Wheel indexes start at zero: year index 0 is 1935, and month and day index 0 are 1, so
		// indexes 5, 2 and 9 give 1940, month 3, day 10.
		Calendar date = AlarmRepository.calendarOfDay(activity.yearWheel.getCurrentItem() + 1935,
				activity.monthWheel.getCurrentItem() + 1, activity.dayWheel.getCurrentItem() + 1);

		Intent intent = new Intent();
		intent.putExtra("Calendar", date);
		activity.setResult(Activity.RESULT_OK, intent);

		activity.finish();
	}
}
