/*
 * Confirm button of the snooze interval dialog: it copies the pending choice into delayInSecs and
 * shows the matching option text.
 */
package com.norbelia.ttclock;

import android.content.DialogInterface;

class IntervalConfirmListener2 implements DialogInterface.OnClickListener {

    final AlarmSetting1Activity activity;

    IntervalConfirmListener2(AlarmSetting1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Until confirm, delayInSecs keeps its old value.
        this.activity.delayInSecs = this.activity.pendingDelay;
        this.activity.intervalText.setText(this.activity.intervalOptions[this.activity.intervalIndex]);
    }
}
