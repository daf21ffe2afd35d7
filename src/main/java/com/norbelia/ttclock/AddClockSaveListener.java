/*
 * Save button handler for the add-clock screen: returns RESULT_OK with a fixed "typeName" extra to
 * the calling activity, then closes this one.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AddClockSaveListener implements View.OnClickListener {
	final AddClockActivity activity;

	AddClockSaveListener(AddClockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("typeName", "起床");
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
