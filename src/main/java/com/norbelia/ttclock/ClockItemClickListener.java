/*
 * Tap handler made for each row with that row's alarm. In edit mode it toggles the alarm's id in
 * the activity's shared selection set and redraws the list; otherwise it opens the settings screen
 * for the alarm's type under request 1.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

import com.pelvaria.model.Alarm;

/**
 * A tap on a row: in edit mode it selects or unselects the alarm, otherwise it opens the alarm's
 * settings screen in mode 2.
 */
class ClockItemClickListener implements View.OnClickListener {

    final ClockListController controller;
    private final Alarm alarm;

    ClockItemClickListener(ClockListController controller, Alarm alarm) {
        this.controller = controller;
        this.alarm = alarm;
    }

    @Override
    public void onClick(View v) {
        if (controller.activity.editMode == 2) {
            // remove returns false when the id was not there, so one call both tests and
            // unselects, and a second tap adds the id back.
            if (!controller.activity.selectedIds.remove(alarm.getId())) {
                controller.activity.selectedIds.add(alarm.getId());
            }
            // Multi-select turns off when the last alarm is unselected; the redraw then updates
            // every checkbox.
            controller.multiSelect = !controller.activity.selectedIds.isEmpty();
            controller.notifyDataSetChanged();
        } else {
            // settingsScreenOf picks the settings activity from the label, and the same label goes
            // in as "type" for that screen's category.
            Intent intent = new Intent(controller.context, WoWoDeskClockActivity.settingsScreenOf(alarm.getLabel()))
                    .putExtra("mode", 2).putExtra("type", alarm.getLabel()).putExtra("alarm", alarm);
            controller.activity.startActivityForResult(intent, 1);
        }
    }
}
