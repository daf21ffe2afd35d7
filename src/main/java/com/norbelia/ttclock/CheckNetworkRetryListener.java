/*
 * Click handler that rechecks connectivity and, only if NetworkUtils reports a network, closes the
 * check screen and opens MainTabHostActivity; otherwise the click does nothing.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

import com.pelvaria.alarm.NetworkUtils;

class CheckNetworkRetryListener implements View.OnClickListener {
	final CheckNetworkActivity activity;

	CheckNetworkRetryListener(CheckNetworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			activity.finish();
			activity.startActivity(new Intent(activity, MainTabHostActivity.class));
		}
	}
}
