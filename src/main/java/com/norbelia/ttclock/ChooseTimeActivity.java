/*
 * Date picker whose wheel set-up and date helpers are static, so AlarmSetting2Activity reuses
 * them. onCreate starts from the passed Calendar or from today, lays out the wheels through
 * showDate, and adds scrolling listeners built with the same one-item array the week wheel shows.
 * Confirm and cancel get listeners that receive this activity.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.os.Bundle;

import com.pelvaria.timepicker.ArrayWheelAdapter;
import com.pelvaria.timepicker.NumericWheelAdapter;
import com.pelvaria.timepicker.WheelView;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Picks a date on year, month and day wheels, with the weekday beside them. Opens on the date of
 * the "Calendar" extra and returns the chosen one under the same key.
 */
public class ChooseTimeActivity extends Activity {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, because Sunday is 1.
	 */
	private static final String[] WEEKDAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	WheelView weekWheel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_time);

		Calendar calendar = (Calendar) getIntent().getSerializableExtra("Calendar");
		// Without the extra, the wheels open on today.
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		// the week wheel has one empty item; the weekday is its label
		String[] values = { "" };

		yearWheel = (WheelView) findViewById(R.id.choose_time_year);
		monthWheel = (WheelView) findViewById(R.id.choose_time_month);
		dayWheel = (WheelView) findViewById(R.id.choose_time_day);
		weekWheel = (WheelView) findViewById(R.id.choose_time_week);
		showDate(yearWheel, monthWheel, dayWheel, weekWheel, values, calendar);

		// Year and month share one listener instance; the day wheel has a listener of its own
		// class.
		ChooseTimeDateWheelListener dateListener = new ChooseTimeDateWheelListener(this, values);
		yearWheel.addScrollingListener(dateListener);
		monthWheel.addScrollingListener(dateListener);
		dayWheel.addScrollingListener(new ChooseTimeDayWheelListener(this, values));

		findViewById(R.id.choose_time_confirm).setOnClickListener(new ChooseTimeConfirmListener(this));
		findViewById(R.id.choose_time_cancel).setOnClickListener(new ChooseTimeCancelListener(this));
	}

	/**
	 * Shows date on the year (from 1935), month and day wheels, and its weekday as the label of
	 * the week wheel, whose one item is blank.
	 */
	static void showDate(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel, WheelView weekWheel,
			String[] weekValues, Calendar date) {
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH) + 1;
		int day = date.get(Calendar.DAY_OF_MONTH);
		// Items run from 1935 to 2100, so the item index is year - 1935; for example, 2024 is item
		// 89.
		yearWheel.setAdapter(new NumericWheelAdapter(1935, 2100, "%d"));
		yearWheel.setLabel("年");
		yearWheel.setCurrentItem(year - 1935);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		monthWheel.setLabel("月");
		// Items are 1 to 12, so the index is month - 1.
		monthWheel.setCurrentItem(month - 1);
		// The day wheel's length follows the shown month: 29 items for February 2024 and 28 for
		// February 2023.
		dayWheel.setAdapter(new NumericWheelAdapter(1, getDaysInMonth(year, month), "%02d"));
		dayWheel.setLabel("日");
		dayWheel.setCurrentItem(day - 1);
		weekWheel.setAdapter(new ArrayWheelAdapter(weekValues));
		// The blank item has to be set before the weekday can be shown as its label.
		weekWheel.setLabel(getWeekday(year, month, day));
	}

	/**
	 * @param month 1 to 12
	 */
	static int getDaysInMonth(int year, int month) {
		// GregorianCalendar counts months from 0, hence month - 1. getActualMaximum gives the real
		// length, leap years included, so (2024, 2) returns 29.
		return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * @param month 1 to 12
	 * @return the weekday, "星期日" to "星期六"
	 */
	static String getWeekday(int year, int month, int day) {
		// For example, (2024, 1, 1) is a Monday, DAY_OF_WEEK 2, so index 1 gives 星期一.
		return WEEKDAYS[new GregorianCalendar(year, month - 1, day).get(Calendar.DAY_OF_WEEK) - 1];
	}
}
