/*
 * Seek bar listener that previews the volume: touching the bar starts the activity's ringtone
 * through the player, moving it sets the player's volume to the raw progress value, and releasing
 * it stops playback.
 */
package com.norbelia.ttclock;

import com.pelvaria.alarm.AlarmPlayer;
import com.pelvaria.mseekbar.MSeekBar;
import com.pelvaria.mseekbar.SeekListener;

class VolumeSeekBarListener implements SeekListener {
	final AlarmSetting2Activity activity;

	VolumeSeekBarListener(AlarmSetting2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void startTrackingTouch(MSeekBar seekBar) {
		activity.player.playSound(AlarmPlayer.getRingtonePath(activity.ringtone), true);
	}

	@Override
	public void progressChanged(MSeekBar seekbar, int progress, boolean fromUser) {
		activity.player.setVolume(progress);
	}

	@Override
	public void stopTrackingTouch(MSeekBar seekbar) {
		activity.player.stop();
	}
}
