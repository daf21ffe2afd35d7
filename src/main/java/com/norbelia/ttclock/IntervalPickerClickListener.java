package com.norbelia.ttclock;

import android.view.View;

import com.pelvaria.alarm.ChoiceDialogs;

/**
 * Opens a single-choice dialog over intervalOptions; IntervalSelectListener records each tap as a
 * pending delay, and IntervalConfirmListener2 commits it on confirm.
 */
class IntervalPickerClickListener implements View.OnClickListener {

    final AlarmSetting1Activity activity;

    IntervalPickerClickListener(AlarmSetting1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChoiceDialogs.showSingleChoiceDialog(this.activity, this.activity.intervalOptions,
                new IntervalSelectListener(this.activity),
                new IntervalConfirmListener2(this.activity));
    }
}
