/*
 * Loads the alarm being edited, or builds a default one, into fields that many listeners read and
 * change: the hour and minute wheels, an optional day, the repeat mask, the snooze interval, the
 * ringtone, vibrate and volume. onActivityResult takes the day picked on ChooseTimeActivity under
 * request 1. The save listener, chosen by mode, calls buildAlarm to combine these fields into the
 * Alarm to store. A broadcast receiver registered here brings in a ringtone picked elsewhere;
 * onDestroy unregisters it and releases the player used for volume.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvaria.alarm.AlarmPlayer;
import com.pelvaria.alarm.AlarmRepository;
import com.pelvaria.alarm.UserLogManager;
import com.pelvaria.model.Alarm;
import com.pelvaria.mseekbar.MSeekBar;
import com.pelvaria.receiver.RingtoneSetReceiver;
import com.pelvaria.timepicker.NumericWheelAdapter;
import com.pelvaria.timepicker.WheelView;
import com.pelvaria.ui.TabLauncherListener;

import java.util.Calendar;

/**
 * Settings screen of the 起床, 会议 and 自定义 alarms. Int extra "mode" 1 makes a new alarm of the
 * type named by string extra "type"; mode 2 edits the Alarm passed as Serializable extra "alarm".
 */
public class AlarmSetting1Activity extends Activity {
	Alarm alarm;
	/**
	 * The chosen day. It stays null for a new alarm, and for an edited one whose day has passed,
	 * and while it is null no day text is shown.
	 */
	Calendar date;
	/**
	 * Gives the wheels their starting hour and minute; onActivityResult replaces it with the
	 * picked day.
	 */
	Calendar dateCalendar;
	WheelView hourWheel;
	WheelView minuteWheel;
	/**
	 * Weekday bits as this class reads them: bit 0 is 周日 (index 7 of the arrays), bits 1 to 6 are
	 * 周一 to 周六, and 0x7F is every day.
	 */
	int repeatMask;
	String[] weekdayNames = { "每天", "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	/**
	 * Index 0 is 每天 and indexes 1 to 7 follow weekdayNames; onCreate fills it from repeatMask.
	 */
	boolean[] weekdaySelected = new boolean[8];
	String[] intervalOptions = { "5分钟", "10分钟", "15分钟", "20分钟", "25分钟", "30分钟" };
	/**
	 * Position in intervalOptions, worked out from delayInSecs in onCreate.
	 */
	int intervalIndex;
	/**
	 * Starts equal to delayInSecs.
	 */
	int pendingDelay;
	/**
	 * Snooze interval in seconds. The default of 300 is the first option, 5分钟, and each later
	 * option adds 300.
	 */
	int delayInSecs = 300;
	TextView intervalText;
	TextView ringtoneText;
	/**
	 * Ringtone stored as a title and a path joined by |, as a new alarm builds it below.
	 */
	String musicPath;
	AlarmPlayer alarmPlayer;
	View basicPanel;
	View expandedPanel;
	TextView repeatText;
	UserLogManager logHelper;
	int volumeProgress;
	int volumeMax;
	/**
	 * Type name from the "type" extra. buildAlarm uses it as the label and, through mapTypeToCode,
	 * as the category.
	 */
	String alarmLabel;
	private TextView dateText;
	private RingtoneSetReceiver ringtoneReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_setting1);
		logHelper = UserLogManager.getInstance(this);
		alarmLabel = getIntent().getStringExtra("type");
		// A missing mode counts as 1, a new alarm.
		boolean editing = getIntent().getIntExtra("mode", 1) == 2;
		if (editing) {
			alarm = (Alarm) getIntent().getSerializableExtra("alarm");
			musicPath = alarm.getRingtone();
			delayInSecs = alarm.getDelayInSecs();
			repeatMask = alarm.getRepeat();
			dateCalendar = alarm.getCalendar();
			// The alarm keeps its own day while that is still ahead; otherwise the time goes on today.
			if (dateCalendar.after(Calendar.getInstance())) {
				// date and dateCalendar now share one Calendar object, so a change to one shows in
				// the other.
				date = dateCalendar;
			}
		} else {
			// A new alarm rings the default ringtone of the setting row.
			musicPath = logHelper.getRingtoneTitle() + "|" + logHelper.getRingtonePath();
			dateCalendar = Calendar.getInstance();
			// buildAlarm later reads only the vibrate, type and shake-to-delay of this
			// placeholder; everything else comes from the fields.
			alarm = new Alarm(dateCalendar, true, alarmLabel, musicPath, false, delayInSecs, 0, 0, 0, false);
		}
		pendingDelay = delayInSecs;
		// For example, 600 s gives index 1, shown as 10分钟, and 1800 s gives index 5, shown as
		// 30分钟.
		intervalIndex = delayInSecs / 300 - 1;
		// 每天 is ticked only when all seven bits are set.
		weekdaySelected[0] = repeatMask == 0x7F;
		// Bit 0 is 周日, kept at the last index.
		weekdaySelected[7] = (repeatMask & 1) != 0;
		for (int i = 1; i < 7; i++) {
			// For example, mask 0x06 ticks 周一 and 周二, bits 1 and 2.
			weekdaySelected[i] = (repeatMask & (1 << i)) != 0;
		}

