/*
 * Click handler that creates a countdown alarm a chosen number of hours, minutes and seconds from
 * now. It inserts the alarm, logs a statistics entry keyed by the newest id, refreshes the alarms,
 * may schedule the log service, warns when the system stream is muted and closes with RESULT_OK.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.Toast;

import com.android.content.ContentCounter;
import com.pelvaria.alarm.AlarmDao;
import com.pelvaria.alarm.AlarmRepository;

import java.util.Calendar;

class SaveTimerAlarmClickListener implements View.OnClickListener {
	final AlarmSetting3Activity activity;

	SaveTimerAlarmClickListener(AlarmSetting3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The button is disabled first, so a second tap cannot insert another alarm before the
		// screen closes.
		activity.saveButton.setEnabled(false);
		// The offset in seconds comes from the three wheels: 1 hour, 30 minutes and 15 seconds
		// give 3600 + 1800 + 15 = 5415.
		Calendar plus = AlarmRepository.calendarAfterSeconds(activity.hourWheel.getCurrentItem() * 60 * 60
				+ activity.minuteWheel.getCurrentItem() * 60 + activity.secondWheel.getCurrentItem());
		ContentValues values = AlarmDao.toContentValues(activity
				.createAlarm(plus));
		AlarmDao.insertAlarm(activity, values);
		Toast.makeText(activity, "闹钟设置为距当前" + AlarmRepository.describeFromNow(plus, 2), Toast.LENGTH_SHORT).show();

		activity.statistics.logEntry("clocks", activity.statistics.queryMaxId(activity, "3") + "-"
				+ activity.statistics.getVolumePercent(activity)
				+ "-" + "3" + "-" + activity.statistics.mapTypeToCode(activity.alarmLabel));

		AlarmRepository.refreshAlarms(activity);
		// Schedules the log service only when ContentCounter reports a non-zero value.
		if (ContentCounter.getCount(activity) != 0) {
			activity.statistics.scheduleUserLogService(activity, 1);
		}
		int volume = ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_SYSTEM);
		if (volume == 0) {
			Toast.makeText(activity, "手机已开启静音，你可能无法收到提醒", Toast.LENGTH_LONG).show();
		}
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
