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
    public void startTrackingTouch(MSeekBar svBar) {
        // Touching the bar plays the chosen ringtone so volume changes can be heard. Releasing it
        // stops playback.
        this.activity.alarmPlayer.playSound(AlarmPlayer.getRingtoneName(this.activity.musicPath), true);
    }

    @Override
    public void progressChanged(MSeekBar svBar, int process,
                  boolean isPressChange) {
        // Progress is passed to setVolume unscaled.
        this.activity.alarmPlayer.setVolume(process);
    }

    @Override
    public void stopTrackingTouch(MSeekBar svBar) {
        this.activity.alarmPlayer.stop();
    }
}
