/*
 * Shows the time left on a countdown alarm, or zero for a new one, on hour, minute and second
 * wheels, along with its ringtone. The save listener, chosen by mode, uses createAlarm to build
 * the alarm it stores. The ringtone arrives through a broadcast receiver registered here and
 * unregistered in onDestroy.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.pelvaria.alarm.AlarmPlayer;
import com.pelvaria.alarm.UserLogManager;
import com.pelvaria.model.Alarm;
import com.pelvaria.receiver.RingtoneSetReceiver;
import com.pelvaria.timepicker.NumericWheelAdapter;
import com.pelvaria.timepicker.WheelView;
import com.pelvaria.ui.TabLauncherListener;

import java.util.Calendar;

/**
 * Settings screen of the 倒计时 alarm: it rings after the hours, minutes and seconds of its wheels.
 * Int extra "mode" 1 makes a new one; mode 2 edits the Alarm passed as Serializable extra "alarm".
 */
public class AlarmSetting3Activity extends Activity {
	WheelView hourWheel;
	WheelView minuteWheel;
	WheelView secondWheel;
	Button saveButton;
	String ringtone;
	TextView ringtoneText;
	String alarmLabel;
	Alarm editingAlarm;
	UserLogManager statistics;
	private RingtoneSetReceiver ringtoneReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_setting3);
		statistics = UserLogManager.getInstance(this);
		alarmLabel = getIntent().getStringExtra("type");
		boolean editing = getIntent().getIntExtra("mode", 1) == 2;
		// Seconds left to show; it stays 0 for a new alarm, so every wheel starts at 00.
		int left = 0;
		if (editing) {
			editingAlarm = (Alarm) getIntent().getSerializableExtra("alarm");
			ringtone = editingAlarm.getRingtone();
			// The wheels show the time still left, up to 23:59:59.
			left = (int) Math.min(Math.max(0, editingAlarm.getCalendar().getTimeInMillis()
					- System.currentTimeMillis()) / 1000, 24 * 3600 - 1);
		} else {
			// A new alarm rings the default ringtone of the setting row.
			ringtone = statistics.getRingtoneTitle() + "|" + statistics.getRingtonePath();
			// createAlarm copies this placeholder's 300 s interval and other defaults into the
			// saved alarm.
			editingAlarm = new Alarm(Calendar.getInstance(), true, alarmLabel, ringtone, false, 300, 0, 0, 0, false);
		}

		hourWheel = (WheelView) findViewById(R.id.hour_wheel);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hourWheel.setLabel("时");
		// For example, 3725 s left shows hour 1; 3725 / 60 % 60 gives minute 2 and 3725 % 60 gives
		// second 5.
		hourWheel.setCurrentItem(left / 3600);
		hourWheel.addScrollingListener(new EmptyWheelListenerOne(this));
		minuteWheel = (WheelView) findViewById(R.id.minute_wheel);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setLabel("分");
		minuteWheel.setCurrentItem(left / 60 % 60);
		minuteWheel.addScrollingListener(new EmptyWheelListenerOne(this));
		secondWheel = (WheelView) findViewById(R.id.second_wheel);
		secondWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		secondWheel.setLabel("秒");
		secondWheel.setCurrentItem(left % 60);
		secondWheel.addScrollingListener(new EmptyWheelListenerTwo(this));

		ringtoneText = (TextView) findViewById(R.id.ringtone_text);
		ringtoneText.setText(AlarmPlayer.getRingtoneTitle(ringtone));
		// A ringtone picked here comes back through ringtoneReceiver, not as an activity result.
		ringtoneText.setOnClickListener(new TabLauncherListener(this, 1));

		saveButton = (Button) findViewById(R.id.save_button);
		saveButton.setOnClickListener(
				editing ? new SaveTimerAlarmSimpleClickListener(this) : new SaveTimerAlarmClickListener(this));
		findViewById(R.id.cancel_button).setOnClickListener(new Setting3CancelClickListener(this));

		ringtoneReceiver = new RingtoneSetReceiver(new RingtonePickResultListener(this));
		AlarmSetting1Activity.registerRingtoneReceiver(this, ringtoneReceiver);
	}

	@Override
	protected void onDestroy() {
		// This screen makes no player, so only the receiver needs undoing.
		unregisterReceiver(ringtoneReceiver);
		super.onDestroy();
	}

	/**
	 * The alarm that the save buttons write: the type name as label, its code as category.
	 */
	Alarm createAlarm(Calendar calendar) {
		// Unlike the other settings screens, this one also takes the snooze interval from
		// editingAlarm, which is 300 s for a new alarm.
		return new Alarm(calendar, true, alarmLabel, ringtone, editingAlarm.getVibrate(),
				editingAlarm.getDelayInSecs(), editingAlarm.getType(), editingAlarm.getRepeat(),
				Integer.parseInt(statistics.mapTypeToCode(alarmLabel)), editingAlarm.getShakeToDelay());
	}
}
