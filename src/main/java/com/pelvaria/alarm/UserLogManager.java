/*
 * Records an alarm app's usage data and settings, and handles backup and scheduling around them.
 * Settings are one string in a single-row database table, with one-character flags first and the
 * ringtone title and path after offset 8. Log records of each type ("clocks", "times") are
 * appended as numbered entries to "<type>.log" files under a userlog folder on external storage.
 * Each type's running total and its last sent position are kept in count.log. logEntry writes an
 * entry under the next number and raises the total; getLogData reads the entries after the sent
 * position and joins them into one string. getInstance(Context) must run before any method that
 * uses appContext.
 */
package com.pelvaria.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.pelvaria.database.AlarmDatabaseHelper;
import com.pelvaria.service.UserLogService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

public class UserLogManager {
	private UserLogManager() {

	}

	private static UserLogManager instance = null;

	/**
	 * The instance is created on the first call and reused after that, so every caller shares the
	 * static state below.
	 */
	public static UserLogManager getInstance() {
		if (instance == null) {
			instance = new UserLogManager();
		}

		return instance;
	}

	/**
	 * Holds, as text, the number of entries getLogData found in the log file it last read; only
	 * getLogData writes it.
	 */
	public static String logCount = "0";
	/**
	 * Replaced on every getInstance(Context) call, even when the instance already exists. While it
	 * is null, the three setting methods do nothing or return null.
	 */
	public static Context appContext;

	public static UserLogManager getInstance(Context context) {
		appContext = context;
		return UserLogManager.getInstance();
	}

	/**
	 * 插入setting记录：insert into setting values(?)
	 */
	public void insertSetting(String setInfo) {
		if (appContext != null) {
			SQLiteDatabase db = new AlarmDatabaseHelper(appContext)
					.getWritableDatabase();
			// The statement names no columns, so the setting table must have exactly one column.
			db.execSQL("insert into setting values(?)", new Object[] { setInfo });
			db.close();
		}
	}

	/**
	 * 更新setting的sql语句 update setting set setInfo
	 */
	public void updateSetting(String setInfo) {
		if (appContext != null) {
			SQLiteDatabase db = new AlarmDatabaseHelper(appContext)
					.getWritableDatabase();
			// There is no WHERE clause, so every row is rewritten; the code treats the table as
			// holding a single settings row.
			db.execSQL("update setting set setInfo=?", new Object[] { setInfo });
			db.close();
		}
	}

