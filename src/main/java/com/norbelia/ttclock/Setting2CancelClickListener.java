/*
 * Closes the second alarm settings screen on click without saving anything and without setting a
 * result.
 */
package com.norbelia.ttclock;

import android.view.View;

class Setting2CancelClickListener implements View.OnClickListener {
	final AlarmSetting2Activity activity;

	Setting2CancelClickListener(AlarmSetting2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
