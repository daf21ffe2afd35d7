package com.norbelia.ttclock;

import com.pelvaria.timepicker.OnWheelScrollListener;
import com.pelvaria.timepicker.WheelView;

/**
 * Scroll events are ignored. Save and update read the wheels' current items directly.
 */
class WheelScrollListener implements OnWheelScrollListener {

    final AlarmSetting1Activity activity;

    WheelScrollListener(AlarmSetting1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
    }
}
