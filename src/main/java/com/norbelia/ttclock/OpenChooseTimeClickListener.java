/*
 * Click handler that opens ChooseTimeActivity seeded with the activity's dateCalendar and waits
 * for a result under request code 1, which ChooseTimeConfirmListener returns as a Calendar extra.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class OpenChooseTimeClickListener implements View.OnClickListener {
	final AlarmSetting1Activity activity;

	OpenChooseTimeClickListener(AlarmSetting1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ChooseTimeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("Calendar", activity.dateCalendar);
		activity.startActivityForResult(intent, 1);
	}
}
