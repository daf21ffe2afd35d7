/*
 * Scroll listener that, when a scroll ends, recomputes the weekday from the chooser's current
 * year, month and day wheels and shows it as the week wheel's label.
 */
package com.norbelia.ttclock;

import com.pelvaria.timepicker.ArrayWheelAdapter;
import com.pelvaria.timepicker.WheelScrollListener;
import com.pelvaria.timepicker.WheelView;

class ChooseTimeDayWheelListener implements WheelScrollListener {
	final ChooseTimeActivity activity;
	private final String[] values;

	ChooseTimeDayWheelListener(ChooseTimeActivity activity, String[] values) {
		this.activity = activity;
		this.values = values;
	}

	@Override
	public void onScrollStarted(WheelView wheel) {}

	@Override
	public void onScrollFinished(WheelView wheel) {
		// 更新星期
		activity.weekWheel.setAdapter(new ArrayWheelAdapter(values));
		// The wheel indexes are offset as in the other date handlers: the year index plus 1935,
		// and the month and day indexes plus 1.
		String week = activity.getWeekday(activity.yearWheel.getCurrentItem() + 1935,
				activity.monthWheel.getCurrentItem() + 1, activity.dayWheel.getCurrentItem() + 1);
		activity.weekWheel.setLabel(week);
	}
}
