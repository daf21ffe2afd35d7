package com.norbelia.ttclock;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelvaria.alarm.AlarmRepository;
import com.pelvaria.service.WakeUpService;

/**
 * Message handler for the alert screen. What 1 to 3 chooses between cancelling notification 0 and
 * ending the alert.
 */
class AlarmAlertHandler extends Handler {

    final AlarmAlertActivity activity;

    AlarmAlertHandler(AlarmAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Cancels notification 0 if a notifier exists. Then it ends the alert only if the
            // alert has timed out.
            case 1:
                if (this.activity.alarmNotifier.notifier != null) {
                    this.activity.alarmNotifier.notifier.cancel(0);
                }
                if (this.activity.alarmNotifier.isTimedOut())
                {
                    this.activity.alarmNotifier.finishAlert();
                }
                break;
            // Ends the alert once isDone reports true. The notification is not touched in this
            // case.
            case 2:
                if (this.activity.alarmNotifier.isDone())
                {
                    this.activity.alarmNotifier.finishAlert();
                }
                break;

            // Only cancels notification 0, and the alert keeps running.
            case 3:
                if (this.activity.alarmNotifier.notifier != null) {
                    this.activity.alarmNotifier.notifier.cancel(0);
                }
                break;
        }
    }

    /**
     * Ends what the alert runs besides its sound: pending messages, vibration and WakeUpService.
     * Then sets the alarms again, so an alarm with weekday repeats is set for its next day at once.
     */
    void release() {
        removeCallbacksAndMessages(null);
        activity.vibrator.cancel();
        activity.stopService(new Intent(activity, WakeUpService.class));
        AlarmRepository.refreshAlarms(activity);
    }
}
