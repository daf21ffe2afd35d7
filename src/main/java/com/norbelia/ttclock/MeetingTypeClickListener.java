/*
 * Opens the alarm settings screen for a new meeting clock, passing mode 1 and the meeting type,
 * with request code 1 for the result.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class MeetingTypeClickListener implements View.OnClickListener {

    final WoWoDeskClockActivity activity;

    MeetingTypeClickListener(WoWoDeskClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, AlarmSetting1Activity.class).putExtra("mode", 1).putExtra("type", "会议");
        this.activity.startActivityForResult(intent, 1);
    }
}
