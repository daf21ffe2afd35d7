/*
 * Settings-screen handler that, by msg.what, sets the notification mode label and updates the
 * status-bar alarm notification: 1 shows it only with an alarm today, 2 shows it whenever any
 * alarm exists, and 3 removes it. The notification steps match AlarmStatusHandler, with the label
 * text as the addition.
 */
package com.norbelia.ttclock;

import android.os.Handler;
import android.os.Message;

class SettingStatusHandler extends Handler {
	final SettingActivity activity;

	SettingStatusHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.notificationModeText.setText("今天有闹钟才显示");
			if (activity.statusBarNotifier.notificationManager != null) {
				activity.statusBarNotifier.notificationManager.cancel(0); // 取消状态栏图标
			}
			if (activity.statusBarNotifier.hasAlarmToday()) {
				activity.statusBarNotifier.showNotification();
			}
			break;
		case 2:
			activity.notificationModeText.setText("有闹钟就显示");
			if (activity.statusBarNotifier.hasAnyAlarm()) {
				activity.statusBarNotifier.showNotification();
			}
			break;
		case 3:
			activity.notificationModeText.setText("不显示");
			if (activity.statusBarNotifier.notificationManager != null) {
				activity.statusBarNotifier.notificationManager.cancel(0); // 取消状态栏图标
			}
			break;
		}
	}
}
