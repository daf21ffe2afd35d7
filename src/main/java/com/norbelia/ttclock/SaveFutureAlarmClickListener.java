/*
 * Click handler that creates a new alarm from the date wheels and the optional picked time, but
 * only when that moment is in the future. On success it inserts the alarm, logs a statistics entry
 * keyed by the newest id, refreshes the alarms, may schedule the log service, warns when the
 * system stream is muted and closes with RESULT_OK. Otherwise it shows an error toast and keeps
 * the screen open.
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

class SaveFutureAlarmClickListener implements View.OnClickListener {
	final AlarmSetting2Activity activity;

	SaveFutureAlarmClickListener(AlarmSetting2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Calendar now = Calendar.getInstance();
		Calendar calendar;
		if (activity.timeCalendar != null) {
			calendar = AlarmRepository.calendarOf(activity.yearWheel.getCurrentItem() + 1935,
					activity.monthWheel.getCurrentItem() + 1, activity.dayWheel.getCurrentItem() + 1,
					activity.timeCalendar.get(Calendar.HOUR_OF_DAY), activity.timeCalendar.get(Calendar.MINUTE));
		} else {
			calendar = AlarmRepository.calendarOfDay(activity.yearWheel.getCurrentItem() + 1935,
					activity.monthWheel.getCurrentItem() + 1, activity.dayWheel.getCurrentItem() + 1);

		}
		// The future check uses the unshifted time; timeOffset is applied only afterwards, so the
		// stored time can differ from the time that was checked.
		if (calendar.getTimeInMillis() - now.getTimeInMillis() > 0) {
			if (activity.timeOffset != 0) {
				calendar = AlarmRepository.shiftCalendar(calendar, activity.timeOffset);
			}
			ContentValues values = AlarmDao.toContentValues(activity.createAlarm(calendar));
			AlarmDao.insertAlarm(activity, values);
			Toast.makeText(activity, "闹钟设置为距当前" + AlarmRepository.describeFromNow(calendar, 2), Toast.LENGTH_SHORT).show();

			// The entry has the form maxId-volumePercent-3-typeCode, with volumePercent computed
			// by integer division, so volume 7 of 15 gives 46.
			activity.statistics.logEntry("clocks", activity.statistics.queryMaxId(activity, "3") + "-"
					+ (100 * activity.volume / activity.maxVolume)
					+ "-" + "3" + "-" + activity.statistics.mapTypeToCode(activity.alarmLabel));
			AlarmRepository.refreshAlarms(activity);

			// Schedules the log service only when ContentCounter reports a non-zero value.
			if (ContentCounter.getCount(activity) != 0) {
				activity.statistics.scheduleUserLogService(activity, 1);
			}
			int volume = ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
					.getStreamVolume(AudioManager.STREAM_SYSTEM);
			// A zero system-stream volume only triggers a warning; the alarm has already been
			// saved.
			if (volume == 0) {
				Toast.makeText(activity, "手机已开启静音，你可能无法收到提醒", Toast.LENGTH_LONG).show();
			}
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			Toast.makeText(activity, "时间错误，请重新输入正确闹钟时间", Toast.LENGTH_LONG).show();
		}
	}
}
