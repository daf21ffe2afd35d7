/*
 * Result handler that shows the picked music name and stores the ringtone as the name and the path
 * joined by "|", for example "Song|/sdcard/a.mp3".
 */
package com.norbelia.ttclock;

import android.content.Intent;

import com.pelvaria.ui.IntentHandler;

class MusicPickResultListener implements IntentHandler {
	final AlarmSetting2Activity activity;

	MusicPickResultListener(AlarmSetting2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleIntent(Intent data) {
		activity.ringtoneText.setText(data.getStringExtra("musicName"));
		activity.ringtone = data.getStringExtra("musicName") + "|" + data.getStringExtra("path");
	}
}
