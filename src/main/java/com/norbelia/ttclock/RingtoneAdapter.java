/*
 * List adapter for the local ringtone screen. Each item is a Map holding "image" (a drawable id
 * parsed from its string form), "musicName" and a Boolean "isSelect". The selected row shows its
 * set button on the musicbg background, while other rows hide the button and stay transparent.
 * Each set button is wired to a RingtoneSetClickListener for its row.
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

class RingtoneAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	List items;
	
	final LocalRingtoneActivity activity;

	public RingtoneAdapter(LocalRingtoneActivity activity, Context context, List items) {
		this.activity = activity;
		
		mInflater = LayoutInflater.from(context);
		this.items = items;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int i) {
		return i;
	}

	public long getItemId(int i) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		RingtoneViewHolder holder;

		// Child views are looked up and cached in a RingtoneViewHolder only for new rows; recycled
		// rows reuse the tag, so every field below is reset on each call.
		if (view == null) {
			view = mInflater.inflate(R.layout.ringtones, null);
			holder = new RingtoneViewHolder();
			holder.image = (ImageView) view
					.findViewById(R.id.localimage);
			holder.name = (TextView) view.findViewById(R.id.localring);
			holder.background = (LinearLayout) view
					.findViewById(R.id.ring_bg);
			holder.button = (Button) view
					.findViewById(R.id.localbut);
			view.setTag(holder);
		} else {
			holder = (RingtoneViewHolder) view.getTag();
		}

		holder.image.setImageResource(Integer.parseInt(((Map) items
				.get(position)).get("image").toString()));
		holder.name.setText(((Map) items.get(position)).get("musicName")
				.toString());
		// Unboxing means a map without an "isSelect" entry throws here, so every item must carry
		// it.
		boolean isSelect = (Boolean) ((Map) items.get(position)).get("isSelect");
		holder.button.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
		holder.background.setBackgroundResource(isSelect ? R.drawable.musicbg : android.R.color.transparent);
		holder.background.setMinimumHeight(80);
		holder.button.setOnClickListener(new RingtoneSetClickListener(this, position));
		return view;
	}
}
