/*
 * Loads the alarm being edited, or a default new one, into fields shared with its listeners: year,
 * month and day wheels with the weekday as a label, an optional time of day, the snooze interval,
 * the repeat toggle, the ringtone and the volume. The time panel stays hidden behind a summary row
 * until a time exists, either from the edited alarm or from the picker that returns under request
 * 2. The save listener, chosen by mode, builds the alarm with createAlarm. The ringtone receiver
 * is registered through AlarmSetting1Activity's helper; onDestroy unregisters it and releases the
 * player.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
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
import com.pelvaria.timepicker.WheelView;
import com.pelvaria.ui.TabLauncherListener;

import java.util.Calendar;

/**
 * Settings screen of the dated alarms, 生日 and 备忘. Int extra "mode" 1 makes a new alarm of the
 * type named by string extra "type"; mode 2 edits the Alarm passed as Serializable extra "alarm".
 */
public class AlarmSetting2Activity extends Activity {
	// The week wheel holds one blank item; its label shows the weekday of the chosen date.
	private static final String[] WEEK_VALUES = { "" };

	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	WheelView weekWheel;
	/**
	 * Time of day to ring. It is null until set, and the time panel is shown only once it is.
	 */
	Calendar timeCalendar;
	int timeOffset;
	View timePanel;
	View timeSummary;
	/**
	 * Snooze interval in seconds; 300 is the first option, 5分钟.
	 */
	int interval = 300;
	int intervalIndex;
	String[] intervalNames = { "5分钟", "10分钟", "15分钟", "20分钟", "25分钟", "30分钟" };
	TextView intervalText;
	/**
	 * Starts equal to interval.
	 */
	int selectedInterval;
	String ringtone;
	TextView ringtoneText;
	AlarmPlayer player;
	int volume;
	int maxVolume;
	String alarmLabel;
	/**
	 * The edited alarm, or for a new one a placeholder whose vibrate, type, repeat and
	 * shake-to-delay createAlarm copies.
	 */
	Alarm editingAlarm;
	UserLogManager statistics;
	private TextView timeText;
	private RingtoneSetReceiver ringtoneReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_setting2);
		statistics = UserLogManager.getInstance(this);
		alarmLabel = getIntent().getStringExtra("type");
		boolean editing = getIntent().getIntExtra("mode", 1) == 2;
		Calendar day;
		if (editing) {
			editingAlarm = (Alarm) getIntent().getSerializableExtra("alarm");
			ringtone = editingAlarm.getRingtone();
			interval = editingAlarm.getDelayInSecs();
			day = editingAlarm.getCalendar();
			// For an edited alarm, day and timeCalendar are the same object, so the date wheels
			// and the time start from one Calendar.
			timeCalendar = day;
		} else {
			// A new alarm rings the default ringtone of the setting row.
			ringtone = statistics.getRingtoneTitle() + "|" + statistics.getRingtonePath();
			day = Calendar.getInstance();
			editingAlarm = new Alarm(day, true, alarmLabel, ringtone, false, interval, 0, 0, 0, false);
		}
		selectedInterval = interval;
		// For example, 900 s gives index 2, shown as 15分钟.
		intervalIndex = interval / 300 - 1;

		yearWheel = (WheelView) findViewById(R.id.year_wheel);
		monthWheel = (WheelView) findViewById(R.id.month_wheel);
		dayWheel = (WheelView) findViewById(R.id.day_wheel);
		weekWheel = (WheelView) findViewById(R.id.week_wheel);
		// day only sets where the wheels start; for a new alarm timeCalendar stays null.
		ChooseTimeActivity.showDate(yearWheel, monthWheel, dayWheel, weekWheel, WEEK_VALUES, day);
		yearWheel.addScrollingListener(new DateWheelChangedListener(this, WEEK_VALUES));
		monthWheel.addScrollingListener(new DateWheelChangedListener(this, WEEK_VALUES));
		// Year and month share one listener class and the day wheel uses another; each gets
		// WEEK_VALUES, the array the week wheel shows.
		dayWheel.addScrollingListener(new DayWheelChangedListener(this, WEEK_VALUES));

		timeSummary = findViewById(R.id.time_summary);
		timeSummary.setOnClickListener(new ShowTimePanelListener(this));
		timePanel = findViewById(R.id.time_panel);
		timeText = (TextView) findViewById(R.id.time_text);
		timeText.setOnClickListener(new OpenHourMinutePickerListener(this));
		// Only an edited alarm starts with the time panel open.
		if (timeCalendar != null) {
			showTime();
		}

		intervalText = (TextView) findViewById(R.id.interval_text);
		// intervalIndex must be 0 to 5, so interval is expected to be a multiple of 300 from 300
		// to 1800.
		intervalText.setText(intervalNames[intervalIndex]);
		intervalText.setOnClickListener(new ShowIntervalDialogListener(this));
		CheckBox repeat = (CheckBox) findViewById(R.id.repeat_check);
		// Any nonzero repeat value ticks the box.
		repeat.setChecked(editingAlarm.getRepeat() != 0);
		repeat.setOnCheckedChangeListener(new RepeatToggleListener(this));
		ringtoneText = (TextView) findViewById(R.id.ringtone_text);
		ringtoneText.setText(AlarmPlayer.getRingtoneTitle(ringtone));
		// A ringtone picked here comes back through ringtoneReceiver, not as an activity result.
		ringtoneText.setOnClickListener(new TabLauncherListener(this, 1));

		player = new AlarmPlayer(this, new MediaPlayer());
		maxVolume = player.getMaxVolume();
		volume = player.getVolume();
		MSeekBar volumeBar = (MSeekBar) findViewById(R.id.volume_bar);
		volumeBar.setMax(maxVolume);
		volumeBar.setProgress(volume);
		volumeBar.setSeekListener(new VolumeSeekBarListener(this));

		findViewById(R.id.save_button).setOnClickListener(
				editing ? new SaveAlarmClickListener(this) : new SaveFutureAlarmClickListener(this));
		findViewById(R.id.cancel_button).setOnClickListener(new Setting2CancelClickListener(this));

		ringtoneReceiver = new RingtoneSetReceiver(new MusicPickResultListener(this));
		AlarmSetting1Activity.registerRingtoneReceiver(this, ringtoneReceiver);
	}

	private void showTime() {
		// HH:mm gives a zero-padded 24-hour time, such as 07:05.
		timeText.setText(AlarmRepository.formatDate(timeCalendar, "HH:mm"));
		// The panel takes the summary row's place on screen.
		timePanel.setVisibility(View.VISIBLE);
		timeSummary.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 is the hour and minute picker; if the pick is cancelled, the current time
		// stays.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			timeCalendar = (Calendar) data.getSerializableExtra("Calendar");
			showTime();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(ringtoneReceiver);
		player.release();
		super.onDestroy();
	}

	/**
	 * The alarm that the save buttons write: the type name as label, its code as category.
	 */
	Alarm createAlarm(Calendar calendar) {
		// Ringtone and interval come from the fields; vibrate, type, repeat and shake-to-delay
		// come from editingAlarm.
		return new Alarm(calendar, true, alarmLabel, ringtone, editingAlarm.getVibrate(), interval,
				editingAlarm.getType(), editingAlarm.getRepeat(),
				Integer.parseInt(statistics.mapTypeToCode(alarmLabel)), editingAlarm.getShakeToDelay());
	}

	/**
	 * month is 1-based.
	 */
	int getDaysInMonth(int year, int month) {
		// Uses the same helper as the date picker, so both screens count days the same way.
		return ChooseTimeActivity.getDaysInMonth(year, month);
	}

	String getWeekday(int year, int month, int day) {
		// Returns one of "星期日" to "星期六", by the same rule as the date picker.
		return ChooseTimeActivity.getWeekday(year, month, day);
	}
}
