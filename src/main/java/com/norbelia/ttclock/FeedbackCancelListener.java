/*
 * Closes the feedback screen on click without submitting anything.
 */
package com.norbelia.ttclock;

import android.view.View;

class FeedbackCancelListener implements View.OnClickListener {
	final FeedbackActivity activity;

	FeedbackCancelListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
