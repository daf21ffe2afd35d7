/*
 * A long press on the clock list flips the activity's edit mode between 1 and 2 and redraws the
 * list; other values stay unchanged.
 */
package com.norbelia.ttclock;

import android.view.View;
import android.widget.Toast;

class EditModeLongClickListener implements View.OnLongClickListener {

    final ClockListController controller;

    EditModeLongClickListener(ClockListController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onLongClick(View view) {
        if (controller.activity.editMode == 1)
        {
            controller.activity.editMode = 2;
            // The hint toast shows only when switching from mode 1 to mode 2.
            Toast.makeText(controller.context, "长按进入编辑模式", Toast.LENGTH_SHORT).show();
            controller.activity.adapter.notifyDataSetChanged();
        }
        else if (controller.activity.editMode == 2)
        {
            controller.activity.editMode = 1;
            controller.activity.adapter.notifyDataSetChanged();
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
