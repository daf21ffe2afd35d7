/*
 * Callbacks that MSeekBar fires when a drag starts and ends, and on every clamped progress update.
 */
package com.pelvaria.mseekbar;

public interface SeekListener {

    void startTrackingTouch(MSeekBar seekBar);

    void progressChanged(MSeekBar seekBar, int progress, boolean fromUser);

    void stopTrackingTouch(MSeekBar seekBar);

}
