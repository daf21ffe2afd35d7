/*
 * Stop button of the alert: it silences the player, runs the handler's release and closes the
 * screen; unlike dismiss, it writes nothing to the database.
 */
package com.norbelia.ttclock;

import android.view.View;

class AlarmStopClickListener implements View.OnClickListener {

    final AlarmAlertActivity activity;

    AlarmStopClickListener(AlarmAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.alarmPlayer.stop();
        this.activity.handler.release();
        this.activity.finish();
    }
}
