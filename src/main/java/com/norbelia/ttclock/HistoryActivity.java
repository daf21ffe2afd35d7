package com.norbelia.ttclock;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.pelvaria.alarm.AlarmRepository;
import com.pelvaria.database.AlarmDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the alarms of table history; each row can be restored, and clear deletes them all.
 */
public class HistoryActivity extends Activity {

	ListView historyListView;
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
		List ids = new ArrayList();
		SQLiteDatabase database = new AlarmDatabaseHelper(this).getReadableDatabase();
		Cursor cursor = database.query("history", new String[] { "_id" }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			ids.add(cursor.getInt(0));
		}
		cursor.close();
		database.close();

		historyList = new ArrayList();
		for (Object id : ids) {
			historyList.add(AlarmRepository.getAlarm(this, (Integer) id, "history"));
		}
		historyListView.setAdapter(new HistoryAdapter(this, this, historyList));
	}
}
