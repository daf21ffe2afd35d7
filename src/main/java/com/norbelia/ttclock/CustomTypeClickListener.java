/*
 * Starts the full alarm settings screen for a new custom clock with mode 1 and request code 1.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class CustomTypeClickListener implements View.OnClickListener {

    final WoWoDeskClockActivity activity;

    CustomTypeClickListener(WoWoDeskClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The type popup is closed before the new screen starts.
        this.activity.popup.dismiss();
        Intent intent = new Intent(this.activity, AlarmSetting1Activity.class).putExtra("mode", 1).putExtra("type", "自定义");
        this.activity.startActivityForResult(intent, 1);
    }
}
