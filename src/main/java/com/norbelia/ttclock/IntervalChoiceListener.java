/*
 * Single-choice dialog handler that stages the tapped index and its interval in seconds on the
 * activity without applying them; IntervalConfirmListener later commits them.
 */
package com.norbelia.ttclock;

import android.content.DialogInterface;

class IntervalChoiceListener implements DialogInterface.OnClickListener {
	final AlarmSetting2Activity activity;

	IntervalChoiceListener(AlarmSetting2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.intervalIndex = which;
		// Index n from 0 to 5 maps to (n+1)*5 minutes, so index 2 gives 15*60 = 900 seconds; any
		// other index falls back to 300 seconds.
		switch (which) {
			case 0:
				activity.selectedInterval = 5 * 60;
				break;
			case 1:
				activity.selectedInterval = 10 * 60;
				break;
			case 2:
				activity.selectedInterval = 15 * 60;
				break;
			case 3:
				activity.selectedInterval = 20 * 60;
				break;
			case 4:
				activity.selectedInterval = 25 * 60;
				break;
			case 5:
				activity.selectedInterval = 30 * 60;
				break;
			default:
				activity.selectedInterval = 5 * 60;
				break;
		}
	}
}
