/*
 * When playback finishes, sets the "isImage" icon of the row captured at construction back to the
 * yyf drawable and refreshes the recordings adapter.
 */
package com.norbelia.ttclock;

import android.media.MediaPlayer;

import java.util.Map;

class RecordPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	private final int position;
	
	final RecordItemClickListener parent;
	
	RecordPlaybackCompletionListener(RecordItemClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		((Map) parent.activity.recordList.get(position)).put("isImage", R.drawable.yyf);
		parent.activity.adapter.notifyDataSetChanged();
	}
}
