/*
 * Completion listener that resets one recording row's icon to the yyf drawable and redraws the
 * list; the row is the context-menu position given at construction.
 */
package com.norbelia.ttclock;

import android.media.MediaPlayer;
import android.widget.AdapterView;

import java.util.Map;

class RecordItemCompletionListener implements MediaPlayer.OnCompletionListener {
	private final AdapterView.AdapterContextMenuInfo info;
	
	final RecordRingtoneActivity activity;

	RecordItemCompletionListener(RecordRingtoneActivity activity, AdapterView.AdapterContextMenuInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		((Map) activity.recordList.get(info.position)).put("isImage", R.drawable.yyf);
		activity.adapter.notifyDataSetChanged();
	}
}
