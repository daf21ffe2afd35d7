package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

import com.pelvaria.model.Alarm;

/**
 * A tap on a row: in edit mode it selects or unselects the alarm, otherwise it opens the alarm's
 * settings screen in mode 2.
 */
class ClockItemClickListener implements View.OnClickListener {

    final ClockListController holder;
    private final Alarm alarm;

    ClockItemClickListener(ClockListController holder, Alarm alarm) {
        this.holder = holder;
        this.alarm = alarm;
    }

    @Override
    public void onClick(View v) {
        if (holder.activity.editMode == 2) {
            if (!holder.activity.selectedIds.remove(alarm.getId())) {
                holder.activity.selectedIds.add(alarm.getId());
            }
            holder.multiSelect = !holder.activity.selectedIds.isEmpty();
            holder.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(holder.context, WoWoDeskClockActivity.settingsScreenOf(alarm.getLabel()))
                    .putExtra("mode", 2).putExtra("type", alarm.getLabel()).putExtra("alarm", alarm);
            holder.activity.startActivityForResult(intent, 1);
        }
    }
}
