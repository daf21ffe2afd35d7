/*
 * Dialog confirm handler that copies selectedInterval into interval and labels intervalText with
 * intervalNames at the last staged index, relying on what IntervalChoiceListener last stored.
 */
package com.norbelia.ttclock;

import android.content.DialogInterface;

class IntervalConfirmListener implements DialogInterface.OnClickListener {
	final AlarmSetting2Activity activity;

	IntervalConfirmListener(AlarmSetting2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.interval = activity.selectedInterval;
		activity.intervalText.setText(activity.intervalNames[activity.intervalIndex]);
	}
}
