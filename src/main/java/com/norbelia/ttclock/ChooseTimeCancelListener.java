/*
 * Closes the date chooser on click without calling setResult, so the caller gets the default
 * canceled result.
 */
package com.norbelia.ttclock;

import android.view.View;

class ChooseTimeCancelListener implements View.OnClickListener {
	final ChooseTimeActivity activity;

	ChooseTimeCancelListener(ChooseTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
