/*
 * Updates the main screen's status-bar alarm notification according to msg.what: 1 shows it only
 * if an alarm is set for today, 2 shows it if any alarm exists, and 3 removes it; other codes do
 * nothing.
 */
package com.norbelia.ttclock;

import android.os.Handler;
import android.os.Message;

class AlarmStatusHandler extends Handler {
	final MainTabHostActivity activity;
	
	AlarmStatusHandler(MainTabHostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// Cancelling first lets mode 1 clear an earlier notification when no alarm is due
			// today; the manager may be null, hence the check.
			if (activity.statusBarNotifier.notificationManager != null) {
				activity.statusBarNotifier.notificationManager.cancel(0);
			}
			if (activity.statusBarNotifier.hasAlarmToday()) {
				activity.statusBarNotifier.showNotification();
			}
			break;
		case 2:
			if (activity.statusBarNotifier.hasAnyAlarm()) {
				activity.statusBarNotifier.showNotification();
			}
			break;
		case 3:
			if (activity.statusBarNotifier.notificationManager != null) {
				activity.statusBarNotifier.notificationManager.cancel(0);
			}
			break;
		}
	}
}
