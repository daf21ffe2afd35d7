/*
 * Closes the add-clock chooser with RESULT_OK and the memo type name in the "typeName" extra, the
 * same shape of result as the other type choices.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AddNoteClickListener implements View.OnClickListener {

    final AddClockActivity activity;

    AddNoteClickListener(AddClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("typeName", "备忘");
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
