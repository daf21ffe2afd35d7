/*
 * Handles a tap on one notification mode row. It writes the new state into the stored setting
 * string and posts the state to SettingStatusHandler.
 */
package com.norbelia.ttclock;

import android.view.View;

import com.pelvaria.alarm.UserLogManager;

/**
 * A notification mode row: saves the mode as the "state" setting and applies it.
 */
class SettingModeClickListener implements View.OnClickListener {
	final SettingActivity activity;
	private final int mode;

	SettingModeClickListener(SettingActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onClick(View v) {
		UserLogManager manager = UserLogManager.getInstance(activity);
		StringBuffer setInfo = new StringBuffer(manager.getSettingInfo());
		// The state is the first character of the setting string, so "2-0-0-0-x" with mode 3
		// becomes "3-0-0-0-x". This holds only while the mode is a single digit.
		setInfo.replace(0, 1, mode + "");
		manager.logEntry("setting", setInfo.toString());
		new SettingStatusHandler(activity).sendEmptyMessage(mode);
	}
}
