/*
 * Opens the weekday multi-choice dialog backed by the activity's weekdaySelected array;
 * WeekdayChoiceListener handles ticks, and RepeatSelectListener builds the repeat mask on confirm.
 */
package com.norbelia.ttclock;

import android.view.View;

import com.pelvaria.alarm.ChoiceDialogs;

class OpenRepeatDialogClickListener implements View.OnClickListener {

    final AlarmSetting1Activity activity;

    OpenRepeatDialogClickListener(AlarmSetting1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The confirm listener reads weekdaySelected afterwards, so both listeners share that
        // array.
        ChoiceDialogs.showMultiChoiceDialog(this.activity,
                this.activity.weekdayNames,
                this.activity.weekdaySelected,
                new WeekdayChoiceListener(this.activity),
                new RepeatSelectListener(this.activity)
        );
    }
}
