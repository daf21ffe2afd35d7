/*
 * Scroll callbacks for the time wheels on the alarm settings screen; both start and finish events
 * are accepted and do nothing.
 */
package com.norbelia.ttclock;

import com.pelvaria.timepicker.WheelView;

class WheelScrollListener implements com.pelvaria.timepicker.WheelScrollListener {

    final AlarmSetting1Activity activity;

    WheelScrollListener(AlarmSetting1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStarted(WheelView wheel) {
    }

    @Override
    public void onScrollFinished(WheelView wheel) {
    }
}
