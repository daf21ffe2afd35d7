/*
 * Holds the timing state of one alert. It records the uptime at which the alert began, tests
 * whether the ringing time has passed, tests whether the screen is closing, and ends the alert
 * through the stop button's listener.
 */
package com.norbelia.ttclock;

import android.app.NotificationManager;
import android.os.SystemClock;

import com.pelvaria.alarm.AlarmNotifier;

/**
 * Tells AlarmAlertHandler when the alert of AlarmAlertActivity is over, and ends it: after the
 * ringing time when nobody answers, or at once when its screen is closing.
 */
class AlarmAlertNotifier {

	/** How long, in milliseconds, an alert that nobody answers rings. */
	static final long RINGING_TIME = 60 * 1000L;

	final AlarmAlertActivity activity;

	/** The status-bar notice's manager; null while that notice has not been shown. */
	NotificationManager notifier;

	/**
	 * Taken from uptimeMillis, which does not jump when the wall clock is changed.
	 */
	private final long startTime;

	AlarmAlertNotifier(AlarmAlertActivity activity) {
		this.activity = activity;
		notifier = AlarmNotifier.getInstance().notificationManager;
		startTime = SystemClock.uptimeMillis();
	}

	boolean isTimedOut() {
		// For example, an alert started at 10 000 ms of uptime reports a timeout from 70 000 ms
		// onward.
		return SystemClock.uptimeMillis() - startTime >= RINGING_TIME;
	}

	boolean isDone() {
		return activity.isFinishing();
	}

	/**
	 * Ends the alert as the stop button does; the alarm stays.
	 */
	void finishAlert() {
		// Passes null as the view, so the stop listener's onClick has to work without one.
		new AlarmStopClickListener(activity).onClick(null);
	}
}
