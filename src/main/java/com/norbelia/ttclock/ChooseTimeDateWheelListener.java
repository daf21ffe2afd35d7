/*
 * Scroll listener whose end-of-scroll handler rebuilds the chooser's day wheel to fit the chosen
 * month and refreshes the weekday shown on the week wheel. It reads the year, month and day wheels
 * from the activity and uses the activity's getDaysInMonth and getWeekday, with year index plus
 * 1935 and month index plus 1.
 */
package com.norbelia.ttclock;

import com.pelvaria.timepicker.ArrayWheelAdapter;
import com.pelvaria.timepicker.NumericWheelAdapter;
import com.pelvaria.timepicker.WheelScrollListener;
import com.pelvaria.timepicker.WheelView;

class ChooseTimeDateWheelListener implements WheelScrollListener {
	final ChooseTimeActivity activity;
	private final String[] values;

	ChooseTimeDateWheelListener(ChooseTimeActivity activity, String[] values) {
		this.activity = activity;
		this.values = values;
	}

	@Override
	public void onScrollStarted(WheelView wheel) {}

	@Override
	public void onScrollFinished(WheelView wheel) {
		// 设定最大值
		activity.dayWheel.setAdapter(new NumericWheelAdapter(1, activity.getDaysInMonth(
				activity.yearWheel.getCurrentItem() + 1935, activity.monthWheel.getCurrentItem() + 1), "%02d"));
		// The day index is read back and set again after the adapter swap, and the weekday below
		// is computed from that index.
		int curDay = activity.dayWheel.getCurrentItem();
		activity.dayWheel.setCurrentItem(curDay);
		activity.dayWheel.setLabel("日");
		// A new adapter over the values array is set at each scroll end; the computed weekday goes
		// into the label, not into the selected item.
		activity.weekWheel.setAdapter(new ArrayWheelAdapter(values));
		String week = activity.getWeekday(activity.yearWheel.getCurrentItem() + 1935,
				activity.monthWheel.getCurrentItem() + 1, activity.dayWheel.getCurrentItem() + 1);
		activity.weekWheel.setLabel(week);
	}
}
