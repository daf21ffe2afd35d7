/*
 * Scroll listener for AlarmSetting3Activity whose start and finish callbacks both do nothing, so
 * attaching it adds no handling when a wheel scrolls.
 */
package com.norbelia.ttclock;

import com.pelvaria.timepicker.WheelScrollListener;
import com.pelvaria.timepicker.WheelView;

class EmptyWheelListenerOne implements WheelScrollListener {
	final AlarmSetting3Activity activity;

	EmptyWheelListenerOne(AlarmSetting3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStarted(WheelView wheel) {}

	@Override
	public void onScrollFinished(WheelView wheel) {}
}
