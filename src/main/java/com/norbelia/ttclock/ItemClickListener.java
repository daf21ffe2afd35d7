/*
 * Handles a tap on a download row and branches on the url's state. A downloaded row toggles its
 * preview and becomes the selected row. A row that is downloading, or too large for the free
 * space, only shows a toast. Any other row starts a RingtoneDownloadThread. The handler shares
 * selectedPosition, playingPosition and the static ringtoneCache with the adapter and the download
 * thread, and every branch ends with a list redraw.
 */
package com.norbelia.ttclock;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.Map;

/**
 * Row tap on the download list: a downloaded ringtone (status 3) is selected and played or stopped;
 * any other is downloaded, unless it is downloading already or free space is short.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadRingtoneActivity activity;

	ItemClickListener(DownloadRingtoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map ringtone = (Map) activity.ringtoneList.get(position);
		String url = ringtone.get("url").toString();
		if (activity.statusStore.getStatus(url) == 3) {
			// Only the previously selected row is cleared. Tapping the same row keeps its flags
			// for the play/stop toggle below.
			if (activity.selectedPosition != -1 && activity.selectedPosition != position) {
				((Map) activity.ringtoneList.get(activity.selectedPosition)).put("image", R.drawable.yyf);
				((Map) activity.ringtoneList.get(activity.selectedPosition)).put("isSelect", false);
			}
			// A second tap on the playing row stops it. Any other downloaded row starts playing
			// and becomes the playing row.
			if (activity.playingPosition == position) {
				ringtone.put("image", R.drawable.yyf);
				activity.ringtonePlayer.stop();
				activity.playingPosition = -1;
			} else {
				ringtone.put("image", R.drawable.localstop);
				// The completion listener is set before playback starts, so the icon resets when
				// the clip ends.
				activity.mediaPlayer.setOnCompletionListener(new DownloadCompletionListener(activity));
				activity.ringtonePlayer.playSound(DownloadRingtoneActivity.getRingtonePath(url), false);
				activity.playingPosition = position;
			}
			ringtone.put("isSelect", true);
			activity.selectedPosition = position;
		} else if (DownloadRingtoneActivity.ringtoneCache.containsKey(url)) {
			Toast.makeText(activity, "正在下载，请稍候", Toast.LENGTH_SHORT).show();
		} else if (activity.freeSpace < Long.parseLong(ringtone.get("size").toString())) {
			Toast.makeText(activity, "存储空间不足，无法下载", Toast.LENGTH_SHORT).show();
		} else {
			// Putting 0 before the thread starts makes the row show 0% at once and makes the check
			// above block repeated taps.
			DownloadRingtoneActivity.ringtoneCache.put(url, 0);
			new Thread(new RingtoneDownloadThread(activity, url)).start();
		}
		activity.adapter.notifyDataSetChanged();
	}
}
