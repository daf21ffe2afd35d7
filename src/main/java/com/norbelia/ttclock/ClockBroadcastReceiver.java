/*
 * Broadcast receiver bound to the desk clock screen: any intent it gets, whatever its action,
 * makes the activity reload its clock list.
 */
package com.norbelia.ttclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ClockBroadcastReceiver extends BroadcastReceiver {

    final WoWoDeskClockActivity activity;

    ClockBroadcastReceiver(WoWoDeskClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.activity.reloadClocks();
    }
}
