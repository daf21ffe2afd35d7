/*
 * Callback given to ContentHelper that posts a clock refresh onto the main activity's UI thread,
 * whichever thread runs it.
 */
package com.norbelia.ttclock;

class UiThreadPosterRunnable implements Runnable {
	final ExternalCallClickListener parent;

	UiThreadPosterRunnable(ExternalCallClickListener parent) {
		this.parent = parent;
	}

	public void run() {
		parent.activity.runOnUiThread(new ClockRefreshRunnable(this));
	}
}
