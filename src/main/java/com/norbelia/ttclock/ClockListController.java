/*
 * Adapter that reads rows straight from the activity's clockList and draws them from its editMode
 * and selectedIds, so changes there appear only after notifyDataSetChanged. getView reuses a
 * recycled row when it is given one and binds every field and listener again, because a recycled
 * view still holds the previous alarm's state. Row ids are the alarms' own ids.
 */
package com.norbelia.ttclock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvaria.alarm.AlarmRepository;
import com.pelvaria.model.Alarm;

/**
 * Adapter of the clock list. Each row shows time, label, day and repeat, and the time from now; in
 * edit mode (2) also its selection box and delete button.
 */
class ClockListController extends BaseAdapter {
	final WoWoDeskClockActivity activity;
	final Context context;
	/** True while alarms are selected in edit mode; delete then takes them all. */
	boolean multiSelect;

	ClockListController(WoWoDeskClockActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public int getCount() {
		return activity.clockList.size();
	}

	public Object getItem(int position) {
		return activity.clockList.get(position);
	}

	public long getItemId(int position) {
		return activity.clockList.get(position).getId();
	}

	public View getView(int position, View view, ViewGroup parent) {
		// Inflates only when no recycled row is offered; attachToRoot is false because the list
		// adds the row itself.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.clock_list_item, parent, false);
		}
		Alarm alarm = activity.clockList.get(position);
		// The box and the delete button show only when editMode is 2.
		int editVisibility = activity.editMode == 2 ? View.VISIBLE : View.GONE;

		CheckBox select = (CheckBox) view.findViewById(R.id.clockSelect);
		select.setVisibility(editVisibility);
		// The tick is set on every bind, so a reused row does not keep the previous alarm's state.
		select.setChecked(activity.selectedIds.contains(alarm.getId()));
		((TextView) view.findViewById(R.id.clockTime)).setText(AlarmRepository.formatDate(alarm.getCalendar(), "HH:mm"));
		((TextView) view.findViewById(R.id.clockLabel)).setText(alarm.getLabel());
		((TextView) view.findViewById(R.id.clockType)).setText(AlarmRepository.formatDay(alarm.getCalendar(), 1)
				+ " " + AlarmRepository.formatRepeat(alarm.getRepeat()));
		TextView fromNow = (TextView) view.findViewById(R.id.clockFromNow);
		// The text is computed when the row is bound and is not updated until the row is bound
		// again.
		fromNow.setText("距现在" + AlarmRepository.describeFromNow(alarm.getCalendar(), 2));
		fromNow.setOnClickListener(new ListRefreshClickListener(this));
		View delete = view.findViewById(R.id.clockDelete);
		delete.setVisibility(editVisibility);
		// Each bind gives new listeners holding this row's alarm, replacing those left on a reused
		// view.
		delete.setOnClickListener(new HistoryDialogHelper(this, alarm));

		view.setOnClickListener(new ClockItemClickListener(this, alarm));
		// The long-press listener gets this adapter rather than the alarm, so it acts on the list
		// as a whole.
		view.setOnLongClickListener(new EditModeLongClickListener(this));
		return view;
	}
}
