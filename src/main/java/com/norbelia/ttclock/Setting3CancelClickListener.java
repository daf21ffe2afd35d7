/*
 * Closes the third alarm settings screen on click without saving anything and without setting a
 * result.
 */
package com.norbelia.ttclock;

import android.view.View;

class Setting3CancelClickListener implements View.OnClickListener {
	final AlarmSetting3Activity activity;

	Setting3CancelClickListener(AlarmSetting3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
