/*
 * Closes the add-clock chooser with RESULT_OK, handing back the custom type name under "typeName"
 * to the activity that started it.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AddCustomTypeClickListener implements View.OnClickListener {

    final AddClockActivity activity;

    AddCustomTypeClickListener(AddClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // This uses the same extra key as the other chooser listeners; only the value differs.
        intent.putExtra("typeName", "自定义");
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
