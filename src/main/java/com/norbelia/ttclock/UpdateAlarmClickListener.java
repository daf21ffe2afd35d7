/*
 * Save button when editing an existing alarm: it computes the next time the same way as the
 * new-alarm save, overwrites the row with the alarm's id, logs the edit and closes with RESULT_OK.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

import com.pelvaria.alarm.AlarmDao;
import com.pelvaria.alarm.AlarmRepository;
import com.pelvaria.model.Alarm;

import java.util.Calendar;

class UpdateAlarmClickListener implements View.OnClickListener {

    final AlarmSetting1Activity activity;

    UpdateAlarmClickListener(AlarmSetting1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar start;
        if (this.activity.date != null) {
            // Calendar.MONTH is zero-based, hence the +1; for example, December (11) is passed as
            // 12.
            start = AlarmRepository.calendarOf(this.activity.date.get(Calendar.YEAR), this.activity.date.get(Calendar.MONTH) + 1, this.activity.date.get(Calendar.DAY_OF_MONTH), this.activity.hourWheel.getCurrentItem(), this.activity.minuteWheel.getCurrentItem());
        } else {
            start = AlarmRepository.todayAt(null, this.activity.hourWheel.getCurrentItem(), this.activity.minuteWheel.getCurrentItem());
        }

        Calendar calendar;
        // A non-zero mask takes the repeat path; 0 means a one-off alarm at the wheels' hour and
        // minute.
        if (this.activity.repeatMask != 0) {
            calendar = AlarmRepository.nextRepeatTime(start, this.activity.repeatMask);
        } else {
            calendar = AlarmRepository.nextOnceTime(start, this.activity.hourWheel.getCurrentItem(), this.activity.minuteWheel.getCurrentItem());
        }

        Alarm alarm = this.activity.buildAlarm(calendar);
        ContentValues values = AlarmDao.toContentValues(alarm);
        // updateAlarm targets the id of the alarm loaded for editing, so the row keeps its id.
        AlarmDao.updateAlarm(this.activity, values, this.activity.alarm.getId());

        Toast.makeText(this.activity, "闹钟设置为距当前" + AlarmRepository.describeFromNow(calendar, 2), Toast.LENGTH_SHORT).show();

        // alarmLabel is re-read from the alarm id before logging. The line logs the raw id, the
        // integer volume percent and action code 5.
        this.activity.alarmLabel = this.activity.logHelper.getClockRecord(this.activity.alarm.getId());
        // For example, id 7 at volume 30 of 50 logs 7-60-5- followed by the label; volumeMax must
        // be non-zero.
        this.activity.logHelper.logEntry("clocks",
                this.activity.alarm.getId() + "-" + this.activity.volumeProgress * 100 / this.activity.volumeMax + "-" + "5" + "-" + this.activity.alarmLabel);
        // The alarms are refreshed after the update so the new time is used.
        AlarmRepository.refreshAlarms(this.activity);
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
