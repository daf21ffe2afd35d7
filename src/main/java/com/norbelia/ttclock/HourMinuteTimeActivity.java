/*
 * Hour and minute picker on two numeric wheels. Both wheels start at the passed Calendar's time
 * and share one scrolling listener. The confirm and cancel listeners decide what goes back to the
 * caller.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.os.Bundle;

import com.pelvaria.timepicker.NumericWheelAdapter;
import com.pelvaria.timepicker.WheelView;

import java.util.Calendar;

/**
 * Picks an hour and a minute on two wheels. Opens on the time of the "Calendar" extra and returns
 * the chosen one under the same key.
 */
public class HourMinuteTimeActivity extends Activity {

	WheelView hourWheel;
	WheelView minuteWheel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hour_minute_time);

		Calendar calendar = (Calendar) getIntent().getSerializableExtra("Calendar");
		// With no "Calendar" extra, the wheels open on the current time.
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		HourMinuteWheelListener listener = new HourMinuteWheelListener(this);

		hourWheel = (WheelView) findViewById(R.id.hour_minute_hour);
		// Items run from 0 to 23, so an item's index is its HOUR_OF_DAY value. For example, 7 pm
		// is item 19, shown as "19".
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hourWheel.setLabel("时");
		hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		hourWheel.addScrollingListener(listener);

		minuteWheel = (WheelView) findViewById(R.id.hour_minute_minute);
		// Likewise, each minute's index is its value from 0 to 59, padded to two digits, so 5
		// shows as "05".
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setLabel("分");
		minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
		minuteWheel.addScrollingListener(listener);

		findViewById(R.id.hour_minute_confirm).setOnClickListener(new HourMinuteConfirmListener(this));
		findViewById(R.id.hour_minute_cancel).setOnClickListener(new HourMinuteCancelListener(this));
	}
}
