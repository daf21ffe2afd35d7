/*
 * Click handler that opens a single-choice dialog over intervalNames, passing
 * IntervalChoiceListener, which stages a choice, and IntervalConfirmListener, which commits it.
 */
package com.norbelia.ttclock;

import android.view.View;

import com.pelvaria.alarm.ChoiceDialogs;

class ShowIntervalDialogListener implements View.OnClickListener {
	final AlarmSetting2Activity activity;

	ShowIntervalDialogListener(AlarmSetting2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ChoiceDialogs.showSingleChoiceDialog(activity, activity.intervalNames,
				new IntervalChoiceListener(activity), new IntervalConfirmListener(activity));
	}
}
