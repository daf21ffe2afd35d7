/*
 * Dismiss button of the ringing alert: it retires the alarm to the "history" table, drops any
 * linked delay entry, then silences and closes the alert.
 */
package com.norbelia.ttclock;

import android.view.View;

import com.pelvaria.alarm.AlarmDao;

class AlarmDismissClickListener implements View.OnClickListener {

    final AlarmAlertActivity activity;

    AlarmDismissClickListener(AlarmAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.repository.removeAlarm(this.activity.alarm.getId());
        AlarmDao.moveAlarmToTable(this.activity, activity.alarm.getId(), "WoWo", "history");
        int countdownId = AlarmDao.getDelayId(activity.alarm.getId(), this.activity);
        // An id of 0 is treated as no linked delay, so both deletes are skipped.
        if (countdownId != 0)
        {
            AlarmDao.deleteAlarm(countdownId, this.activity);
            AlarmDao.deleteDelay(countdownId, this.activity);
        }
        this.activity.alarmPlayer.stop();
        this.activity.handler.release();
        this.activity.finish();
    }
}
