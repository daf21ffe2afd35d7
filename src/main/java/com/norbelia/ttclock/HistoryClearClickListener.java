/*
 * Click handler that deletes every alarm in the history list from the "history" table, one id at a
 * time; with an empty list it shows a toast instead.
 */
package com.norbelia.ttclock;

import android.view.View;
import android.widget.Toast;

import com.pelvaria.alarm.AlarmDao;
import com.pelvaria.model.Alarm;

class HistoryClearClickListener implements View.OnClickListener {
	final HistoryActivity activity;

	HistoryClearClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.historyList.size() != 0) {
			for (int i = 0; i < activity.historyList.size(); i++) {
				AlarmDao.deleteFromTable(activity, ((Alarm) activity.historyList.get(i)).getId(), "history");
			}
			// loadHistory runs once, after all of the deletions, so the list is rebuilt a single
			// time.
			activity.loadHistory();
		} else {
			Toast.makeText(activity, "无历史记录", 4000).show();
		}
	}
}
