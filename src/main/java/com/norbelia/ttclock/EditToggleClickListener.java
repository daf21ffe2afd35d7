/*
 * Edit button of the desk clock screen: it toggles editMode between 1 and 2, swaps the button
 * drawable, and re-sorts the clock list with ClockComparator before redrawing.
 */
package com.norbelia.ttclock;

import android.view.View;

import java.util.Collections;

class EditToggleClickListener implements View.OnClickListener {

    final WoWoDeskClockActivity activity;

    EditToggleClickListener(WoWoDeskClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.editMode == 1)
        {
            this.activity.editMode = 2;
            this.activity.editButton.setBackgroundResource(R.drawable.edit);
            // The list is sorted in place before notifyDataSetChanged, so the adapter draws the
            // new order in the new mode.
            Collections.sort(this.activity.clockList, new ClockComparator(this.activity));
            this.activity.adapter.notifyDataSetChanged();
        }
        else if (this.activity.editMode == 2)
        {
            this.activity.editMode = 1;
            Collections.sort(this.activity.clockList, new ClockComparator(this.activity));
            this.activity.adapter.notifyDataSetChanged();
            this.activity.editButton.setBackgroundResource(R.drawable.clock_edit);

        }
    }
}
