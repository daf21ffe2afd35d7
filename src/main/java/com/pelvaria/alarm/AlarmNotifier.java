/*
 * Keeps one status-bar notification, with id 0, in step with the WoWo alarm table according to a
 * user setting. refreshNotification reads the "state" setting from UserLogManager and picks a
 * mode: 2 shows the notification whenever any alarm exists, 1 shows it only when an alarm falls on
 * today's date, and 3 removes it. showNotification builds the notification from the latest alarm
 * returned by AlarmRepository. Each method that reads the database or builds a notification uses
 * the context field, so setContext must run first. notificationManager stays null until
 * showNotification runs, which is why every cancel is guarded.
 */
package com.pelvaria.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RemoteViews;

import com.pelvaria.database.AlarmDatabaseHelper;
import com.pelvaria.model.Alarm;
import com.norbelia.ttclock.MainTabHostActivity;
import com.norbelia.ttclock.R;

import java.util.Calendar;

public class AlarmNotifier {
	//使用单例模式
private static final AlarmNotifier instance = new AlarmNotifier();
private AlarmNotifier(){}
public static AlarmNotifier getInstance()
{
	return instance;
}
	
/**
 * Shared by every query and by showNotification; it is null until setContext is called.
 */
Context context;
public void setContext(Context context)
{
	this.context = context;
}
public NotificationManager notificationManager;
	private Notification notification;

	private PendingIntent pendingIntent;
	
	public void showNotification()
	{
		// When there is no alarm, the title becomes a prompt to add one and the text stays null.
		Alarm alarm = AlarmRepository.getLatestAlarm(context, "WoWo");
		String title = null, text = null;
		if(alarm != null){
			title = alarm.getLabel();
			Calendar calendar = alarm.getCalendar();
			text = "时间："+AlarmRepository.formatDate(
					calendar, "yyyy年MM月dd日 EE HH:mm:ss");
		}else{
			title = "主人是否要添加新的提醒呢?";
		}
		notificationManager =(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent=new Intent(context,MainTabHostActivity.class);
		// SINGLE_TOP reuses MainTabHostActivity when it is already on top instead of stacking a
		// new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		notification=new Notification(R.drawable.icon, "天天闹钟", System.currentTimeMillis());
		// Request code 0 with FLAG_UPDATE_CURRENT makes each call reuse and update the same
		// PendingIntent.
		pendingIntent =PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent=pendingIntent;
		// Marks the notification as ongoing, so it stays until cancel(0) is called below.
		notification.flags=Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentViews = new RemoteViews(context.getPackageName(), R.layout.tt_notifi_view);
		contentViews.setImageViewResource(R.id.notification_iv_icon, R.drawable.icon);
		contentViews.setTextViewText(R.id.notification_tv_title, title);
		contentViews.setTextViewText(R.id.notification_tv_intro, text);
		notification.contentView = contentViews;
		//发出状态栏通知
		notificationManager.notify(0, notification);
	}
	
	public boolean hasAlarmToday()
	{
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// In March Calendar.MONTH is 2, so the query asks for month 3, matching the 1-based value
		// that AlarmDao stores.
		int month = calendar.get(Calendar.MONTH)+1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		SQLiteDatabase database = new AlarmDatabaseHelper(context)
		.getReadableDatabase();
		Cursor cursor = database.query("WoWo", null, "year=? and month=? and day=?", 
				new String[]{year+"", month+"", day+""}, null, null, null);
		boolean result = false;
		// The loop stops at the first row, so the result is true exactly when at least one row
		// matches.
		while(cursor.moveToNext()){
			result = true;
			break;
		}
		cursor.close();
		database.close();
		return result;
	}
	
	public boolean hasAnyAlarm()
	{
		SQLiteDatabase database = new AlarmDatabaseHelper(context)
		.getReadableDatabase();
		Cursor cursor = database.query("WoWo", null, null, null, null, null, null);
		boolean result = false;
		while(cursor.moveToNext()){
			result = true;
			break;
		}
		cursor.close();
		database.close();
		return result;
	}
    public void refreshNotification(){
    	StringBuffer flag=new StringBuffer();
    	UserLogManager manager=UserLogManager.getInstance();
		// parseInt throws on a value that is not numeric. A number other than 1, 2 or 3 falls
		// through the switch and leaves the notification as it is.
		String noticeFlag=manager.getSettingFlag("state",flag.append(manager.getSettingInfo()));
		switch (Integer.parseInt(noticeFlag)) {
		case 2:
			if (instance.hasAnyAlarm()) {
				instance.showNotification();
			} else if (instance.notificationManager != null) {
				instance.notificationManager.cancel(0);
			}
			break;
		case 1:
			// The notification is cancelled first, so one left over from a day with alarms
			// disappears when today has none.
			if(instance.notificationManager!=null){//notificationManger 为空时产生nullpointerexception
				instance.notificationManager.cancel(0);
				
				}
			if(instance.hasAlarmToday()){
				instance.showNotification();
			}
			break;
		case 3:
			if(instance.notificationManager!=null){
				instance.notificationManager.cancel(0);
				}
			break;
		}
    
    }
    
    
}
