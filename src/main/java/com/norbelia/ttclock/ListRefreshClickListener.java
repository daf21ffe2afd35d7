/*
 * Click handler that asks the activity behind the list controller to reload its clock list.
 */
package com.norbelia.ttclock;

import android.view.View;

class ListRefreshClickListener implements View.OnClickListener {

    final ClockListController controller;

    ListRefreshClickListener(ClockListController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.activity.reloadClocks();
    }
}
