/*
 * Runnable with an empty run, passed as ExternalCallClickListener's second ContentHelper callback.
 */
package com.norbelia.ttclock;

class NoOpRunnable implements Runnable {
	final ExternalCallClickListener parent;

	NoOpRunnable(ExternalCallClickListener parent) {
		this.parent = parent;
	}

	public void run() {
	}
}
