/*
 * Restore button for one history row: moves that alarm's record out of the "history" table into
 * another table through AlarmDao, reloads the history list, then shows a toast.
 */
package com.norbelia.ttclock;

import android.view.View;
import android.widget.Toast;

import com.pelvaria.alarm.AlarmDao;
import com.pelvaria.model.Alarm;

class HistoryRestoreClickListener implements View.OnClickListener {
	private final Alarm alarm;
	
	final HistoryAdapter adapter;
	
	HistoryRestoreClickListener(HistoryAdapter adapter, Alarm alarm) {
		this.adapter = adapter;
		this.alarm = alarm;
	}
	
	@Override
	public void onClick(View v) {
		AlarmDao.moveAlarmToTable(adapter.activity, alarm.getId(), "history", "WoWo");
		adapter.activity.loadHistory();
		Toast.makeText(adapter.activity, "闹钟已恢复", 4000).show();
	}
}
