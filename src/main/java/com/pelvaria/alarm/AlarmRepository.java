/*
 * Links the alarm database to AlarmManager. Every read opens the database through
 * AlarmDatabaseHelper, walks a cursor and closes both, so no connection outlives a call. An
 * alarm's PendingIntent is identified by AlarmsReceiver and the alarm id as request code. Setting
 * it again with FLAG_UPDATE_CURRENT therefore replaces the earlier one with the current Alarm, and
 * a lookup with FLAG_NO_CREATE finds it for cancelling. refreshAlarms is the whole scheduling
 * pass. The static calendar helpers build times with 1-based months and zeroed seconds, and the
 * text helpers format them in Chinese for the screens.
 */
package com.pelvaria.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norbelia.ttclock.AlarmSetting2Activity;
import com.norbelia.ttclock.MainTabHostActivity;
import com.norbelia.ttclock.R;
import com.norbelia.ttclock.WoWoDeskClockActivity;
import com.pelvaria.database.AlarmDatabaseHelper;
import com.pelvaria.model.Alarm;
import com.pelvaria.receiver.AlarmsReceiver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reads alarms from the database, sets them with AlarmManager (one PendingIntent per alarm id, sent
 * to AlarmsReceiver with the Alarm under "alarm"), and the calendar and text helpers of the screens.
 */
public class AlarmRepository {

	/**
	 * Used only by removeAlarm. Every other method takes its own Context.
	 */
	private final Context context;

	public AlarmRepository(Context context) {
		this.context = context;
	}

	/**
	 * Sets every enabled alarm of table WoWo whose time is still ahead, and cancels the others
	 * (off, passed or no longer in the table). An enabled alarm with a weekday mask whose time has
	 * passed first moves on to its next ring time, written to its row. The repeat switch of the
	 * dated screens (生日, 备忘) and snoozed copies (type 2) are no weekday mask.
	 */
	public static void refreshAlarms(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long now = System.currentTimeMillis();
		Set<Integer> set = new HashSet<Integer>();
		for (Alarm alarm : getAlarms(context, "WoWo")) {
			Calendar time = alarm.getCalendar();
			// Example: a weekday alarm with mask 0x7F stored for yesterday at 07:30. todayAt gives
			// today at 07:30, and nextRepeatTime returns it if still ahead, otherwise tomorrow at
			// 07:30. The row is then updated so the table and the schedule agree.
			if (alarm.getIsOn() && alarm.getRepeat() != 0 && alarm.getType() != 2 && time.getTimeInMillis() <= now
					&& WoWoDeskClockActivity.settingsScreenOf(alarm.getLabel()) != AlarmSetting2Activity.class) {
				alarm.setCalendar(nextRepeatTime(todayAt(null, time.get(Calendar.HOUR_OF_DAY),
						time.get(Calendar.MINUTE)), alarm.getRepeat()));
				AlarmDao.updateAlarm(context, AlarmDao.toContentValues(alarm), alarm.getId());
			}
			// Enabled alarms at or before now are left off the schedule. This covers one-off
			// alarms that have passed, which keep their row and time.
			if (alarm.getIsOn() && alarm.getCalendar().getTimeInMillis() > now) {
				alarmManager.set(AlarmManager.RTC_WAKEUP, alarm.getCalendar().getTimeInMillis(),
						alarmIntent(context, alarm.getId(), alarm, PendingIntent.FLAG_UPDATE_CURRENT));
				// Records every id that was set, so the loop below cancels all others.
				set.add(alarm.getId());
			}
		}
		// sqlite_sequence keeps the highest id ever issued for WoWo, so ids of deleted rows are
		// cancelled too. With no row ever inserted it is 0 and the loop does not run.
		int lastId = lastId(context);
		for (int id = 1; id <= lastId; id++) {
			if (!set.contains(id)) {
				cancel(context, id);
			}
		}
	}

	/**
	 * Every alarm of table, in the table's order.
	 */
	public static List<Alarm> getAlarms(Context context, String table) {
		// A null selection and null args read every row.
		return readAlarms(context, table, null, null);
	}

	public static Alarm getAlarm(Context context, int id, String table) {
		// The id goes in as a string argument. An id with no row gives null.
		List<Alarm> alarms = readAlarms(context, table, "_id=?", new String[] { id + "" });
		return alarms.isEmpty() ? null : alarms.get(0);
	}

	/**
	 * The enabled alarm that rings next, or null when none is ahead.
	 */
	public static Alarm getLatestAlarm(Context context, String table) {
		Alarm latest = null;
		long now = System.currentTimeMillis();
		// Only rows with isOn=1 are read. The time must be strictly after now, and on equal times
		// the first row read is kept.
		for (Alarm alarm : readAlarms(context, table, "isOn=1", null)) {
			long time = alarm.getCalendar().getTimeInMillis();
			if (time > now && (latest == null || time < latest.getCalendar().getTimeInMillis())) {
				latest = alarm;
			}
		}
		return latest;
	}

