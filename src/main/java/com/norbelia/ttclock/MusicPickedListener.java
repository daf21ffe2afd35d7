/*
 * Receives the picked ringtone intent and stores the name for display, and the name and path
 * together in musicPath.
 */
package com.norbelia.ttclock;

import android.content.Intent;

import com.pelvaria.ui.IntentHandler;

class MusicPickedListener implements IntentHandler {

    final AlarmSetting1Activity activity;

    MusicPickedListener(AlarmSetting1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleIntent(Intent intent) {
        // For example, name Bell and path /sdcard/bell.mp3 give "Bell|/sdcard/bell.mp3"; a missing
        // extra becomes the text null.
        this.activity.ringtoneText.setText(intent.getStringExtra("musicName"));
        // musicPath is stored as "name|path". The volume preview passes it to
        // AlarmPlayer.getRingtonePath.
        this.activity.musicPath = intent.getStringExtra("musicName") + "|" + intent.getStringExtra("path");
    }
}