		hourWheel = (WheelView) findViewById(R.id.hour_wheel);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hourWheel.setLabel("时");
		// Wheel items start at 0, so the item index equals the hour, and likewise the minute
		// below.
		hourWheel.setCurrentItem(dateCalendar.get(Calendar.HOUR_OF_DAY));
		hourWheel.addScrollingListener(new WheelScrollListener(this));
		minuteWheel = (WheelView) findViewById(R.id.minute_wheel);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setLabel("分");
		minuteWheel.setCurrentItem(dateCalendar.get(Calendar.MINUTE));
		minuteWheel.addScrollingListener(new WheelScrollListener(this));

		dateText = (TextView) findViewById(R.id.date_text);
		// The day text stays empty unless date was set above.
		if (date != null) {
			dateText.setText(AlarmRepository.formatDay(date, 1));
		}
		dateText.setOnClickListener(new OpenChooseTimeClickListener(this));
		repeatText = (TextView) findViewById(R.id.repeat_text);
		repeatText.setText(AlarmRepository.formatRepeat(repeatMask));
		repeatText.setOnClickListener(new OpenRepeatDialogClickListener(this));
		findViewById(R.id.repeat_reset).setOnClickListener(new ResetRepeatClickListener(this));
		ringtoneText = (TextView) findViewById(R.id.ringtone_text);
		ringtoneText.setText(AlarmPlayer.getRingtoneTitle(musicPath));
		// A ringtone picked here comes back through ringtoneReceiver, not as an activity result.
		ringtoneText.setOnClickListener(new TabLauncherListener(this, 1));

		basicPanel = findViewById(R.id.basic_panel);
		basicPanel.setOnClickListener(new ShowPanelClickListener(this));
		expandedPanel = findViewById(R.id.expanded_panel);
		intervalText = (TextView) findViewById(R.id.interval_text);
		// intervalIndex must be 0 to 5, so delayInSecs is expected to be a multiple of 300 from
		// 300 to 1800.
		intervalText.setText(intervalOptions[intervalIndex]);
		intervalText.setOnClickListener(new IntervalPickerClickListener(this));
		CheckBox vibrate = (CheckBox) findViewById(R.id.vibrate_check);
		vibrate.setChecked(alarm.getVibrate());
		vibrate.setOnCheckedChangeListener(new AlarmSwitchCheckListener(this));

		// The player gives the volume bar its range and starting value; onDestroy releases it.
		alarmPlayer = new AlarmPlayer(this, new MediaPlayer());
		volumeMax = alarmPlayer.getMaxVolume();
		volumeProgress = alarmPlayer.getVolume();
		MSeekBar volumeBar = (MSeekBar) findViewById(R.id.volume_bar);
		volumeBar.setMax(volumeMax);
		volumeBar.setProgress(volumeProgress);
		volumeBar.setSeekListener(new VolumeSeekBarListener2(this));

		// Mode 2 gets the update listener and mode 1 the save listener; both write the alarm that
		// buildAlarm makes.
		findViewById(R.id.save_button).setOnClickListener(
				editing ? new UpdateAlarmClickListener(this) : new SaveAlarmClickListener2(this));
		findViewById(R.id.close_button).setOnClickListener(new CloseActivityClickListener(this));

		ringtoneReceiver = new RingtoneSetReceiver(new MusicPickedListener(this));
		// Registered last, once every field the pick listener can change exists.
		registerRingtoneReceiver(this, ringtoneReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the day picker; if the pick is cancelled, the current day stays.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The returned Calendar becomes both date and dateCalendar; the hour and minute wheels
			// keep their positions.
			date = (Calendar) data.getSerializableExtra("Calendar");
			dateCalendar = date;
			dateText.setText(AlarmRepository.formatDay(date, 1));
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate, before the activity goes away.
		unregisterReceiver(ringtoneReceiver);
		alarmPlayer.release();
		super.onDestroy();
	}

	/**
	 * The alarm that save and update write: the type name as label, its code as category.
	 */
	Alarm buildAlarm(Calendar calendar) {
		// parseInt needs mapTypeToCode to return digits for this label; vibrate, type and
		// shake-to-delay come from alarm, and the rest from the fields.
		return new Alarm(calendar, true, alarmLabel, musicPath, alarm.getVibrate(), delayInSecs, alarm.getType(),
				repeatMask, Integer.parseInt(logHelper.mapTypeToCode(alarmLabel)), alarm.getShakeToDelay());
	}

	/**
	 * Hears "WOWORINGTONE_SET", which the ringtone chooser (or another app) sends with the picked
	 * "musicName" and "path". Android 13 and later want the exported flag said.
	 */
	static void registerRingtoneReceiver(Context context, RingtoneSetReceiver receiver) {
		// The action has to match the one the sender broadcasts.
		IntentFilter filter = new IntentFilter("WOWORINGTONE_SET");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver.
			context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}
}
