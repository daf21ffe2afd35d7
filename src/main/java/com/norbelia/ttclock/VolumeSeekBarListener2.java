/*
 * Lets the volume bar preview the chosen ringtone: touching starts playback, dragging sets the
 * player volume and releasing stops it.
 */
package com.norbelia.ttclock;

import com.pelvaria.alarm.AlarmPlayer;
import com.pelvaria.mseekbar.MSeekBar;
import com.pelvaria.mseekbar.SeekListener;

class VolumeSeekBarListener2 implements SeekListener {

    final AlarmSetting1Activity activity;

    VolumeSeekBarListener2(AlarmSetting1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void startTrackingTouch(MSeekBar seekBar) {
        // AlarmPlayer.getRingtonePath takes the stored name|path string.
        this.activity.alarmPlayer.playSound(AlarmPlayer.getRingtonePath(this.activity.musicPath), true);
    }

    @Override
    public void progressChanged(MSeekBar seekBar, int progress,
                  boolean fromUser) {
        // This runs for every change, user-made or not, since fromUser is not checked.
        this.activity.alarmPlayer.setVolume(progress);
    }

    @Override
    public void stopTrackingTouch(MSeekBar seekBar) {
        this.activity.alarmPlayer.stop();
    }
}
