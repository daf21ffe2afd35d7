/*
 * A Runnable wrapper that lets the static loadRingtones of DownloadRingtoneActivity run on a
 * background thread. It holds no state apart from the activity.
 */
package com.norbelia.ttclock;

/**
 * Reads the ringtone list off the main thread; the result comes back as handler messages.
 */
class RingtoneLoaderThread implements Runnable {
	final DownloadRingtoneActivity activity;

	RingtoneLoaderThread(DownloadRingtoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DownloadRingtoneActivity.loadRingtones(activity);
	}
}
