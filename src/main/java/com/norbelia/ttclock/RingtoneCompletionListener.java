/*
 * When a ringtone preview finishes, resets the "image" icon of the row captured at construction to
 * yyf and refreshes the ringtone adapter.
 */
package com.norbelia.ttclock;

import android.media.MediaPlayer;

import java.util.Map;

class RingtoneCompletionListener implements MediaPlayer.OnCompletionListener {
	private final int position;
	
	final RingtoneItemClickListener parent;
	
	RingtoneCompletionListener(RingtoneItemClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		((Map) parent.activity.ringtoneList.get(position)).put("image", R.drawable.yyf);
		parent.activity.adapter.notifyDataSetChanged();
	}
}
