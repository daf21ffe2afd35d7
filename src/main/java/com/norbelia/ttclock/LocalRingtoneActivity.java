/*
 * Lists the device's internal ringtone and alarm sounds from MediaStore as maps that
 * RingtoneAdapter renders. Previews play through one AlarmPlayer wrapping a single MediaPlayer.
 * selectedPosition records the row whose icon onPause must reset.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import com.pelvaria.alarm.AlarmPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统的来电铃声和闹钟铃声，点击试听，行上的按钮按 mode 设置铃声。
 */
public class LocalRingtoneActivity extends Activity {

	List ringtoneList = new ArrayList();
	RingtoneAdapter adapter;
	MediaPlayer mediaPlayer;
	AlarmPlayer ringtonePlayer;
	/**
	 * Taken from the launching intent's "mode" extra, and 0 when the extra is absent.
	 */
	int mode;
	int selectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mode = getIntent().getIntExtra("mode", 0);
		mediaPlayer = new MediaPlayer();
		ringtonePlayer = new AlarmPlayer(this, mediaPlayer);

		// Only the file path and title columns are read, for rows flagged as a ringtone or as an
		// alarm, sorted by title.
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
				new String[] { "_data", "title" }, "is_ringtone=? or is_alarm=?",
				new String[] { "1", "1" }, "title asc");
		// A null cursor leaves the list empty instead of failing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Map map = new HashMap();
				// Every row starts with the idle yyf icon and unselected. The keys image,
				// musicName, isSelect and path are the row fields the adapter receives.
				map.put("image", R.drawable.yyf);
				map.put("musicName", cursor.getString(cursor.getColumnIndex("title")));
				map.put("isSelect", false);
				map.put("path", cursor.getString(cursor.getColumnIndex("_data")));
				ringtoneList.add(map);
			}
			cursor.close();
		}

		// The ListView is built in code and set as the whole content, with no layout file.
		ListView listView = new ListView(this);
		adapter = new RingtoneAdapter(this, this, ringtoneList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RingtoneItemClickListener(this));
		setContentView(listView);
	}

	// 离开时停止试听，恢复该行的图标
	@Override
	protected void onPause() {
		super.onPause();
		ringtonePlayer.stop();
		if (selectedPosition != -1) {
			((Map) ringtoneList.get(selectedPosition)).put("image", R.drawable.yyf);
			adapter.notifyDataSetChanged();
		}
	}
}
