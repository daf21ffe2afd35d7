/*
 * Renders the download rows from maps shared with DownloadRingtoneActivity. The state line is
 * worked out on every getView from statusStore and the static ringtoneCache, so
 * notifyDataSetChanged is all a progress update needs. Each row also gets a new set button
 * listener bound to its position.
 */
package com.norbelia.ttclock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Rows of the download list in list order: name, artist and state (downloaded, percentage while
 * downloading, or size when not downloaded); the set button shows on the selected row.
 */
class RingtoneListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	List items;

	final DownloadRingtoneActivity activity;

	RingtoneListAdapter(DownloadRingtoneActivity activity, Context context, List items) {
		this.activity = activity;
		this.mInflater = LayoutInflater.from(context);
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the map. Callers index items directly instead.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		// Recycled views are reused as they are. Every field is set again below, so nothing from
		// an older row stays visible.
		if (view == null) {
			view = mInflater.inflate(R.layout.ringtones, null);
		}
		Map ringtone = (Map) items.get(position);
		String url = ringtone.get("url").toString();
		String state;
		// The order matters: downloaded takes priority over a leftover cache entry, and the cache
		// over the size.
		if (activity.statusStore.getStatus(url) == 3) {
			state = "已下载";
		} else if (DownloadRingtoneActivity.ringtoneCache.containsKey(url)) {
			state = "下载中 " + DownloadRingtoneActivity.ringtoneCache.get(url) + "%";
		} else {
			// The size is in bytes and is shown as whole KB, so 163840 gives "160KB".
			state = Long.parseLong(ringtone.get("size").toString()) / 1024 + "KB";
		}
		((ImageView) view.findViewById(R.id.localimage)).setImageResource((Integer) ringtone.get("image"));
		((TextView) view.findViewById(R.id.localring)).setText(ringtone.get("name") + " - "
				+ ringtone.get("artist") + "  " + ringtone.get("duration") + "\n" + state);
		// Every map must hold a Boolean under isSelect, because a missing key fails when unboxed.
		boolean isSelect = (Boolean) ringtone.get("isSelect");
		Button button = (Button) view.findViewById(R.id.localbut);
		button.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
		// A new listener on every call keeps the button tied to the row this recycled view now
		// shows.
		button.setOnClickListener(new DownloadSetClickListener(this, position));
		LinearLayout background = (LinearLayout) view.findViewById(R.id.ring_bg);
		// The selected row gets the musicbg background. All other rows get a transparent one.
		background.setBackgroundResource(isSelect ? R.drawable.musicbg : android.R.color.transparent);
		return view;
	}
}
