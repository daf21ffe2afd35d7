/*
 * Click handler that swaps the time summary for the full time panel by showing the panel and
 * removing the summary from the layout.
 */
package com.norbelia.ttclock;

import android.view.View;

class ShowTimePanelListener implements View.OnClickListener {
	final AlarmSetting2Activity activity;

	ShowTimePanelListener(AlarmSetting2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.timePanel.setVisibility(View.VISIBLE);
		activity.timeSummary.setVisibility(View.GONE);
	}
}
