/*
 * Handles the button on one ringtone row, acting on the adapter's mode. Mode 1 broadcasts the
 * row's file name and path under the action "WOWORINGTONE_SET", then finishes the activity. Mode 0
 * saves the path under the preference key "_ringing", passes path and name to UserLogManager, and
 * shows a toast naming the new default ringtone. Mode 2 does the same as mode 0 and then finishes
 * the activity. Any other mode does nothing.
 */
package com.pelvaria.ringtone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelvaria.alarm.PreferencesUtils;
import com.pelvaria.alarm.UserLogManager;

import java.util.Map;

class RingtoneClickListener implements View.OnClickListener {

	final RingtoneAdapter adapter;
	/**
	 * Fixed when getView creates the listener, so it indexes adapter.items as the list stands at
	 * click time.
	 */
	private final int position;

	RingtoneClickListener(RingtoneAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(1==adapter.mode){
        	Intent intent=new Intent("WOWORINGTONE_SET");
        	intent.putExtra("musicName", ((Map) adapter.items.get(position)).get("FileName").toString());
        	intent.putExtra("path", ((Map) adapter.items.get(position)).get("path").toString());
        	adapter.context.sendBroadcast(intent);
        	// The adapter's context must be an Activity, otherwise this cast throws
        	// ClassCastException.
        	Activity activity=(Activity)adapter.context;
        	activity.finish();
        	
        }
        else if(adapter.mode==0){
        	String path=((Map) adapter.items.get(position)).get("path").toString();
        	String ringname = ((Map) adapter.items.get(position)).get("FileName").toString();
        	// The path is saved to preferences before UserLogManager is told, so both hold the
        	// same value once the toast appears.
        	PreferencesUtils.saveString(adapter.context, "_ringing", path);
        	
            UserLogManager.getInstance().setRingtone(path,ringname);
        	Toast.makeText(adapter.context, "设置'" +ringname + "'为默认闹钟铃声", Toast.LENGTH_SHORT)
			.show();
        }
        else if(2==adapter.mode){
        	String path=((Map) adapter.items.get(position)).get("path").toString();
        	String ringname = ((Map) adapter.items.get(position)).get("FileName").toString();
        	PreferencesUtils.saveString(adapter.context, "_ringing", path);
        	
            UserLogManager.getInstance().setRingtone(path,ringname);
        	Toast.makeText(adapter.context, "设置'" +ringname + "'为默认闹钟铃声", Toast.LENGTH_SHORT)
			.show();
        	Activity activity=(Activity)adapter.context;
        	activity.finish();
		}
	}
}
