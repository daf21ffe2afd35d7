/*
 * Records the tapped snooze option: its index for the label and a pending delay in seconds, which
 * stays unapplied until the confirm listener copies it.
 */
package com.norbelia.ttclock;

import android.content.DialogInterface;

class IntervalSelectListener implements DialogInterface.OnClickListener {

    final AlarmSetting1Activity activity;

    IntervalSelectListener(AlarmSetting1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.intervalIndex = which;
        // Each index adds five minutes: 0 gives 300 s, 2 gives 900 s (15 min) and 5 gives 1800 s;
        // any other index falls back to 300 s.
        switch (which) {
            case 0:
                this.activity.pendingDelay = 300;
                break;
            case 1:
                this.activity.pendingDelay = 600;
                break;
            case 2:
                this.activity.pendingDelay = 900;
                break;
            case 3:
                this.activity.pendingDelay = 1200;
                break;
            case 4:
                this.activity.pendingDelay = 1500;
                break;
            case 5:
                this.activity.pendingDelay = 1800;
                break;
            default:
                this.activity.pendingDelay = 300;
                break;
        }
    }
}
