/*
 * Keeps the table WoWo on screen as a sorted list and runs the add flow. reloadClocks is the one
 * refresh path. onCreate calls it once the adapter exists. onActivityResult calls it after any OK
 * result other than the type choice. The receiver registered for ACTION_REFRESH is handed this
 * activity. Adding takes two steps: a result with request code 2 carries the chosen type, and the
 * type's settings screen is then started with request code 1, whose OK result reloads the list.
 * The selection lives in selectedIds and is emptied on every reload.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelvaria.alarm.AlarmRepository;
import com.pelvaria.alarm.UserLogManager;
import com.pelvaria.model.Alarm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The clock list: the alarms of table WoWo, edit mode (1 off, 2 on) with selection and delete, and
 * adding by type.
 */
public class WoWoDeskClockActivity extends Activity {
	/**
	 * Broadcast action for ClockBroadcastReceiver. From Tiramisu on, the receiver is registered as
	 * not exported, so only this app's own broadcasts reach it.
	 */
	static final String ACTION_REFRESH = "com.norbelia.ttclock.REFRESH_CLOCK";

	int editMode = 1;
	View editButton;
	List<Alarm> clockList = new ArrayList<Alarm>();
	ClockListController adapter;
	PopupWindow popup;
	UserLogManager logHelper;
	/** Ids of the alarms selected in edit mode. */
	final Set<Integer> selectedIds = new HashSet<Integer>();
	private ClockBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wowo_desk_clock);
		logHelper = UserLogManager.getInstance(this);
		editButton = findViewById(R.id.clockEdit);
		editButton.setOnClickListener(new EditToggleClickListener(this));
		findViewById(R.id.clockAdd).setOnClickListener(new AddClockClickListener(this));

		View types = getLayoutInflater().inflate(R.layout.clock_type_popup, null);
		types.findViewById(R.id.typeMeeting).setOnClickListener(new MeetingTypeClickListener(this));
		types.findViewById(R.id.typeCustom).setOnClickListener(new CustomTypeClickListener(this));
		types.findViewById(R.id.typeCountdown).setOnClickListener(new CountdownTypeClickListener(this));
		types.findViewById(R.id.typeNote).setOnClickListener(new NoteTypeClickListener(this));
		types.findViewById(R.id.typeMore).setOnClickListener(new AddMoreTypeClickListener(this));
		// The popup is focusable, so it takes key and touch input while shown.
		popup = new PopupWindow(types, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Setting a background drawable lets the popup close on an outside touch or back press on
		// older platforms. A transparent one keeps the layout's own look.
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The adapter must exist before reloadClocks runs, because reloadClocks writes
		// adapter.multiSelect and calls notifyDataSetChanged on it.
		adapter = new ClockListController(this, this);
		((ListView) findViewById(R.id.clockListView)).setAdapter(adapter);
		reloadClocks();

		receiver = new ClockBroadcastReceiver(this);
		// The overload that takes an export flag exists only from Tiramisu. Earlier platforms use
		// the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, new IntentFilter(ACTION_REFRESH), RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter(ACTION_REFRESH));
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate. Without it the destroyed activity stays
		// registered and leaks.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Reads table WoWo again in ClockComparator's order and clears the selection.
	 */
	void reloadClocks() {
		// The list is cleared and refilled in place, so the adapter built on clockList sees the
		// new rows without being replaced.
		clockList.clear();
		clockList.addAll(AlarmRepository.getAlarms(this, "WoWo"));
		Collections.sort(clockList, new ClockComparator(this));
		// Ids may belong to rows that were deleted or changed, so the selection starts empty after
		// every reload.
		selectedIds.clear();
		adapter.multiSelect = false;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Appends the selected alarms to items in the list's sorted order, not the order they were
	 * picked. items is not cleared first, and ids no longer in clockList are skipped.
	 */
	static void collectSelectedClocks(WoWoDeskClockActivity activity, List<Alarm> items) {
		for (Alarm alarm : activity.clockList) {
			if (activity.selectedIds.contains(alarm.getId())) {
				items.add(alarm);
			}
		}
	}

	/**
	 * The settings screen of a type: 生日 and 备忘 have dates, 倒计时 a duration, the others a time.
	 */
	public static Class<?> settingsScreenOf(String type) {
		// Comparison is by exact string, so a null or unknown type falls through to
		// AlarmSetting1Activity.
		if ("生日".equals(type) || "备忘".equals(type)) {
			return AlarmSetting2Activity.class;
		} else if ("倒计时".equals(type)) {
			return AlarmSetting3Activity.class;
		}
		return AlarmSetting1Activity.class;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result is ignored before data is touched, since data may then be null.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Any other request code with an OK result, including the settings screen started just
		// below with code 1, reloads the list.
		if (requestCode == 2) {
			// AddClockActivity chose a type: open its settings screen for a new alarm.
			String type = data.getStringExtra("typeName");
			startActivityForResult(new Intent(this, settingsScreenOf(type)).putExtra("mode", 1)
					.putExtra("type", type), 1);
		} else {
			reloadClocks();
		}
	}
}
