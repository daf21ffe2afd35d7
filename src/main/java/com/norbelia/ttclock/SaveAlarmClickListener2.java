/*
 * Reads the hour and minute wheels, the optional picked date and the repeat mask from the
 * activity, turns them into the next alarm time through AlarmRepository, and stores it via
 * buildAlarm, toContentValues and AlarmDao.insertAlarm. Scheduled alarms are refreshed after the
 * insert, and a silent system stream draws a warning.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.Toast;

import com.pelvaria.alarm.AlarmDao;
import com.pelvaria.alarm.AlarmRepository;
import com.pelvaria.model.Alarm;
import com.android.content.a_2;

import java.util.Calendar;

/**
 * Save button for a new alarm. It builds the start time, rejects a picked one-off date and time not
 * after now, inserts the alarm, logs it, and closes with RESULT_OK.
 */
class SaveAlarmClickListener2 implements View.OnClickListener {

    final AlarmSetting1Activity activity;

    SaveAlarmClickListener2(AlarmSetting1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar now = Calendar.getInstance();
        Calendar start;
        // date is null when no day was picked; todayAt then puts the wheel time on today.
        if (this.activity.date != null) {
            // Calendar.MONTH counts from 0, so the +1 turns March (2) into 3.
            start = AlarmRepository.calendarOf(this.activity.date.get(Calendar.YEAR), this.activity.date.get(Calendar.MONTH) + 1, this.activity.date.get(Calendar.DAY_OF_MONTH), this.activity.hourWheel.getCurrentItem(), this.activity.minuteWheel.getCurrentItem());
        } else {
            start = AlarmRepository.todayAt(null, this.activity.hourWheel.getCurrentItem(), this.activity.minuteWheel.getCurrentItem());
        }
        // A repeating alarm, or one with no picked date, moves on to its next time below. Only a
        // picked one-off date and time must be strictly after now.
        if (this.activity.repeatMask != 0 || this.activity.date == null || start.getTimeInMillis() - now.getTimeInMillis() > 0) {
            Calendar calendar;
            // Any set weekday bit takes nextRepeatTime; a mask of 0 means a one-off alarm.
            if (this.activity.repeatMask != 0) {
                calendar = AlarmRepository.nextRepeatTime(start, this.activity.repeatMask);
            } else {
                calendar = AlarmRepository.nextOnceTime(start, this.activity.hourWheel.getCurrentItem(), this.activity.minuteWheel.getCurrentItem());
            }

            Alarm alarm = this.activity.buildAlarm(calendar);
            ContentValues values = AlarmDao.toContentValues(alarm);
            AlarmDao.insertAlarm(this.activity, values);

            Toast.makeText(this.activity, "闹钟设置为距当前" + AlarmRepository.describeFromNow(calendar, 2), Toast.LENGTH_SHORT).show();

            // The fields are joined by dashes: the max id for action 3, the volume percent, action
            // code 3 and the code of alarmLabel. Multiplying before the integer divide keeps the
            // percent, for example 30 * 100 / 50 = 60; volumeMax must not be 0.
            this.activity.logHelper.logEntry("clocks",
                    this.activity.logHelper.queryMaxId(this.activity, "3") + "-" + this.activity.volumeProgress * 100 / this.activity.volumeMax + "-" + "3" + "-" +
                            this.activity.logHelper.mapTypeToCode(this.activity.alarmLabel));
            AlarmRepository.refreshAlarms(this.activity);
            if (a_2.c(this.activity) != 0) {
                this.activity.logHelper.scheduleUserLogService(this.activity, 1);
            }
            AudioManager mAudioManager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
            // A system stream volume of 0 only triggers a warning; the alarm is still saved and
            // the screen closes.
            if (mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) == 0) {
                Toast.makeText(this.activity, "手机已开启静音，你可能无法收到提醒", Toast.LENGTH_LONG).show();
            }
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        } else {
            // Only a picked one-off date gets here: for example, picking 08:00 today at 09:15
            // gives a negative gap, so nothing is stored and the screen stays open.
            Toast.makeText(this.activity, "时间错误，请重新输入正确闹钟时间", Toast.LENGTH_LONG).show();
        }
    }
}
