/*
 * Click handler that leaves all of the submission work to the activity's submitFeedback; it does
 * not close the screen itself.
 */
package com.norbelia.ttclock;

import android.view.View;

class FeedbackSubmitListener implements View.OnClickListener {
	final FeedbackActivity activity;

	FeedbackSubmitListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitFeedback();
	}
}
