/*
 * Handler for the main activity: message code 0 switches to the first tab; every code is then
 * passed to the base Handler.
 */
package com.norbelia.ttclock;

import android.os.Handler;
import android.os.Message;

class MainTabHandler extends Handler {
	final MainTabHostActivity activity;

	MainTabHandler(MainTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.selectTab(0);
			break;
		}

		super.handleMessage(msg);
	}
}
