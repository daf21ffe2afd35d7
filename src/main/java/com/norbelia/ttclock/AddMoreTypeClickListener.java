/*
 * Click handler that closes the type popup and opens the full type chooser for a result.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

/**
 * The popup's "更多" entry: AddClockActivity offers every type and returns the chosen "typeName"
 * to request 2.
 */
class AddMoreTypeClickListener implements View.OnClickListener {

    final WoWoDeskClockActivity activity;

    AddMoreTypeClickListener(WoWoDeskClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed first so it does not stay open over the chooser; the chosen type
        // comes back to the main activity's onActivityResult with request code 2.
        this.activity.popup.dismiss();
        this.activity.startActivityForResult(new Intent(this.activity, AddClockActivity.class), 2);
    }
}
