/*
 * Click handler that drops the main activity's shared type popup beneath the clicked view.
 */
package com.norbelia.ttclock;

import android.view.View;

/**
 * Add button of the clock list: opens the popup of types below it.
 */
class AddClockClickListener implements View.OnClickListener {

    final WoWoDeskClockActivity activity;

    AddClockClickListener(WoWoDeskClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The popup is anchored to v, so it opens under whichever add button was pressed.
        this.activity.popup.showAsDropDown(v);
    }
}
