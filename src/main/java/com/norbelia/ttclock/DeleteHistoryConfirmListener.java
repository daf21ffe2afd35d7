package com.norbelia.ttclock;

import android.app.Dialog;
import android.view.View;

import com.pelvaria.alarm.AlarmDao;
import com.pelvaria.alarm.AlarmRepository;
import com.pelvaria.model.Alarm;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirm button of the delete dialog. It moves alarms into the "history" table of "WoWo" and
 * removes any countdown linked to them.
 */
class DeleteHistoryConfirmListener implements View.OnClickListener {

    final HistoryDialogHelper outer;
    private final Dialog dialog;
    private final Alarm item;

    DeleteHistoryConfirmListener(HistoryDialogHelper outer, Alarm item, Dialog dialog) {
        this.outer = outer;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // In multi-select mode every selected clock is moved, and then the clicked item is moved
        // as well.
        if (this.outer.controller.multiSelect) {
            List<Alarm> items = new ArrayList<Alarm>();
            WoWoDeskClockActivity.collectSelectedClocks(this.outer.controller.activity, items);
            for (int i = 0; i < items.size(); i++) {
                AlarmDao.moveAlarmToTable(this.outer.controller.activity, items.get(i).getId(), "WoWo", "history");
                int countdownId = AlarmDao.getDelayId(items.get(i).getId(), this.outer.controller.activity);
                AlarmDao.deleteAlarm(countdownId, this.outer.controller.activity);
                AlarmDao.deleteDelay(countdownId, this.outer.controller.activity);
            }
            // The clicked item is handled after the loop, whether or not it was among the selected
            // clocks.
            AlarmDao.moveAlarmToTable(this.outer.controller.activity, this.item.getId(), "WoWo", "history");
            int countdownId = AlarmDao.getDelayId(this.item.getId(), this.outer.controller.activity);
            // A zero from getDelayId means no linked countdown, so nothing more is deleted.
            if (countdownId != 0)
            {
                AlarmDao.deleteAlarm(countdownId, this.outer.controller.activity);
                AlarmDao.deleteDelay(countdownId, this.outer.controller.activity);
            }
        } else {
            // The history id is read before the move, because the log line below uses it.
            String time = this.outer.controller.activity.logHelper.getClockRecord(item.getId());
            AlarmDao.moveAlarmToTable(this.outer.controller.activity, item.getId(), "WoWo", "history");

            int countdownId = AlarmDao.getDelayId(item.getId(), this.outer.controller.activity);
            if (countdownId != 0)
            {
                AlarmDao.deleteAlarm(countdownId, this.outer.controller.activity);
                AlarmDao.deleteDelay(countdownId, this.outer.controller.activity);
            }
            this.outer.controller.activity.logHelper.logEntry("clocks",
                    this.outer.controller.activity.logHelper.queryMaxId(this.outer.controller.activity, "4") + "-" +
                            this.outer.controller.activity.logHelper.getVolumePercent(this.outer.controller.activity) + "-" + "4" + "-" + time);
        }

        // The dialog closes first. Then the clock list reloads and alarms are refreshed from the
        // updated tables.
        dialog.cancel();
        this.outer.controller.activity.reloadClocks();
        AlarmRepository.refreshAlarms(this.outer.controller.activity);
    }
}
