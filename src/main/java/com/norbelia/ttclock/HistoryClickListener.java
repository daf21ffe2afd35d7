/*
 * Click handler that opens the alarm history screen by starting HistoryActivity from the main tab
 * host activity.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class HistoryClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;

	HistoryClickListener(MainTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, HistoryActivity.class));
	}
}
