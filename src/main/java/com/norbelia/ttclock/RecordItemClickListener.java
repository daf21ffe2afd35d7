/*
 * Item click handler for the recordings list that starts or stops playback and keeps each row
 * map's "isImage" icon and "isSelect" flag matching the activity's selectedPosition, where -1
 * means no row has been chosen yet.
 */
package com.norbelia.ttclock;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final RecordRingtoneActivity activity;

	RecordItemClickListener(RecordRingtoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicking the row that is already selected toggles it: if playing, it stops and shows
		// yyf; if idle, it replays its "path" and shows localstop.
		if (activity.selectedPosition == position) {
			if (activity.recordPlayer.isPlaying()) {
				((Map) activity.recordList.get(position)).put("isImage", R.drawable.yyf);
				activity.recordPlayer.stop();
			} else {
				((Map) activity.recordList.get(position)).put("isImage", R.drawable.localstop);
				activity.recordPlayer.playSound(((Map) activity.recordList.get(position)).get("path").toString(), false);
			}
		} else {
			// For example, with selectedPosition 2 and a click on row 5, row 2 reverts to yyf and
			// unselected, row 5 plays, and selectedPosition becomes 5.
			if (activity.selectedPosition != -1) {
				((Map) activity.recordList.get(activity.selectedPosition)).put("isImage", R.drawable.yyf);
				((Map) activity.recordList.get(activity.selectedPosition)).put("isSelect", false);
			}
			((Map) activity.recordList.get(position)).put("isImage", R.drawable.localstop);
			activity.recordPlayer.playSound(((Map) activity.recordList.get(position)).get("path").toString(), false);
		}
		((Map) activity.recordList.get(position)).put("isSelect", true);
		activity.selectedPosition = position;
		activity.mediaPlayer.setOnCompletionListener(new RecordPlaybackCompletionListener(this, position));
		activity.adapter.notifyDataSetChanged();
	}
}
