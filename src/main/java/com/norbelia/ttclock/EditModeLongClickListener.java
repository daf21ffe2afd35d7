package com.norbelia.ttclock;

import android.view.View;
import android.widget.Toast;

/**
 * A long press switches editMode between 1 and 2. Any other value is left as it is.
 */
class EditModeLongClickListener implements View.OnLongClickListener {

    final ClockListController holder;

    EditModeLongClickListener(ClockListController holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        if (holder.activity.editMode == 1)
        {
            holder.activity.editMode = 2;
            Toast.makeText(holder.context, "长按进入编辑模式", Toast.LENGTH_SHORT).show();
            holder.activity.adapter.notifyDataSetChanged();
        }
        else if (holder.activity.editMode == 2)
        {
            holder.activity.editMode = 1;
            holder.activity.adapter.notifyDataSetChanged();
        }
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
