/*
 * Handles an alarm broadcast that carries a serialized Alarm under the "alarm" extra. If
 * AlarmRepository reports the named app available, it opens the alert screen with that alarm;
 * otherwise it asks AlarmRepository to notify the user.
 */
package com.pelvaria.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvaria.alarm.AlarmRepository;
import com.pelvaria.model.Alarm;
import com.norbelia.ttclock.AlarmAlertActivity;

/**
 * <p>
 * Description:<br />
 * 接收闹钟提醒广播,根据WoWo的检查结果，分别用不同方式处理<br />
 * <p>
 */
public class AlarmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        final Alarm alarm = (Alarm) intent.getSerializableExtra("alarm");

        if (AlarmRepository.isAppAvailable(context, "WoWo")) {
            Intent intents = new Intent(context, AlarmAlertActivity.class);
            intents.putExtra("alarm", alarm);
            // A receiver context has no activity task of its own, so the new-task flag is required
            // to start an activity from here.
            intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intents);
        } else {
            AlarmRepository.notifyUser(context);
        }

    }

}
