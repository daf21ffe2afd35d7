/*
 * Checkbox handler that copies each checked state straight onto the alarm being edited, so the
 * repeat flag changes before any save.
 */
package com.norbelia.ttclock;

import android.widget.CompoundButton;

class RepeatToggleListener implements CompoundButton.OnCheckedChangeListener {
	final AlarmSetting2Activity activity;

	RepeatToggleListener(AlarmSetting2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.editingAlarm.setRepeat(isChecked);
	}
}
