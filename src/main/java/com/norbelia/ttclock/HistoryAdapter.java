/*
 * List adapter for the history screen: each row shows an alarm's time as HH:mm, its label cut to
 * five characters, a day string and its repeat days, plus a restore button bound to that alarm.
 * Rows come from the list passed to the constructor, whose items must be Alarm objects.
 */
package com.norbelia.ttclock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelvaria.alarm.AlarmRepository;
import com.pelvaria.model.Alarm;

import java.util.List;

class HistoryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List mList;
	
	final HistoryActivity activity;
	
	public HistoryAdapter(HistoryActivity activity, Context context, List list) {
		this.activity = activity;
		
		mInflater = LayoutInflater.from(context);
		mList = list;
	}
	
	public int getCount() {
		return this.mList.size();
	}
	
	/**
	 * Returns the position number itself rather than the stored Alarm.
	 */
	public Object getItem(int position) {
		return position;
	}
	
	public long getItemId(int position) {
		return 0;
	}
	
	public View getView(int position, View view, ViewGroup viewgroup) {
		// A fresh row is inflated on every call, so the recycled view passed in is ignored and
		// rows keep no state between calls.
		view = mInflater.inflate(R.layout.menu_history_item, null);
		Alarm alarm = (Alarm) mList.get(position);

		TextView timeDisplayTextView = (TextView) view.findViewById(R.id.timeDisplay);
		TextView labelTextView = (TextView) view.findViewById(R.id.laber);
		TextView dayTextView = (TextView) view.findViewById(R.id.day);
		TextView daysOfWeekView = (TextView) view.findViewById(R.id.daysOfWeek);
		Button button = (Button) view.findViewById(R.id.huifu);
		
		timeDisplayTextView.setText(AlarmRepository.formatDate(
				alarm.getCalendar(), "HH:mm"));
		labelTextView.setText(AlarmRepository.truncate(alarm.getLabel()
				.toString(), 5));
		dayTextView.setText(AlarmRepository.formatDay(
				alarm.getCalendar(), 1));
		daysOfWeekView.setText(AlarmRepository.formatRepeat(alarm.getRepeat()));
		
		button.setOnClickListener(new HistoryRestoreClickListener(this, alarm));
		
		return view;
	}
}
