/*
 * Scroll listener for the picker wheels whose start and finish callbacks are both empty, so
 * scrolling triggers no extra work.
 */
package com.norbelia.ttclock;

import com.pelvaria.timepicker.WheelScrollListener;
import com.pelvaria.timepicker.WheelView;

class HourMinuteWheelListener implements WheelScrollListener {
	final HourMinuteTimeActivity activity;
	
	HourMinuteWheelListener(HourMinuteTimeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStarted(WheelView wheel) {
	}
	
	@Override
	public void onScrollFinished(WheelView wheel) {
	}
}
