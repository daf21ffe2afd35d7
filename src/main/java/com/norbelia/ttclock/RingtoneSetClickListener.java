/*
 * Set button handler for one ringtone row, branching on the activity's mode. Every handled mode
 * saves the row's path under "_ringing" in preferences. Mode 1 also broadcasts "WOWORINGTONE_SET"
 * with the name and path and then finishes. Mode 0 records the ringtone in UserLogManager and
 * shows a toast but stays open. Mode 2 does the same as mode 0 and then finishes. Any other mode
 * does nothing.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelvaria.alarm.PreferencesUtils;
import com.pelvaria.alarm.UserLogManager;

import java.util.Map;

class RingtoneSetClickListener implements View.OnClickListener {
	private final int position;
	
	final RingtoneAdapter adapter;
	
	RingtoneSetClickListener(RingtoneAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		String path = ((Map) adapter.items.get(position))
				.get("path").toString();
		// The path read above is saved in every branch; mode 1 also reads the map again for the
		// broadcast extras.
		if (1 == adapter.activity.mode) {
			Intent intent = new Intent("WOWORINGTONE_SET");
			intent.putExtra("musicName", ((Map) adapter.items
					.get(position)).get("musicName").toString());
			intent.putExtra("path", ((Map) adapter.items
					.get(position)).get("path").toString());
			PreferencesUtils.saveString(adapter.activity, "_ringing",
					path);
			adapter.activity.sendBroadcast(intent);
			adapter.activity.finish();
		} else if (adapter.activity.mode == 0) {
			String name = ((Map) adapter.items.get(position))
					.get("musicName").toString();
			UserLogManager.getInstance().setRingtone(path, name);
			PreferencesUtils.saveString(adapter.activity, "_ringing",
					path);
			Toast.makeText(adapter.activity, "设置" + name + "为默认闹钟铃声", Toast.LENGTH_SHORT).show();
		}else if (2 == adapter.activity.mode) {
			String name = ((Map) adapter.items.get(position))
					.get("musicName").toString();
			PreferencesUtils.saveString(adapter.activity, "_ringing",
					path);
			UserLogManager.getInstance().setRingtone(path, name);
			Toast.makeText(adapter.activity, "设置" + name + "为默认闹钟铃声", Toast.LENGTH_SHORT).show();
			adapter.activity.finish();
		}
	}
}
