/*
 * Opens the countdown editor for a new clock: mode 1 and the countdown type go as extras, and
 * request code 1 tags the result.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class CountdownTypeClickListener implements View.OnClickListener {

    final WoWoDeskClockActivity activity;

    CountdownTypeClickListener(WoWoDeskClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, AlarmSetting3Activity.class).putExtra("mode", 1).putExtra("type", "倒计时");
        this.activity.startActivityForResult(intent, 1);
    }
}
