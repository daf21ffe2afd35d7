/*
 * Handles the set button of a downloaded row. It reads the row's name, turns its url into the
 * local file path with getRingtonePath, and applies that path according to the activity's mode.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelvaria.alarm.PreferencesUtils;
import com.pelvaria.alarm.UserLogManager;

import java.util.Map;

/**
 * Applies a downloaded ringtone by activity.mode, as the other lists do: 1 broadcasts and closes,
 * 0 sets the default and stays, 2 sets the default and closes.
 */
class DownloadSetClickListener implements View.OnClickListener {
	/**
	 * This index into adapter.items is fixed when getView builds the button. getView makes a new
	 * listener each time, so a recycled row view always carries the position it shows now.
	 */
	private final int position;

	final RingtoneListAdapter adapter;

	DownloadSetClickListener(RingtoneListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		DownloadRingtoneActivity activity = adapter.activity;
		String name = ((Map) adapter.items.get(position)).get("name").toString();
		String path = DownloadRingtoneActivity.getRingtonePath(((Map) adapter.items.get(position)).get("url").toString());
		if (activity.mode == 1) {
			// Every handled mode first stores the path under "_ringing", so the latest choice is
			// remembered even when the screen closes right after.
			PreferencesUtils.saveString(activity, "_ringing", path);
			// Mode 1 does not set a default ringtone. It hands the name and path to any receiver
			// of WOWORINGTONE_SET, then closes.
			Intent intent = new Intent("WOWORINGTONE_SET");
			intent.putExtra("musicName", name);
			intent.putExtra("path", path);
			activity.sendBroadcast(intent);
			activity.finish();
		} else if (activity.mode == 0 || activity.mode == 2) {
			PreferencesUtils.saveString(activity, "_ringing", path);
			UserLogManager.getInstance().setRingtone(path, name);
			Toast.makeText(activity, "设置" + name + "为默认闹钟铃声", Toast.LENGTH_SHORT).show();
			// Mode 0 keeps the chooser open after the toast. Mode 2 closes it.
			if (activity.mode == 2) {
				activity.finish();
			}
		}
	}
}
