/*
 * Confirm button of the delete dialog: it moves clocks from the "WoWo" table into "history" and
 * deletes their linked delay entries. With multi-select on, it handles every selected clock and
 * then the dialog's item; otherwise it handles only the item and also writes a log line. It then
 * closes the dialog, reloads the list and refreshes the alarms.
 */
package com.norbelia.ttclock;

import android.app.Dialog;
import android.view.View;

import com.pelvaria.alarm.AlarmDao;
import com.pelvaria.alarm.AlarmRepository;
import com.pelvaria.model.Alarm;

import java.util.ArrayList;
import java.util.List;

class DeleteHistoryConfirmListener implements View.OnClickListener {

    final HistoryDialogHelper dialogHelper;
    private final Dialog dialog;
    private final Alarm item;

    DeleteHistoryConfirmListener(HistoryDialogHelper dialogHelper, Alarm item, Dialog dialog) {
        this.dialogHelper = dialogHelper;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The controller's multiSelect flag picks between the whole selection and the single
        // pressed item.
        if (this.dialogHelper.controller.multiSelect) {
            List<Alarm> items = new ArrayList<Alarm>();
            // Fills the new list in place with the clocks the activity has selected.
            WoWoDeskClockActivity.collectSelectedClocks(this.dialogHelper.controller.activity, items);
            for (int i = 0; i < items.size(); i++) {
                AlarmDao.moveAlarmToTable(this.dialogHelper.controller.activity, items.get(i).getId(), "WoWo", "history");
                int countdownId = AlarmDao.getDelayId(items.get(i).getId(), this.dialogHelper.controller.activity);
                AlarmDao.deleteAlarm(countdownId, this.dialogHelper.controller.activity);
                AlarmDao.deleteDelay(countdownId, this.dialogHelper.controller.activity);
            }
            // The dialog's own item follows the loop, with its delay entries deleted only for a
            // non-zero delay id.
            AlarmDao.moveAlarmToTable(this.dialogHelper.controller.activity, this.item.getId(), "WoWo", "history");
            int countdownId = AlarmDao.getDelayId(this.item.getId(), this.dialogHelper.controller.activity);
            if (countdownId != 0)
            {
                AlarmDao.deleteAlarm(countdownId, this.dialogHelper.controller.activity);
                AlarmDao.deleteDelay(countdownId, this.dialogHelper.controller.activity);
            }
        } else {
            // The type code is read before the move, because the log line below uses it.
            String typeCode = this.dialogHelper.controller.activity.logHelper.getClockRecord(item.getId());
            AlarmDao.moveAlarmToTable(this.dialogHelper.controller.activity, item.getId(), "WoWo", "history");

            int countdownId = AlarmDao.getDelayId(item.getId(), this.dialogHelper.controller.activity);
            if (countdownId != 0)
            {
                AlarmDao.deleteAlarm(countdownId, this.dialogHelper.controller.activity);
                AlarmDao.deleteDelay(countdownId, this.dialogHelper.controller.activity);
            }
            // The fields are joined by dashes: the max id for action 4, the volume percent, action
            // code 4 and the type code read above, for example 12-60-4- followed by the code.
            this.dialogHelper.controller.activity.logHelper.logEntry("clocks",
                    this.dialogHelper.controller.activity.logHelper.queryMaxId(this.dialogHelper.controller.activity, "4") + "-" +
                            this.dialogHelper.controller.activity.logHelper.getVolumePercent(this.dialogHelper.controller.activity) + "-" + "4" + "-" + typeCode);
        }

        // Refreshing last lets the scheduled alarms reflect the moved and deleted rows.
        dialog.cancel();
        this.dialogHelper.controller.activity.reloadClocks();
        AlarmRepository.refreshAlarms(this.dialogHelper.controller.activity);
    }
}
