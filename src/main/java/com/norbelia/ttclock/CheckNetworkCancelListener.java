/*
 * Click handler that closes the network-check screen without rechecking or opening another screen.
 */
package com.norbelia.ttclock;

import android.view.View;

class CheckNetworkCancelListener implements View.OnClickListener {
	final CheckNetworkActivity activity;

	CheckNetworkCancelListener(CheckNetworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
