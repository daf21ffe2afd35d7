/*
 * Result handler for the third settings screen that shows the picked music name and stores the
 * ringtone as "name|path", for example "Song|/sdcard/a.mp3".
 */
package com.norbelia.ttclock;

import android.content.Intent;

import com.pelvaria.ui.IntentHandler;

class RingtonePickResultListener implements IntentHandler {
	final AlarmSetting3Activity activity;

	RingtonePickResultListener(AlarmSetting3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleIntent(Intent data) {
		activity.ringtoneText.setText(data.getStringExtra("musicName"));
		activity.ringtone = data.getStringExtra("musicName") + "|" + data.getStringExtra("path");
	}
}
