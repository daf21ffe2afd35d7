/*
 * Reads and writes alarm rows in SQLite through AlarmDatabaseHelper, opening a new database handle
 * in each method and closing it before returning. toContentValues flattens an Alarm into the
 * column values that insertAlarm, updateAlarm and moveAlarmToTable write to a table. Those three
 * methods then hand the context to UserLogManager and call AlarmNotifier.refreshNotification, so
 * the status-bar notification follows the new table contents. Snooze rows live in a separate
 * delayInfo table, keyed by delay_id and linked to an alarm through WoWoClock_id.
 */
package com.pelvaria.alarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvaria.database.AlarmDatabaseHelper;
import com.pelvaria.model.Alarm;

import java.util.Calendar;

/*
 * 获取alarm类生成的ContentValue数据，插入数据库
 */
public class AlarmDao {

	/**
	 * A null alarm gives an empty ContentValues. No _id is put, so every insert of these values
	 * gets a new row id. Booleans are stored as 1 or 0.
	 */
	public static ContentValues toContentValues(Alarm alarm) {
		ContentValues values = new ContentValues();
		if (alarm != null) {
			Calendar calendar = alarm.getCalendar();
			values.put("year", calendar.get(Calendar.YEAR));
			// Calendar counts months from 0, so January is stored as 1.
			// AlarmNotifier.hasAlarmToday queries with the same 1-based month.
			values.put("month", calendar.get(Calendar.MONTH) + 1);
			values.put("day", calendar.get(Calendar.DAY_OF_MONTH));
			values.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
			values.put("minute", calendar.get(Calendar.MINUTE));
			values.put("second", calendar.get(Calendar.SECOND));
			values.put("isOn", alarm.getIsOn() ? 1 : 0);
			values.put("label", alarm.getLabel());
			values.put("ringtone", alarm.getRingtone());
			values.put("vibrate", alarm.getVibrate() ? 1 : 0);
			values.put("delayInSecs", alarm.getDelayInSecs());
			values.put("type", alarm.getType());
			values.put("repeat", alarm.getRepeat());
			values.put("category", alarm.getCategory());
			values.put("shakeToDelay", alarm.getShakeToDelay() ? 1 : 0);
		}
		return values;
	}
	public static void deleteAlarm(int id,Context context)
	{
		SQLiteDatabase database = new AlarmDatabaseHelper(context).getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append(id);
		// The id is passed as a bind argument rather than spliced into the SQL text.
		database.execSQL("delete from WoWo where _id=?",new String[]{builder.toString()});
		database.close();
	}
	public static void deleteFromTable(Context context, int id, String table_name)
	{
		SQLiteDatabase database = new AlarmDatabaseHelper(context).getReadableDatabase();
		database.delete(table_name, "_id=?", new String[]{id+""});
		database.close();
	}
	public static void moveAlarmToTable(Context context, int id, String fromtable, String totable)
	{
		SQLiteDatabase database = new AlarmDatabaseHelper(context).getReadableDatabase();
		// The row is read from fromtable before anything changes, so its values are kept for the
		// insert. Because toContentValues carries no _id, the moved alarm gets a fresh id in
		// totable.
		Alarm alarm = AlarmRepository.getAlarm(context, id, fromtable);
	    database.insert(totable, null, AlarmDao.toContentValues(alarm));   //插入到新的表
	    database.delete(fromtable, "_id=?", new String[]{id+""});//从旧的表中删除掉
		database.close();
		//更新提示信息
		UserLogManager.appContext = context;
		AlarmNotifier.getInstance().refreshNotification();
	}
	public static void insertAlarm(Context context, ContentValues values)
	{
		SQLiteDatabase database = new AlarmDatabaseHelper(context).getReadableDatabase();
		database.insert("WoWo", null, values);
		database.close();
		//刷新notifications
		UserLogManager.appContext = context;
		AlarmNotifier.getInstance().refreshNotification();
	}
	public static void updateAlarm(Context context, ContentValues values, int id)
	{
		SQLiteDatabase database = new AlarmDatabaseHelper(context).getReadableDatabase();
		database.update("WoWo", values, "_id=?", new String[]{id+""});
		database.close();
		//刷新notifications
		UserLogManager.appContext = context;
		AlarmNotifier.getInstance().refreshNotification();
	}
	public static void deleteDelay(int delay_id,Context context)
	{
		
		SQLiteDatabase database = new AlarmDatabaseHelper(context).getWritableDatabase();
		StringBuilder builder = new StringBuilder();
		builder.append(delay_id);
		database.execSQL("delete from delayInfo where delay_id=?",new String[]{builder.toString()});
		database.close();
	}

	/**
	 * Returns the delay_id of the first delayInfo row linked to clock_id, or 0 when there is none.
	 */
	public static int getDelayId(int clock_id,Context context)
	{
		int delay_id=0;
		SQLiteDatabase database=new AlarmDatabaseHelper(context).getReadableDatabase();
		StringBuilder builder=new StringBuilder();
		builder.append(clock_id);
		Cursor cursor=database.rawQuery("select delay_id from delayInfo where WoWoClock_id=?", new String[] {builder.toString()});
		if (cursor.moveToNext()) {
			delay_id=cursor.getInt(0);
			
		}
		cursor.close();
		database.close();
		
		return delay_id;
	}

}
