/*
 * Refreshes the main activity's clock, reaching it through the poster runnable and that runnable's
 * click listener.
 */
package com.norbelia.ttclock;

class ClockRefreshRunnable implements Runnable {
	final UiThreadPosterRunnable parent;

	ClockRefreshRunnable(UiThreadPosterRunnable parent) {
		this.parent = parent;
	}

	public void run() {
		parent.parent.activity.refreshClock();
	}
}
