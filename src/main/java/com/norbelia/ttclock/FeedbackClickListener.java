/*
 * Click handler that opens the feedback screen by starting FeedbackActivity from the main tab host
 * activity it holds.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;

	FeedbackClickListener(MainTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
	}
}
