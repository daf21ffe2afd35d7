/*
 * Item click handler for the local ringtone list that previews or stops a ringtone and keeps each
 * row map's "image" icon and "isSelect" flag matching selectedPosition, where -1 means nothing has
 * been chosen yet.
 */
package com.norbelia.ttclock;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class RingtoneItemClickListener implements AdapterView.OnItemClickListener {
	final LocalRingtoneActivity activity;

	RingtoneItemClickListener(LocalRingtoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicking the row that is already selected toggles it: if playing, it stops and shows
		// yyf; if idle, it replays its "path" and shows localstop.
		if (activity.selectedPosition == position) {
			if (activity.ringtonePlayer.isPlaying()) {
				((Map) activity.ringtoneList.get(position)).put("image", R.drawable.yyf);
				activity.ringtonePlayer.stop();
			} else {
				((Map) activity.ringtoneList.get(position)).put("image", R.drawable.localstop);
				activity.ringtonePlayer.playSound(((Map) activity.ringtoneList.get(position)).get("path").toString(), false);
			}
		} else {
			// For example, with selectedPosition 1 and a click on row 3, row 1 reverts to yyf and
			// unselected, row 3 plays, and selectedPosition becomes 3.
			if (activity.selectedPosition != -1) {
				((Map) activity.ringtoneList.get(activity.selectedPosition)).put("image", R.drawable.yyf);
				((Map) activity.ringtoneList.get(activity.selectedPosition)).put("isSelect", false);
			}
			((Map) activity.ringtoneList.get(position)).put("image", R.drawable.localstop);
			activity.ringtonePlayer.playSound(((Map) activity.ringtoneList.get(position)).get("path").toString(), false);
		}
		((Map) activity.ringtoneList.get(position)).put("isSelect", true);
		activity.selectedPosition = position;
		activity.mediaPlayer.setOnCompletionListener(new RingtoneCompletionListener(this, position));
		activity.adapter.notifyDataSetChanged();
	}
}