	/**
	 * 返回Setting信息中对应类型的标志位
	 */
	public String getSettingFlag(String type, StringBuffer setInfo) {
		// An unknown type returns the empty string. So does a string too short for the offset,
		// because the substring exception is caught.
		String ret = "";

		try {
			if ("state".equals(type)) {
				// The flags sit at offsets 0, 2, 4 and 6, so a string shorter than 7 characters
				// gives no timer_backup flag.
				ret = setInfo.substring(0, 1);
			} else if ("silent".equals(type)) {
				ret = setInfo.substring(2, 3);
			} else if ("vibrate".equals(type)) {
				ret = setInfo.substring(4, 5);
			} else if ("timer_backup".equals(type)) {
				ret = setInfo.substring(6, 7);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 获取setting的sql语句 select setInfo from setting
	 */
	public String getSettingInfo() {
		String setStr = null;
		if (appContext != null) {
			SQLiteDatabase db = new AlarmDatabaseHelper(appContext)
					.getReadableDatabase();
			Cursor c = db.rawQuery("select setInfo from setting", null);
			// Only the first row is read; the result is null when the table is empty.
			if (c.moveToNext()) {
				setStr = c.getString(0);
			}

			c.close();
			db.close();
		}

		return setStr;
	}

	/**
	 * 查询最大的ID
	 */
	public int queryMaxId(Context context, String action) {
		int ret = 0;
		String table = "";

		// Action "4" selects the history table and any other action selects WoWo;
		// buildAlarmRecords makes the same choice.
		if (action.equals("4"))
			table = "history";
		else
			table = "WoWo";

		SQLiteDatabase db = new AlarmDatabaseHelper(context)
				.getReadableDatabase();
		Cursor c = db.query(table, new String[] { "max(_id)" }, null, null,
				null, null, null);
		if (c.moveToNext()) {
			ret = c.getInt(0);
		}

		c.close();
		db.close();
		return ret;
	}

	/**
	 * Each clock entry is "id-volume-action-x...", split on '-'. The loop reads keys count through
	 * lKeys.size(), so it assumes the keys run 1..n without gaps. For example, a start of 3 with 5
	 * keys reads keys "3", "4" and "5"; a missing key is skipped.
	 */
	private StringBuffer buildAlarmRecords(int count, List lKeys,
			Context context, LogProperties propsRecord) {
		String table = "";
		String action = "";
		String idStr = "";
		String volume = "";

		SQLiteDatabase db = new AlarmDatabaseHelper(context)
				.getReadableDatabase();
		StringBuffer sbResult = new StringBuffer();
		try {
			int year = 0;
			String month = "";
			String day = "";
			String hour = "";
			String minute = "";
			int isEnable = 0;
			String label = "";
			String ringtone = "";
			int vibrate = 0;
			int delayInSecs = 0;
			int repeat = 0;
			int shakeToDelay = 0;

			// propsRecord中以序号1,2,3...为key保存闹钟日志，从count开始读取
			Cursor cursor = null;
			String clockInfo = null;
			for (; count <= lKeys.size(); count++) {
				clockInfo = propsRecord.get(count + "");
				if (clockInfo != null) {
					idStr = (clockInfo.split("-"))[0];
					action = (clockInfo.split("-"))[2];
					volume = (clockInfo.split("-"))[1];
					if (action.equals("4"))
						table = "history";
					else
						table = "WoWo";
					// There is one query per entry. An id with no row adds nothing, but its cursor
					// is still closed.
					cursor = db.query(table, null, "_id=?",
							new String[] { idStr }, null, null, null);
					if (cursor.moveToNext()) {
						year = cursor.getInt(cursor.getColumnIndex("year"));
						month = String.format("%1$02d", cursor.getInt(cursor
								.getColumnIndex("month")));
						day = String.format("%1$02d", cursor.getInt(cursor
								.getColumnIndex("day")));
						hour = String.format("%1$02d", cursor.getInt(cursor
								.getColumnIndex("hour")));
						minute = String.format("%1$02d", cursor
								.getInt(cursor.getColumnIndex("minute")));
						isEnable = cursor.getInt(cursor
								.getColumnIndex("isOn"));
						label = cursor.getString(cursor
								.getColumnIndex("label"));
						ringtone = cursor.getString(cursor
								.getColumnIndex("ringtone"));
						vibrate = cursor.getInt(cursor
								.getColumnIndex("vibrate"));
						delayInSecs = cursor.getInt(cursor
								.getColumnIndex("delayInSecs"));
						repeat = cursor.getInt(cursor.getColumnIndex("repeat"));
						shakeToDelay = cursor.getInt(cursor
								.getColumnIndex("shakeToDelay"));

						// A record is action|field 3|isOn|repeat|year+MM+dd|HHmm|volume|ringtone
						// up to its first '|'|delay|vibrate|shake|label, and it ends with three
						// full-width spaces. Month 3 and day 7 become "03" and "07", and 6:05
						// becomes "0605"; the year is not padded.
						sbResult.append(action).append("|")
								.append(clockInfo.split("-")[3]).append("|")
								.append(isEnable)
								.append("|").append(AlarmRepository.formatRepeat(repeat))
								.append("|").append((year + "") + month + day)
								.append("|").append(hour + minute).append("|")
								.append(volume).append("|")
								.append(ringtone.substring(0, ringtone.indexOf("|"))).append("|")
								.append(delayInSecs).append("|")
								.append(vibrate).append("|")
								.append(shakeToDelay).append("|")
								.append(label).append("　　　");
					}
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

		return sbResult;
	}

	/**
	 * Scans clocks.log for the first entry, in enumeration order, whose first '-' field equals id,
	 * and returns its fourth field. It returns "" when nothing matches, when the match has fewer
	 * than four fields, or when the file cannot be read.
	 */
	public String getClockRecord(int id) {
		String fileName = "";
		String propsKey = id + "";
		String propsValue = "";
		String ret = "";
		String[] values = null;
		LogProperties propsClock = new LogProperties();
		FileReader fileReader = null;

		fileName = "clocks.log";
		try {
			fileReader = new FileReader(this.getLogDir() + File.separator
					+ fileName);
			propsClock.load(fileReader);
			fileReader.close();
			Enumeration enumClock = propsClock.keys();
			while (enumClock.hasMoreElements()) {
				Object okey = enumClock.nextElement();
				propsValue = propsClock.get(okey.toString());
				values = propsValue.split("-");
				if (propsKey.equals(values[0])) {
					if (values.length > 3) {
						ret = values[3];
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 获取未上传的日志记录数据
	 */
	public String getLogData(String dataType, Context context) {
		StringBuffer sb = new StringBuffer();
		String logData = "";

		if ("setting".equals(dataType)) {
			logData = this.getSettingInfo();
		} else {
			// sendCount is how many entries were already sent, and logCount is the current total.
			// With sendCount "2" and logCount "5", start becomes 3, so keys 3 to 5 are read. If
			// sendCount exceeds the total, start is not incremented.
			String sendCount = this.readSendCount(dataType);
			String logCount = this.readCountValue(dataType);
			if (sendCount != null && sendCount != "") {
				try {
					int start = Integer.valueOf(sendCount).intValue();
					if ((logCount != null && logCount != "")
							&& start <= Integer.valueOf(logCount).intValue()) {
						start++;
					}

					// 从已经保存的日志文件中获取数据，并组织成以|分隔的数据
					FileReader fileReader = new FileReader(this.getLogDir()
							+ File.separator + dataType + ".log");
					LogProperties propsAction = new LogProperties();
					propsAction.load(fileReader);
					fileReader.close();
					List lKeys = Collections.list(propsAction.keys());

					String propsKey = "";
					String propsValue = "";

					// A dataType other than "setting", "clocks" or "times" only writes a log line
					// and returns "".
					if ("clocks".equals(dataType)) {
						StringBuffer sbRecord = this.buildAlarmRecords(start,
								lKeys, context, propsAction);
						// The total key count is left in the static field for the caller.
						UserLogManager.logCount = "" + lKeys.size();
						// Drops the trailing three-space separator. If there are no records,
						// substring(0, -3) throws; the exception is caught and "" is returned.
						logData = sbRecord.substring(0, sbRecord.length() - 3);
					} else if ("times".equals(dataType)) {
						for (; start <= lKeys.size(); start++) {
							propsKey = "" + start;
							propsValue = propsAction.get(propsKey);
							if (!(propsValue == null)) {
								sb.append(propsValue).append("|");
							}
						}
						UserLogManager.logCount = "" + lKeys.size();
						// Drops the trailing "|". With no entries the same caught exception leaves
						// logData as "".
						logData = sb.substring(0, sb.length() - 1);

					} else {
						Log.v("------->", "没有日志");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return logData;
	}

	/**
	 * 查询send时已经上传的日志次数
	 */
	private String readSendCount(String fileName) {
		// The key is the type plus "send", for example "clockssend". A missing key gives "0", but
		// an unreadable count.log gives null, and then getLogData returns "".
		LogProperties logCountProps = new LogProperties();
		FileReader fileReader = null;
		String countKey = fileName + "send";
		String ret = null;

		try {
			fileReader = new FileReader(this.getLogDir() + File.separator
					+ "count.log");
			logCountProps.load(fileReader);
			// 获取前一次上传的日志文件的上传位置信息
			ret = logCountProps.getOrDefault(countKey, "0");
			fileReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 查询本地日志数量
	 */
	private String readCountValue(String fileName) {
		LogProperties logCountProps = null;
		FileWriter fileWriter = null;
		FileReader fileReader = null;
		String ret = null;
		String countFileName = "count.log";
		String timesCountKey = "times";
		String timesSendCountKey = "timessend";
		String clocksCountKey = "clocks";
		String clocksSendCountKey = "clockssend";
		String countFilePath = "";

		// Returns null when storage is not mounted; logEntry then writes nothing.
		if (this.isStorageMounted()) {
			// 如果没有日志计数文件，则创建一个
			countFilePath = this.getLogDir() + File.separator + countFileName;
			try {
				// On first use, count.log is created with all four counters at zero, so later
				// reads and updates find their keys.
				if (!this.hasLog("count")) {
					fileWriter = new FileWriter(countFilePath);
					logCountProps = new LogProperties();
					logCountProps.set(timesCountKey, "0");
					logCountProps.set(timesSendCountKey, "0");
					logCountProps.set(clocksCountKey, "0");
					logCountProps.set(clocksSendCountKey, "0");
					logCountProps.store(fileWriter, null);
					fileWriter.flush();
					fileWriter.close();
				}

				logCountProps = new LogProperties();
				fileReader = new FileReader(countFilePath);
				logCountProps.load(fileReader);
				ret = logCountProps.getOrDefault(fileName, "0");
				fileReader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * 判断日志文件是否存在
	 */
	public boolean hasLog(String fileName) {
		String fileNameExt = fileName + ".log";
		return new File(this.getLogDir() + File.separator + fileNameExt)
				.exists();
	}

	/**
	 * 设置发送日志的次数
	 */
	public boolean setSendCount(String fileName, String logCount) {
		// For example, setSendCount("times", "5") stores timessend=5, so the next
		// getLogData("times") starts at key 6.
		String countKey = fileName + "send";
		return updateCountEntry(countKey, logCount);
	}

	/**
	 * 更新count.log文件中对应key的计数
	 */
	private boolean updateCountEntry(String countKey, String propValue) {
		// The whole file is rebuilt by copying every key it already has and changing only
		// countKey. A key not already in the file is not added, yet the method still returns true.
		boolean bSuc = false;
		LogProperties logCountProps = null;
		LogProperties nlogCountProps = null;
		Object key = null;
		File file = null;
		FileReader fileReader = null;
		FileWriter fileWriter = null;
		String fileCountName = "count.log";

		if (this.isStorageMounted()) {
			logCountProps = new LogProperties();
			nlogCountProps = new LogProperties();
			file = new File(this.getLogDir() + File.separator + fileCountName);

			try {
				fileReader = new FileReader(file);
				logCountProps.load(fileReader);
				Enumeration enumKeys = logCountProps.keys();
				while (enumKeys.hasMoreElements()) {
					key = enumKeys.nextElement();
					String s = key.toString();
					if (countKey.equals(s)) {
						nlogCountProps.set(s, propValue);
					} else {
						nlogCountProps.set(s, logCountProps.get(s));
					}
				}

				// Opening the writer truncates count.log; this is safe only because the old
				// contents were fully loaded above.
				fileWriter = new FileWriter(file);
				nlogCountProps.store(fileWriter, null);
				fileWriter.flush();
				fileWriter.close();
				fileReader.close();

				bSuc = true;
			} catch (Exception e) {
				bSuc = false;
				e.printStackTrace();
			}

		}

		return bSuc;
	}

	/**
	 * 将日志记录写入对应的日志文件
	 */
	private void appendToLogFile(String fileName, String key, String value,
			boolean isAppend) {
		// Each call appends a separate one-entry properties block to the file. Loading the whole
		// file later merges these blocks into one key set. Nothing is written when storage is
		// unmounted or the directory is null.
		if (this.isStorageMounted()) {
			LogProperties props = new LogProperties();
			FileWriter fileWriter = null;

			try {
				String dir = this.getLogDir();
				if (dir != null) {
					fileWriter = new FileWriter(dir + File.separator + fileName,
							isAppend);
					props.set(key, value);
					props.store(fileWriter, null);
					fileWriter.flush();
					fileWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 记录一条日志，setting类型直接更新数据库
	 */
	public void logEntry(String fileName, String value) {
		String fileNameExt = fileName + ".log";
		if ("setting".equals(fileName)) {
			this.updateSetting(value);
		} else {
			// The next key is the stored count plus one. With times=4, the value is written under
			// key "5" in times.log, and then times=5 is stored. IOExceptions in appendToLogFile
			// are caught, so the count is raised even when the write fails.
			String countValue = this.readCountValue(fileName);
			if (countValue != null) {
				int key = (Integer.parseInt(countValue) + 1);
				this.appendToLogFile(fileNameExt, key + "", value, true);
				this.updateCountEntry(fileName, key + "");
			}
		}
	}

	/**
	 * 判断日志文件夹是否存在
	 */
	public boolean logDirExists() {
		// Checks the same path getLogDir uses, but does not create it.
		return new File(Environment.getExternalStorageDirectory()
				+ File.separator + "userlog").exists();
	}

	/**
	 * 判断SD卡是否有效
	 */
	private boolean isStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取日志目录，不存在时创建
	 */
	private String getLogDir() {
		String logDirPath = null;

		// Returns null when storage is not mounted. mkdir creates only the last level of the path.
		if (this.isStorageMounted()) {
			logDirPath = Environment.getExternalStorageDirectory()
					+ File.separator + "userlog";
			File file = new File(logDirPath);
			if (!file.exists()) {
				file.mkdir();
			}
		}

		return logDirPath;
	}

	/**
	 * 获取内置铃声中第一个铃声的标题和路径
	 */
	public String getDefaultRingtone(Context context) {
		String ringTitle = null;
		String ringPath = null;
		String ringInfo = null;

		// content://media/internal/audio/media
		Uri uriInternal = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;

		ContentResolver cr = context.getContentResolver();
		// Rows are ordered by _id ascending, so the first internal audio entry is chosen. The
		// result is "title&path", or null when there are no entries.
		Cursor cursor = cr.query(uriInternal, new String[] { "_id", "_data",
				"title" }, null, null, "_id asc");

		if (cursor != null && cursor.moveToFirst()) {
			// Index 2 is "title" because of the projection order above.
			ringTitle = cursor.getString(2);
			ringPath = cursor.getString(cursor.getColumnIndex("_data"));
			ringInfo = ringTitle + "&" + ringPath;
		}
		if (cursor != null) {
			cursor.close();
		}

		return ringInfo;
	}

	/**
	 * 设置铃声信息
	 */
	public void setRingtone(String path, String title) {
		StringBuffer ringInfo = new StringBuffer();
		try {
			String setInfo = this.getSettingInfo();
			ringInfo.append(setInfo);
			// Keeps the first 8 characters, which hold the flags, and replaces the rest with
			// "title&path". A shorter string makes delete throw; the exception is caught and the
			// setting is left as it was.
			ringInfo.delete(8, ringInfo.length());
			ringInfo.insert(8, title + "&" + path);
			this.updateSetting(ringInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取铃声路径
	 */
	public String getRingtonePath() {
		String setInfo = this.getSettingInfo();
		// Returns the text between the first and second '&'. Nothing is caught here, so a null
		// setting or one without '&' throws to the caller.
		return setInfo.split("&")[1];
	}

	public String getRingtoneTitle() {
		String ringtone = null;

		try {
			String setInfo = this.getSettingInfo();
			// The title runs from offset 8 up to the first '&'. On failure, the caught exception
			// leaves null.
			ringtone = setInfo.substring(8, setInfo.indexOf("&"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ringtone;
	}

	/**
	 * 备份数据库
	 */
	private void backupDatabase(Context ctx) {
		String str = Environment.getExternalStorageState();
		// backupIfDue parses this same pattern, so the two patterns must stay identical.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
		String backupTimeStr = "";
		if (str.equals(Environment.MEDIA_MOUNTED)) {
			try {
				// 获取数据库alarms的路径
				String dbPath = ctx.getDatabasePath("alarms").toString();

				// 获取外部存储中backup目录的路径
				File bkPathFile = new File(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ "backup");

				if (!bkPathFile.exists()) {
					bkPathFile.mkdir();
				}

				// 拷贝文件，将内置的数据库拷贝到外部存储器中
				this.copyFile(dbPath, bkPathFile.toString()
						+ File.separator + "alarms");
				// The timestamp has only minute precision, so the day count in backupIfDue can be
				// off by up to a minute.
				backupTimeStr = format.format(new Date());
				FileWriter fwriter = new FileWriter(bkPathFile
						+ File.separator + "backupTime.txt");
				fwriter.write(backupTimeStr);
				fwriter.flush();
				fwriter.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 拷贝文件
	 */
	public void copyFile(String srcPath, String dstPath) throws IOException {
		// Copies in 8 KB chunks. The finally block closes the output first and then the input, so
		// the input is closed even if opening the output fails.
		FileInputStream in = new FileInputStream(srcPath);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dstPath);
			byte[] buf = new byte[8192];
			int len = 0;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.flush();
		} finally {
			if (out != null) {
				out.close();
			}
			in.close();
		}
	}

	/**
	 * 安排服务在指定天数后的0~3点之间启动
	 * 
	 * @param days 延后的天数
	 */
	public void scheduleUserLogService(Context ctx, int days) {
		PendingIntent pi = null;
		Intent intent = null;
		AlarmManager am = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);

		// 在0~3点之间以随机的方式启动服务
		Random rand = new Random();
		// Gives an hour from 0 to 3.
		int randHours = rand.nextInt(4);

		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		// Calendar is lenient by default, so hours past 23 roll into later days. With days=1 and
		// randHours=2, hour 26 becomes 02:00 tomorrow. Seconds and milliseconds keep their current
		// values.
		calendar.set(Calendar.HOUR_OF_DAY, randHours + 24 * days);
		calendar.set(Calendar.MINUTE, 0);

		intent = new Intent(ctx, UserLogService.class);
		// Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier pending start, so only the
		// latest schedule stays active. With days=0 the time may already be past, and AlarmManager
		// fires such alarms at once.
		pi = PendingIntent.getService(ctx, 1, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
	}

	/**
	 * 距上次备份达到指定天数时备份数据库
	 */
	public void backupIfDue(long days, Context ctx) {
		File backupTimeFile = null;
		Calendar nowTime = null;
		String readTimeStr = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
		if (this.isStorageMounted()) {
			backupTimeFile = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "backup" + File.separator
					+ "backupTime.txt");
			// If there is no timestamp file, the database is backed up immediately.
			if (!backupTimeFile.exists()) {
				this.backupDatabase(ctx);
			} else {
				try {
					FileReader freader = new FileReader(backupTimeFile);
					BufferedReader br = new BufferedReader(freader);
					readTimeStr = br.readLine();
					br.close();

					Calendar readTimeCal = Calendar.getInstance();
					readTimeCal.setTime(format.parse(readTimeStr));
					long readTimeLong = readTimeCal.getTimeInMillis();
					nowTime = Calendar.getInstance();
					// Integer division counts whole days. A gap of 3 days and 5 hours gives 3, so
					// days=3 starts a backup. A timestamp that fails to parse is caught, and no
					// backup happens.
					if (((nowTime.getTimeInMillis() - readTimeLong) / 1000 / 3600 / 24) >= days) {
						this.backupDatabase(ctx);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 清除日志文件
	 */
	public void clearLogDir() {
		File logDirFile = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "userlog" + File.separator);
		// The directory must exist, since listFiles returns null for a missing path. Only plain
		// files are removed, so a remaining subdirectory keeps the final delete from succeeding.
		File[] childFiles = logDirFile.listFiles();
		for (File f : childFiles) {
			if (f.isFile()) {
				f.delete();
			}
		}

		logDirFile.delete();
	}

	public String mapTypeToCode(String logType) {
		String ret = "";
		// Maps the labels custom, birthday, meeting, memo, wake-up and countdown to "1" through
		// "6". Any other label gives "".
		if ("自定义".equals(logType))
			ret = "1";
		else if ("生日".equals(logType))
			ret = "2";
		else if ("会议".equals(logType))
			ret = "3";
		else if ("备忘".equals(logType))
			ret = "4";
		else if ("起床".equals(logType))
			ret = "5";
		else if ("倒计时".equals(logType))
			ret = "6";
		return ret;
	}

	/**
	 * 获取当前闹钟的音量的大小所占音量的百分比
	 */
	public int getVolumePercent(Context context) {
		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		int maxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		int currentVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_ALARM);

		// Integer division truncates: volume 5 of 7 gives 71.
		return currentVolume * 100 / maxVolume;
	}

	/**
	 * 检测网络是否正常连接
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}

		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		// Returns true only if a connectivity service exists and an active network reports itself
		// available.
		if (networkinfo == null || !networkinfo.isAvailable()) {
			return false;
		}

		return true;
	}

}
