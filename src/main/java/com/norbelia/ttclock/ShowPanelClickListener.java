/*
 * Swaps the settings layout: the expanded panel becomes visible, and the basic panel is removed
 * from layout with GONE rather than just hidden.
 */
package com.norbelia.ttclock;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {

    final AlarmSetting1Activity activity;

    ShowPanelClickListener(AlarmSetting1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.expandedPanel.setVisibility(View.VISIBLE);
        this.activity.basicPanel.setVisibility(View.GONE);
    }
}
