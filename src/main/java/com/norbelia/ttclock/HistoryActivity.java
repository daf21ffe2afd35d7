/*
 * Shows the alarms stored in the history table. The clear button's listener and each row's adapter
 * receive this activity so they can act on it.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.pelvaria.alarm.AlarmRepository;

import java.util.List;

/**
 * Lists the alarms of table history; each row can be restored, and clear deletes them all.
 */
public class HistoryActivity extends Activity {

	ListView historyListView;
	/**
	 * The raw rows from AlarmRepository, shared with the HistoryAdapter. The list is replaced on
	 * every load.
	 */
	List historyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_history);

		historyListView = (ListView) findViewById(R.id.historyListView);
		findViewById(R.id.historyClear).setOnClickListener(new HistoryClearClickListener(this));
		loadHistory();
	}

	/**
	 * Reads the rows of table history into historyList and shows them.
	 */
	void loadHistory() {
		// Runs on create and can be called again after a restore or clear. A new adapter is built
		// over the new list rather than updating the old one.
		historyList = AlarmRepository.getAlarms(this, "history");
		historyListView.setAdapter(new HistoryAdapter(this, this, historyList));
	}
}
