/*
 * Installed on the download screen's shared MediaPlayer when a row starts playing, so the list
 * does not keep showing a stop icon after a clip plays to its end.
 */
package com.norbelia.ttclock;

import android.media.MediaPlayer;

import java.util.Map;

/**
 * When a downloaded ringtone ends, resets the playing row's icon and clears playingPosition.
 */
class DownloadCompletionListener implements MediaPlayer.OnCompletionListener {
	final DownloadRingtoneActivity activity;

	DownloadCompletionListener(DownloadRingtoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// -1 marks that no row is playing, so there is no row to reset and no list index to look
		// up.
		if (activity.playingPosition != -1) {
			((Map) activity.ringtoneList.get(activity.playingPosition)).put("image", R.drawable.yyf);
			activity.playingPosition = -1;
			activity.adapter.notifyDataSetChanged();
		}
	}
}
