/*
 * Supplies ringtone rows to a list view from a List of Maps. Each map needs an "isImage" drawable
 * id, a "FileName", an "isSelect" Boolean and, for the click listener, a "path". getView inflates
 * each row, shows the button and highlighted background only on selected entries, and attaches a
 * RingtoneClickListener. That listener reads items, context and mode straight from this adapter.
 */
package com.pelvaria.ringtone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelia.ttclock.R;

import java.util.List;
import java.util.Map;

public class RingtoneAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	List items;
	Context context;
	int mode;

	public RingtoneAdapter(Context context, List items, int mode) {
		this.mInflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.mode = mode;
	}
 
	public int getCount() { 
		return items.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the map at that position.
		return position;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call; convertView is not reused.
		View v = mInflater.inflate(R.layout.ringtones, null);
		ImageView image = (ImageView) v.findViewById(R.id.localimage);
		// The value's toString must parse as an int resource id; any other text throws
		// NumberFormatException.
		image.setImageResource(Integer.parseInt(((Map) items.get(position))
				.get("isImage").toString()));

		TextView name = (TextView) v.findViewById(R.id.localring);
		name.setText(((Map) items.get(position)).get("FileName").toString());

		LinearLayout background = (LinearLayout) v.findViewById(R.id.ring_bg);
		// A missing "isSelect" key yields null, and unboxing that null throws
		// NullPointerException.
		final boolean isSelect = (Boolean) ((Map) items.get(position))
				.get("isSelect");
		Button button = (Button) v.findViewById(R.id.localbut);

		button.setVisibility(isSelect ? Button.VISIBLE : Button.INVISIBLE);
		background.setBackgroundResource(isSelect ? R.drawable.musicbg : android.R.color.transparent);
		// setMinimumHeight takes pixels, so rows are at least 80 px tall whatever the screen
		// density.
		background.setMinimumHeight(80);
		
		button.setOnClickListener(new RingtoneClickListener(this, position));
		return v;
	}
	
}
