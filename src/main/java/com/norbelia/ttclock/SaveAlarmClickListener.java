/*
 * Click handler that saves edits to an existing alarm. It builds the alarm time from the date
 * wheels and timeCalendar, writes it with updateAlarm under the edited alarm's id, logs a
 * statistics entry, refreshes the alarms and closes with RESULT_OK.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

import com.pelvaria.alarm.AlarmDao;
import com.pelvaria.alarm.AlarmRepository;

import java.util.Calendar;

class SaveAlarmClickListener implements View.OnClickListener {
	final AlarmSetting2Activity activity;

	SaveAlarmClickListener(AlarmSetting2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Calendar calendar;
		// When no time has been picked, only the day is used, through calendarOfDay.
		if (activity.timeCalendar != null) {
			calendar = AlarmRepository.calendarOf(activity.yearWheel.getCurrentItem() + 1935,
					activity.monthWheel.getCurrentItem() + 1, activity.dayWheel.getCurrentItem() + 1,
					activity.timeCalendar.get(Calendar.HOUR_OF_DAY), activity.timeCalendar.get(Calendar.MINUTE));
		} else {
			calendar = AlarmRepository.calendarOfDay(activity.yearWheel.getCurrentItem() + 1935,
					activity.monthWheel.getCurrentItem() + 1, activity.dayWheel.getCurrentItem() + 1);
		}
		// A non-zero timeOffset shifts the computed time before it is saved and before it is
		// described in the toast.
		if (activity.timeOffset != 0) {
			calendar = AlarmRepository.shiftCalendar(calendar, activity.timeOffset);
		}
		ContentValues values = AlarmDao.toContentValues(activity.createAlarm(calendar));
		AlarmDao.updateAlarm(activity, values, activity.editingAlarm.getId());
		Toast.makeText(activity, "闹钟设置为距当前" + AlarmRepository.describeFromNow(calendar, 2), Toast.LENGTH_SHORT).show();
		activity.alarmLabel = activity.statistics.getClockRecord(activity.editingAlarm.getId());
		// The entry has the form id-volumePercent-5-label. With volume 3 and maxVolume 15 the
		// middle value is 100*3/15 = 20; integer division truncates, so volume 7 gives 46.
		activity.statistics.logEntry("clocks", activity.editingAlarm.getId() + "-"
				+ (100 * activity.volume / activity.maxVolume) + "-"
				+ "5" + "-" + activity.alarmLabel);

		AlarmRepository.refreshAlarms(activity);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