	/**
	 * Whether the app's alarm database still holds the named table, so the alert screen can read
	 * and move the alarm. The database is not created by this check.
	 */
	public static boolean isAppAvailable(Context context, String table) {
		// The file is checked first because opening a missing database read-only does not create
		// it and fails instead. A missing file reads as false.
		File file = context.getDatabasePath("alarms");
		if (!file.exists()) {
			return false;
		}
		SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// sqlite_master lists the tables of the database, so a row for the name means the table
		// exists.
		Cursor cursor = database.rawQuery("select name from sqlite_master where type='table' and name=?",
				new String[] { table });
		boolean result = cursor.moveToNext();
		cursor.close();
		database.close();
		return result;
	}

	/**
	 * Tells the user in the status bar that an alarm went off while its data was not available.
	 */
	public static void notifyUser(Context context) {
		Intent intent = new Intent(context, MainTabHostActivity.class);
		// SINGLE_TOP reuses MainTabHostActivity when it is already on top instead of stacking a
		// new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Notification id 1 is fixed, so each call replaces the previous notice. FLAG_IMMUTABLE is
		// required for PendingIntents on newer platforms.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("闹钟时间到了")
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 1, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(1, notification);
	}

	public void removeAlarm(int id) {
		cancel(context, id);
	}

	/**
	 * FLAG_NO_CREATE returns null when nothing was ever set for this id, so unknown ids cost
	 * nothing. The intent is cancelled both in AlarmManager and on itself, so later lookups with
	 * FLAG_NO_CREATE return null.
	 */
	private static void cancel(Context context, int id) {
		PendingIntent pendingIntent = alarmIntent(context, id, null, PendingIntent.FLAG_NO_CREATE);
		if (pendingIntent != null) {
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
			pendingIntent.cancel();
		}
	}

