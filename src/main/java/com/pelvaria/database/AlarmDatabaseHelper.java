/*
 * Manages the SQLite database named "alarms" through Android's SQLiteOpenHelper. When no database
 * file exists, onCreate builds eight tables and seeds one alarm row: the alarm table, download
 * log, download state, history, advertising, setting, delay info and system-date flag. When the
 * stored version is lower than DATABASE_VERSION, onUpgrade logs both versions, drops those same
 * eight tables and calls onCreate again, so every stored row is discarded and replaced by the
 * single seed alarm. The table names are public constants so that other code can name the tables
 * in its queries.
 */
package com.pelvaria.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库帮助类
 */
public class AlarmDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * 数据库版本号
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * 数据库名
	 */
	private static final String databasename  = "alarms";

	/**
	 * WoWoClock
	 */
	public static final String WOWOCLOCKTB = "WoWo";

	/**
	 * 歌曲下载信息表
	 */
	public static final String FileDownLogTB = "FileDownLog";

	/**
	 * 歌曲下载状态表
	 */
	public static final String FileDownStateTB = "FileDownState";

	/**
	 * 广告表
	 */
	public static final String AdvertisingTB = "Advertising";

	/**
	 * 历史表
	 */
	public static final String historyTB = "history";

	/**
	 * 设置表
	 */
	public static final String setTB = "setting";
	
	/**
	 * 延后信息表
	 */
	public static final String delayInfoTB="delayInfo";
	
	
	/**
	 * 是否使用系统时间表
	 */
	public static final String useSysDateTB="useSysDate";
	
	/**
	 * Passes a null cursor factory, so default cursors are used. SQLiteOpenHelper only opens or
	 * creates the file on the first getReadableDatabase or getWritableDatabase call, and that call
	 * runs onCreate or onUpgrade as needed.
	 */
	public AlarmDatabaseHelper(Context cxt) {
		super(cxt, databasename , null, DATABASE_VERSION);
	}
	
	 // Called when no database exists in disk and the helper class needs
    // to create a new one.
    @Override
    public void onCreate(SQLiteDatabase db) {
    	//创建闹钟表
        db.execSQL("CREATE TABLE " + WOWOCLOCKTB + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                   "year INTEGER,month INTEGER,day INTEGER," +
                   "hour INTEGER,minute INTEGER, second INTEGER," +
                   "isOn INTEGER,label TEXT,ringtone TEXT, " +
                   "vibrate INTEGER,delayInSecs INTEGER," +
                   "type INTEGER,repeat INTEGER,category INTEGER," +
                   "shakeToDelay INTEGER" +
                   ");");
      // Seeds one alarm for 2012-12-12 07:30:30 that starts switched off (isOn 0). Its ringtone is
      // stored as "name|path", its delayInSecs is 600 (ten minutes) and its repeat is 62. The
      // literal 07 is read by SQLite as the integer 7.
      db.execSQL("INSERT INTO " +  WOWOCLOCKTB + " (year, month, day, hour, minute, second, isOn, label,ringtone,vibrate,delayInSecs,type,repeat,category,shakeToDelay)" +
      				" VALUES (2012, 12, 12, 07, 30, 30, 0,'起床','Beep|/system/media/audio/alarms/Beep.ogg',0,600,0,62,0,0);");
      
        //创建下载信息表
        db.execSQL("CREATE TABLE FileDownLog"+"(_id INTEGER PRIMARY KEY AUTOINCREMENT, downpath VARCHAR(100), threadid INTEGER, downlength INTEGER)");
        //创建下载状态表
        db.execSQL("CREATE TABLE FileDownState" +"(_id INTEGER PRIMARY KEY AUTOINCREMENT, downpath VARCHAR(100),countsize INTEGER,state INTEGER)");
      //创建历史表
        db.execSQL("CREATE TABLE " + historyTB + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "year INTEGER,month INTEGER,day INTEGER," +
                "hour INTEGER, minute INTEGER, second INTEGER," +
                "isOn INTEGER,label TEXT,ringtone TEXT, " +
                "vibrate INTEGER,delayInSecs INTEGER," +
                "type INTEGER,repeat INTEGER,category INTEGER," +
                "shakeToDelay INTEGER" +
                ");");
      // The advertising table has a single id column with no primary key, so duplicate ids are
      // accepted.
      db.execSQL("CREATE TABLE " + AdvertisingTB +   "(id INTEGER)");
      //存放设置信息
      db.execSQL("CREATE TABLE " + setTB +   "(setInfo VARCHAR(200))");
      //存放延后的信息
      db.execSQL("CREATE TABLE " + delayInfoTB +   "(WoWoClock_id INTEGER,delay_id INTEGER)");
      //存放是否使用系统时间的信息
      db.execSQL("CREATE TABLE " + useSysDateTB +   "(useSoftDate VARCHAR(30))");
	}
    
  //更新表结构
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
          // With DATABASE_VERSION at 1, this runs only once the constant is raised above the
          // version stored in the file.
          Log.v("WoWoClock", "喔喔闹钟版本 " + oldVersion + " to "
                  + newVersion);
          // IF EXISTS keeps the upgrade from failing when a table is absent. The drop order does
          // not matter because no foreign keys link these tables.
          db.execSQL("DROP TABLE IF EXISTS " + WOWOCLOCKTB);
          db.execSQL("DROP TABLE IF EXISTS " + FileDownLogTB);
          db.execSQL("DROP TABLE IF EXISTS " + AdvertisingTB);
          db.execSQL("DROP TABLE IF EXISTS " + historyTB);
          db.execSQL("DROP TABLE IF EXISTS " + FileDownStateTB);
          db.execSQL("DROP TABLE IF EXISTS " + setTB);
          db.execSQL("DROP TABLE IF EXISTS " + delayInfoTB);
          db.execSQL("DROP TABLE IF EXISTS " + useSysDateTB);
          // Recreates every table and re-inserts the seed alarm, so after an upgrade the alarm
          // table holds exactly one row.
          onCreate(db);
    }
}
