/*
 * Closes the alarm settings screen without calling setResult or saving the edited alarm.
 */
package com.norbelia.ttclock;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener {

    final AlarmSetting1Activity activity;

    CloseActivityClickListener(AlarmSetting1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
