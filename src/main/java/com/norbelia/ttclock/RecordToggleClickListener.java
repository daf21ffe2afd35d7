/*
 * Record button handler that flips the activity's recording flag: starting swaps in the record_2
 * and liyin backgrounds and calls startRecording, while stopping restores record_1 and tishi and
 * calls stopRecording.
 */
package com.norbelia.ttclock;

import android.view.View;

class RecordToggleClickListener implements View.OnClickListener {
	final RecordRingtoneActivity activity;

	RecordToggleClickListener(RecordRingtoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.recording) {
			activity.recording = true;
			activity.recordButton.setBackgroundResource(R.drawable.record_2);
			activity.hintView.setBackgroundResource(R.drawable.liyin);
			activity.startRecording();
		} else if (activity.recording) {
			activity.recording = false;
			activity.recordButton.setBackgroundResource(R.drawable.record_1);
			activity.hintView.setBackgroundResource(R.drawable.tishi);
			activity.stopRecording();
		}
	}
}
