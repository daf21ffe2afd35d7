/*
 * Dialog button handler for the recording screen that only dismisses the dialog the click came
 * from.
 */
package com.norbelia.ttclock;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final RecordRingtoneActivity activity;

	DismissClickListener(RecordRingtoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
