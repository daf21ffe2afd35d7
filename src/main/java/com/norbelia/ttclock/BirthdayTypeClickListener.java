/*
 * Ends the add-clock screen on click, putting the type name under the "typeName" extra; setResult
 * runs before finish so the caller receives it.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Returns the type "生日" with RESULT_OK to the caller.
 */
class BirthdayTypeClickListener implements View.OnClickListener {
	final AddClockActivity activity;

	BirthdayTypeClickListener(AddClockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("typeName", "生日");
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
