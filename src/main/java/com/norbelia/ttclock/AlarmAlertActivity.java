/*
 * Runs one alarm alert from start to end. onCreate reads the alarm, sets up the snooze, dismiss
 * and stop buttons, starts WakeUpService, starts the looping ringtone and any vibration, and
 * schedules message 1 on AlarmAlertHandler after RINGING_TIME. onStop sends message 2. The
 * handler, the notifier and the button listeners all read this activity's fields, so onCreate
 * assigns those fields before anything can fire. getDelayInfo and recordDelay serve snoozing: the
 * snoozed copy is written first, then its id is read as the table's highest and linked to the
 * original alarm.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Window;
import android.widget.TextView;

import com.pelvaria.alarm.AlarmNotifier;
import com.pelvaria.alarm.AlarmPlayer;
import com.pelvaria.alarm.AlarmRepository;
import com.pelvaria.alarm.UserLogManager;
import com.pelvaria.database.AlarmDatabaseHelper;
import com.pelvaria.model.Alarm;
import com.pelvaria.service.WakeUpService;

/**
 * The ringing screen, started by AlarmsReceiver with the Alarm as extra "alarm". It shows the
 * alarm's label and time, wakes the screen through WakeUpService, plays the alarm's ringtone in a
 * loop and vibrates when the alarm says so, until snooze, dismiss or stop is pressed or the ringing
 * time has passed.
 */
public class AlarmAlertActivity extends Activity {

	/**
	 * Read from the "alarm" extra in onCreate; the label, time, ringtone and vibrate flag shown
	 * and played all come from it.
	 */
	Alarm alarm;
	AlarmPlayer alarmPlayer;
	AlarmRepository repository;
	/**
	 * Receives message 1 once the ringing time has passed and message 2 from onStop.
	 */
	AlarmAlertHandler handler;
	/**
	 * Created after the handler in onCreate; its constructor records the start time that
	 * isTimedOut measures from.
	 */
	AlarmAlertNotifier alarmNotifier;
	/**
	 * Kept in a field so that code outside onCreate can reach the vibrator that runs the repeating
	 * pattern.
	 */
	Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alarm_alert);

		// The cast expects the extra to hold an Alarm; every step below reads from it.
		alarm = (Alarm) getIntent().getSerializableExtra("alarm");
		// The alarm may start the app: snooze and dismiss write alarms, which refresh the notification.
		AlarmNotifier.getInstance().setContext(getApplicationContext());
		repository = new AlarmRepository(this);
		handler = new AlarmAlertHandler(this);
		alarmNotifier = new AlarmAlertNotifier(this);

		((TextView) findViewById(R.id.alertLabel)).setText(alarm.getLabel());
		((TextView) findViewById(R.id.alertTime)).setText(AlarmRepository.formatDate(alarm.getCalendar(), "HH:mm"));
		findViewById(R.id.alertSnooze).setOnClickListener(new AlarmSnoozeClickListener(this));
		findViewById(R.id.alertDismiss).setOnClickListener(new AlarmDismissClickListener(this));
		findViewById(R.id.alertStop).setOnClickListener(new AlarmStopClickListener(this));

		startService(new Intent(this, WakeUpService.class));
		// An empty ringtone plays the default alarm sound.
		alarmPlayer = new AlarmPlayer(this, new MediaPlayer());
		alarmPlayer.playSound(AlarmPlayer.getRingtonePath(alarm.getRingtone()), true);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Boolean.TRUE.equals treats a null vibrate flag as off instead of failing on unboxing.
		if (Boolean.TRUE.equals(alarm.getVibrate())) {
			// The pattern waits 500 ms and then vibrates for 1000 ms; repeat index 0 restarts it
			// from the first entry, so it keeps going until it is cancelled.
			vibrator.vibrate(new long[] { 500, 1000 }, 0);
		}
		// Nobody answered when this message arrives.
		handler.sendEmptyMessageDelayed(1, AlarmAlertNotifier.RINGING_TIME);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A screen that is closing (the back key) ends the alert; one that is only hidden rings on.
		handler.sendEmptyMessage(2);
	}

	/**
	 * The id of the snoozed copy just written: the highest id of table WoWo.
	 */
	int getDelayInfo() {
		// This relies on the snoozed copy being the last row inserted. Call it right after that
		// insert and before any other alarm is saved, or it returns another row's id.
		return UserLogManager.getInstance().queryMaxId(this, "2");
	}

	/**
	 * Links the snoozed copy delayId to the alarm alarmId in table delayInfo, where dismiss finds it.
	 */
	void recordDelay(int alarmId, int delayId) {
		// Each call opens its own writable database for one insert and closes it at once, so no
		// connection is held between snoozes.
		ContentValues values = new ContentValues();
		values.put("WoWoClock_id", alarmId);
		values.put("delay_id", delayId);
		SQLiteDatabase database = new AlarmDatabaseHelper(this).getWritableDatabase();
		database.insert("delayInfo", null, values);
		database.close();
	}
}
