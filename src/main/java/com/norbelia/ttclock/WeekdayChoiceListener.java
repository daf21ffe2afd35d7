package com.norbelia.ttclock;

import android.content.DialogInterface;

/**
 * Writes each weekday toggle straight into activity.weekdaySelected. The dialog's item order must match
 * that array's indices.
 */
class WeekdayChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final AlarmSetting1Activity activity;

	WeekdayChoiceListener(AlarmSetting1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// which is the dialog item index. It is also the weekdaySelected index.
		activity.weekdaySelected[which] = isChecked;
	}
}
