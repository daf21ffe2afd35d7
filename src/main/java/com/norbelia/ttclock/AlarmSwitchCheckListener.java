/*
 * Copies the vibrate switch state into the edited alarm object on every toggle; the database is
 * not touched here.
 */
package com.norbelia.ttclock;

import android.widget.CompoundButton;

class AlarmSwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AlarmSetting1Activity activity;

    AlarmSwitchCheckListener(AlarmSetting1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.alarm.setVibrate(isChecked);
    }
}
