package com.norbelia.ttclock;

import android.view.View;

/**
 * Click handler that asks the activity to rebuild its clock list.
 */
class ListRefreshClickListener implements View.OnClickListener {

    final ClockListController holder;

    ListRefreshClickListener(ClockListController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.reloadClocks();
    }
}
