/*
 * Opens the memo editor screen for a new memo clock with mode 1 and the memo type extra, using
 * request code 1 for its result.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class NoteTypeClickListener implements View.OnClickListener {

    final WoWoDeskClockActivity activity;

    NoteTypeClickListener(WoWoDeskClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, AlarmSetting2Activity.class).putExtra("mode", 1).putExtra("type", "备忘");
        this.activity.startActivityForResult(intent, 1);
    }
}
