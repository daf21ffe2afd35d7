/*
 * Clears the repeat mask to 0 on click; the repeat text on screen is not updated here.
 */
package com.norbelia.ttclock;

import android.view.View;

class ResetRepeatClickListener implements View.OnClickListener {

    final AlarmSetting1Activity activity;

    ResetRepeatClickListener(AlarmSetting1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.repeatMask = 0;
    }
}
