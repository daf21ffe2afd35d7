/*
 * Builds the main activity through setup from an intent with the given action, then joins every
 * live thread named UpdateTask, so a test sees the start-up work finished and gets back the
 * created activity.
 */
package com.norbelia.ttclock;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does and waits for its start-up thread (UpdateTaskRunnable: the
 * update check for action "update", else the default task that sets the alarms).
 */
final class AppStart {

	static MainTabHostActivity start(String action) {
		Intent intent = new Intent(action).setClass(RuntimeEnvironment.getApplication(), MainTabHostActivity.class);
		MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class, intent).setup().get();
		// Thread.getAllStackTraces lists only live threads, so a task that has already ended is
		// skipped rather than joined.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("UpdateTask".equals(thread.getName())) {
				try {
					thread.join();
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
		return main;
	}
}
