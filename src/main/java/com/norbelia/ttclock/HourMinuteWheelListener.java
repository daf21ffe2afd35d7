package com.norbelia.ttclock;

import com.pelvaria.timepicker.OnWheelScrollListener;
import com.pelvaria.timepicker.WheelView;

/**
 * Both callbacks do nothing; the chosen time is read from the wheels only when confirm is pressed.
 */
class HourMinuteWheelListener implements OnWheelScrollListener {
	final HourMinuteTimeActivity activity;
	
	HourMinuteWheelListener(HourMinuteTimeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollingStarted(WheelView wheel) {
	}
	
	@Override
	public void onScrollingFinished(WheelView wheel) {
	}
}
