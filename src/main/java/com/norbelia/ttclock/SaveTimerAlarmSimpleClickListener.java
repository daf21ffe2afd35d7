/*
 * Click handler that changes the alarm being edited so it fires a chosen hours, minutes and
 * seconds span from now, then logs, refreshes the alarms and closes with RESULT_OK. Unlike the
 * create path, it does not disable the button, schedule the log service or check the volume.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

import com.pelvaria.alarm.AlarmDao;
import com.pelvaria.alarm.AlarmRepository;

import java.util.Calendar;

class SaveTimerAlarmSimpleClickListener implements View.OnClickListener {
	final AlarmSetting3Activity activity;

	SaveTimerAlarmSimpleClickListener(AlarmSetting3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Calendar plus = AlarmRepository.calendarAfterSeconds(activity.hourWheel.getCurrentItem() * 60 * 60
				+ activity.minuteWheel.getCurrentItem() * 60 + activity.secondWheel.getCurrentItem());
		ContentValues values = AlarmDao.toContentValues(activity
				.createAlarm(plus));
		AlarmDao.updateAlarm(activity, values, activity.editingAlarm.getId());
		Toast.makeText(activity, "闹钟设置为距当前" + AlarmRepository.describeFromNow(plus, 2), Toast.LENGTH_SHORT).show();

		// alarmLabel is replaced by the stored clock record before logging, which gives an entry
		// of the form id-volumePercent-5-record.
		activity.alarmLabel = activity.statistics.getClockRecord(activity.editingAlarm.getId());
		activity.statistics.logEntry("clocks", activity.editingAlarm.getId() + "-"
				+ activity.statistics.getVolumePercent(activity) + "-"
				+ "5" + "-" + activity.alarmLabel);
		AlarmRepository.refreshAlarms(activity);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
