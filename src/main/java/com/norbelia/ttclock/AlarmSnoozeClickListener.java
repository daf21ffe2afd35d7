package com.norbelia.ttclock;

import android.view.View;

import com.pelvaria.alarm.AlarmDao;
import com.pelvaria.alarm.AlarmRepository;

import java.util.Calendar;

class AlarmSnoozeClickListener implements View.OnClickListener {

    final AlarmAlertActivity activity;

    AlarmSnoozeClickListener(AlarmAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The new ring time comes from this alarm's own delay setting.
        Calendar calendar = AlarmRepository.calendarAfterSeconds(this.activity.alarm.getDelayInSecs());
        this.activity.alarm.setCalendar(calendar);
        // type 2 marks a delayed (snoozed) alarm
        if (2 == this.activity.alarm.getType())
        {
            // An alarm that is already type 2 is updated in place, so repeated snoozes keep a
            // single row.
            AlarmDao.updateAlarm(this.activity, AlarmDao.toContentValues(this.activity.alarm), this.activity.alarm.getId());
        }
        else
        {
            // Otherwise a new type-2 row is inserted and the delay info is recorded against the
            // alarm id. The original row is not written here.
            this.activity.alarm.setType(2);
            AlarmDao.insertAlarm(this.activity, AlarmDao.toContentValues(this.activity.alarm));
            this.activity.recordDelay(activity.alarm.getId(), this.activity.getDelayInfo());
        }

        // Stop the sound and close; release refreshes the alarms after the database write, so the
        // snoozed time is picked up.
        this.activity.alarmPlayer.stop();
        this.activity.handler.release();
        this.activity.finish();
    }
}