	/**
	 * Extras are not part of PendingIntent matching, so a null alarm still finds the intent that
	 * was set with one. Only the request code separates alarms.
	 */
	private static PendingIntent alarmIntent(Context context, int id, Alarm alarm, int flags) {
		Intent intent = new Intent(context, AlarmsReceiver.class);
		if (alarm != null) {
			intent.putExtra("alarm", alarm);
		}
		return PendingIntent.getBroadcast(context, id, intent, flags | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Reads the autoincrement counter of WoWo. When it has no row, the result stays 0.
	 */
	private static int lastId(Context context) {
		int id = 0;
		SQLiteDatabase database = new AlarmDatabaseHelper(context).getReadableDatabase();
		Cursor cursor = database.rawQuery("select seq from sqlite_sequence where name=?",
				new String[] { "WoWo" });
		if (cursor.moveToNext()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		database.close();
		return id;
	}

	/**
	 * Columns are looked up by name. The stored month is 1-based, as calendarOf expects. Seconds
	 * are set after calendarOf, which zeroes them.
	 */
	private static List<Alarm> readAlarms(Context context, String table, String selection,
			String[] args) {
		List<Alarm> alarms = new ArrayList<Alarm>();
		SQLiteDatabase database = new AlarmDatabaseHelper(context).getReadableDatabase();
		Cursor cursor = database.query(table, null, selection, args, null, null, null);
		while (cursor.moveToNext()) {
			Calendar calendar = calendarOf(cursor.getInt(cursor.getColumnIndex("year")),
					cursor.getInt(cursor.getColumnIndex("month")),
					cursor.getInt(cursor.getColumnIndex("day")),
					cursor.getInt(cursor.getColumnIndex("hour")),
					cursor.getInt(cursor.getColumnIndex("minute")));
			calendar.set(Calendar.SECOND, cursor.getInt(cursor.getColumnIndex("second")));
			alarms.add(new Alarm(cursor.getInt(cursor.getColumnIndex("_id")), calendar,
					cursor.getInt(cursor.getColumnIndex("isOn")) == 1,
					cursor.getString(cursor.getColumnIndex("label")),
					cursor.getString(cursor.getColumnIndex("ringtone")),
					cursor.getInt(cursor.getColumnIndex("vibrate")) == 1,
					cursor.getInt(cursor.getColumnIndex("delayInSecs")),
					cursor.getInt(cursor.getColumnIndex("type")),
					cursor.getInt(cursor.getColumnIndex("repeat")),
					cursor.getInt(cursor.getColumnIndex("category")),
					cursor.getInt(cursor.getColumnIndex("shakeToDelay")) == 1));
		}
		cursor.close();
		database.close();
		return alarms;
	}

	/**
	 * The first length characters of text, followed by "..." when it is longer.
	 */
	public static String truncate(String text, int length) {
		// Example: truncate("meeting", 4) gives "meet...". Text of exactly length characters is
		// returned unchanged.
		return text.length() > length ? text.substring(0, length) + "..." : text;
	}

	/**
	 * The day of calendar; style 1 includes the year.
	 */
	public static String formatDay(Calendar calendar, int style) {
		// Any style other than 1 gives month and day only.
		return formatDate(calendar, style == 1 ? "yyyy年MM月dd日" : "MM月dd日");
	}

	public static String formatDate(Calendar calendar, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
	}

	/**
	 * The repeat mask as text. Bit 0 is Sunday (option 7), bits 1 to 6 are Monday to Saturday
	 * (options 1 to 6), 0x7F is every day and 0 rings once.
	 */
	public static String formatRepeat(int mask) {
		// Example: mask 3 has bits 0 and 1. The loop runs i from 1 to 7, and i % 7 maps 7 to bit
		// 0, so Monday comes first and Sunday last: "周一 周日". Bits above 6 are never read.
		if (mask == 0) {
			return "只响一次";
		}
		if ((mask & 0x7F) == 0x7F) {
			return "每天";
		}
		String[] names = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= 7; i++) {
			if ((mask & (1 << (i % 7))) != 0) {
				text.append(text.length() == 0 ? "" : " ").append(names[i % 7]);
			}
		}
		return text.toString();
	}

	/**
	 * The time from now to calendar, in at most parts units, from the largest one that is not zero,
	 * for example "1天2小时" or "30秒".
	 */
	public static String describeFromNow(Calendar calendar, int parts) {
		// Seconds are rounded, and a past time counts as 0. The values are days, then hours,
		// minutes and seconds within the next unit. The first unit shown is the largest non-zero
		// one, but never past seconds, so zero gives "0秒". Inner zeros are left out but still use
		// up a part. Example: 86430 s is 1 day, 0 h, 0 min, 30 s; with parts 2 it gives "1天".
		long seconds = Math.max(0, Math.round((calendar.getTimeInMillis() - System.currentTimeMillis()) / 1000.0));
		long[] values = { seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60 };
		String[] units = { "天", "小时", "分钟", "秒" };
		int first = 0;
		while (first < 3 && values[first] == 0) {
			first++;
		}
		StringBuilder text = new StringBuilder();
		for (int i = first; i < Math.min(4, first + parts); i++) {
			if (values[i] != 0 || i == first) {
				text.append(values[i]).append(units[i]);
			}
		}
		return text.toString();
	}

	/**
	 * month is 1-based; seconds are 0.
	 */
	public static Calendar calendarOf(int year, int month, int day, int hour, int minute) {
		// clear() also zeroes milliseconds, so two calendars for the same minute compare equal.
		// Calendar months are 0-based, hence month - 1.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day, hour, minute, 0);
		return calendar;
	}

	public static Calendar calendarOfDay(int year, int month, int day) {
		return calendarOf(year, month, day, 0, 0);
	}

	/**
	 * day at hour:minute, or today when day is null.
	 */
	public static Calendar todayAt(Calendar day, int hour, int minute) {
		// Cloning leaves the caller's calendar unchanged. getInstance() starts from the current
		// moment.
		Calendar calendar = day == null ? Calendar.getInstance() : (Calendar) day.clone();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	public static Calendar calendarAfterSeconds(int seconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.SECOND, seconds);
		return calendar;
	}

	/**
	 * The first time from start on whose weekday is in mask and that is still ahead, wrapping into
	 * the next week.
	 */
	public static Calendar nextRepeatTime(Calendar start, int mask) {
		// DAY_OF_WEEK is 1 for Sunday, so Sunday is bit 0. Eight steps reach the same weekday a
		// week later when today's time has already passed. Example: start Wednesday 07:00 already
		// passed, mask 2 (Monday only): it steps through Thursday to Sunday and returns Monday
		// 07:00. A mask with no weekday bits ends eight days after start.
		Calendar calendar = (Calendar) start.clone();
		long now = System.currentTimeMillis();
		for (int i = 0; i < 8; i++) {
			if ((mask & (1 << (calendar.get(Calendar.DAY_OF_WEEK) - 1))) != 0
					&& calendar.getTimeInMillis() > now) {
				return calendar;
			}
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return calendar;
	}

	/**
	 * hour:minute on start's day, or on the next day when that time has passed.
	 */
	public static Calendar nextOnceTime(Calendar start, int hour, int minute) {
		Calendar calendar = todayAt(start, hour, minute);
		// A time equal to now counts as passed and moves to the next day.
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return calendar;
	}

	/**
	 * A copy of calendar moved by seconds (negative moves it earlier).
	 */
	public static Calendar shiftCalendar(Calendar calendar, int seconds) {
		// The copy keeps the original calendar unchanged.
		Calendar shifted = (Calendar) calendar.clone();
		shifted.add(Calendar.SECOND, seconds);
		return shifted;
	}
}
