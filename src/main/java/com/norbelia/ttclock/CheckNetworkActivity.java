/*
 * Shows the no-network screen and gives its retry and cancel buttons listeners that receive this
 * activity.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shown when the update check finds no network: retry or cancel.
 */
public class CheckNetworkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_network);
		findViewById(R.id.networkRetry).setOnClickListener(new CheckNetworkRetryListener(this));
		findViewById(R.id.networkCancel).setOnClickListener(new CheckNetworkCancelListener(this));
	}
}
