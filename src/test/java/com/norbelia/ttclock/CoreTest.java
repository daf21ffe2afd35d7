/*
 * Runs the alarm core end to end on Robolectric shadows. Each test starts from a freshly launched
 * app with one internal ringtone and saves alarms through the countdown settings screen. It then
 * checks what reaches the shadow alarm manager, the notification manager, started activities and
 * the user log. The helpers share the application field, read scheduled alarms back through their
 * PendingIntents, and inflate posted notifications to read their text. The last two tests call the
 * calendar and repeat-mask helpers directly with fixed dates.
 */
package com.norbelia.ttclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvaria.alarm.AlarmDao;
import com.pelvaria.alarm.AlarmNotifier;
import com.pelvaria.alarm.AlarmRepository;
import com.pelvaria.alarm.UserLogManager;
import com.pelvaria.model.Alarm;
import com.pelvaria.receiver.AlarmsReceiver;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	/**
	 * Set before each test; every helper resolves system services, shadows and the database
	 * through it.
	 */
	private Application app;

	@Before
	public void startApp() {
		// Marked mounted before start because the user log, whose count file a test reads, is kept
		// under the external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		// One internal ringtone: the setting row made at the start takes the first one.
		ContentValues ringtone = new ContentValues();
		ringtone.put(MediaStore.Audio.Media.TITLE, "Beep");
		ringtone.put(MediaStore.Audio.Media.DISPLAY_NAME, "Beep.ogg");
		ringtone.put(MediaStore.Audio.Media.MIME_TYPE, "audio/ogg");
		app.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, ringtone);
		// Must come after the ringtone insert, and AppStart also waits for the start-up thread, so
		// the default task's work is done before any test body runs.
		AppStart.start(Intent.ACTION_MAIN);
	}

	/** Saves a countdown of the given minutes on a screen opened as CountdownTypeClickListener does. */
	private void saveCountdown(int minutes, Alarm editing) {
		// Mode 1 opens the screen for a new alarm and mode 2 for editing the alarm in the extra;
		// when editing is null the alarm extra is put as null.
		Intent intent = new Intent(app, AlarmSetting3Activity.class).putExtra("type", "倒计时");
		intent.putExtra("mode", editing == null ? 1 : 2).putExtra("alarm", editing);
		AlarmSetting3Activity screen = Robolectric.buildActivity(AlarmSetting3Activity.class, intent).setup().get();
		// Wheel items are picked by index; the trigger check below, where 30 gives thirty minutes,
		// shows that the minute index and its value match.
		screen.hourWheel.setCurrentItem(0);
		screen.minuteWheel.setCurrentItem(minutes);
		screen.secondWheel.setCurrentItem(0);
		screen.saveButton.performClick();
		// Runs whatever the save posted to the main looper, so the alarm is set and the status bar
		// refreshed before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Keeps only alarms whose PendingIntent targets AlarmsReceiver, leaving out other alarms such
	 * as the start-up task's service alarm, so counts reflect user alarms alone.
	 */
	private List<ScheduledAlarm> scheduled() {
		List<ScheduledAlarm> list = new ArrayList<ScheduledAlarm>();
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			// Alarms set with a listener instead of a PendingIntent have a null operation and are
			// skipped before their intent is read.
			if (alarm.operation != null && AlarmsReceiver.class.getName().equals(
					shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
				list.add(alarm);
			}
		}
		return list;
	}

	@Test
	public void savedAlarmIsSetRingsThroughTheReceiverAndDismissTakesItOff() throws Exception {
		// Three rows written straight to the database that the single-alarm check below must leave
		// out: one switched off two hours ahead, and two enabled ones whose time passed a minute
		// ago.
		Alarm off = new Alarm(AlarmRepository.calendarAfterSeconds(7200), false, "关", "a|b", false, 300, 0, 0, 6, false);
		AlarmDao.insertAlarm(app, AlarmDao.toContentValues(off));
		Calendar passed = AlarmRepository.calendarAfterSeconds(-60);
		AlarmDao.insertAlarm(app, AlarmDao.toContentValues(new Alarm(passed, true, "生日", "a|b", false, 300, 0, 1, 2, false)));
		AlarmDao.insertAlarm(app, AlarmDao.toContentValues(new Alarm(passed, true, "会议", "a|b", false, 300, 2, 0x7F, 3, false)));
		// Taken before saving, so the expected trigger is a lower bound and the tolerance below
		// covers the time the save takes.
		long before = System.currentTimeMillis();
		saveCountdown(30, null);
		// Only the new alarm is set: the seeded one and the first above are off, and the passed
		// birthday's repeat switch and the snoozed copy's mask do not move them on.
		List<ScheduledAlarm> set = scheduled();
		assertEquals(1, set.size());
		// Thirty minutes is 1,800,000 ms after the time taken before saving, allowed to drift by
		// up to five seconds.
		assertEquals(before + 30 * 60000, set.get(0).triggerAtTime, 5000d);
		// The alarm travels inside the receiver's intent as a serializable extra, so its label
		// shows this is the countdown just saved.
		Alarm alarm = (Alarm) shadowOf(set.get(0).operation).getSavedIntent().getSerializableExtra("alarm");
		assertEquals("倒计时", alarm.getLabel());

		// Sending the PendingIntent delivers the broadcast to AlarmsReceiver; idling the looper
		// lets it run and start the alert screen.
		set.get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmAlertActivity.class.getName(), alert.getComponent().getClassName());
		// The alert screen is given the same alarm id that was scheduled.
		assertEquals(alarm.getId(), ((Alarm) alert.getSerializableExtra("alarm")).getId());
		AlarmAlertActivity screen = Robolectric.buildActivity(AlarmAlertActivity.class, alert).setup().get();
		// Dismiss cancels the only scheduled receiver alarm, which the empty list confirms.
		screen.findViewById(R.id.alertDismiss).performClick();
		assertTrue(scheduled().isEmpty());

		// Without the alarm database the receiver tells the user in the status bar instead.
		app.deleteDatabase("alarms");
		// Sent directly with the alarm extra, just as the fired PendingIntent carried it.
		app.sendBroadcast(new Intent(app, AlarmsReceiver.class).putExtra("alarm", alarm));
		shadowOf(Looper.getMainLooper()).idle();
		// No alert screen is started this time; the notice goes out under id 1, apart from id 0,
		// which the next-alarm notification uses.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("闹钟时间到了", shadowOf(shadowOf(notifications()).getNotification(1)).getContentText());
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Returns the title of notification 0, or null when none is posted, by inflating its
	 * RemoteViews, since the text lives only in the layout.
	 */
	private String shownTitle() {
		Notification shown = shadowOf(notifications()).getNotification(0);
		if (shown == null) {
			return null;
		}
		TextView title = (TextView) shown.contentView.apply(app, null).findViewById(R.id.notification_tv_title);
		return title.getText().toString();
	}

	@Test
	public void statusBarShowsTheNextAlarmAsTheStateSettingSays() {
		saveCountdown(1, null);
		Notification shown = shadowOf(notifications()).getNotification(0);
		// The notification should show the latest alarm of table WoWo, formatted with the same
		// pattern as the expected text.
		Alarm next = AlarmRepository.getLatestAlarm(app, "WoWo");
		TextView text = (TextView) shown.contentView.apply(app, null).findViewById(R.id.notification_tv_intro);
		assertEquals("时间：" + AlarmRepository.formatDate(next.getCalendar(), "yyyy年MM月dd日 EE HH:mm:ss"),
				text.getText().toString());
		assertEquals("倒计时", shownTitle());
		assertEquals(MainTabHostActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		UserLogManager settings = UserLogManager.getInstance();
		// The first dash field is the display state; 3 hides the notification whatever alarms
		// exist, and refreshNotification applies it at once.
		settings.updateSetting("3-0-0-0-x&y");
		AlarmNotifier.getInstance().refreshNotification();
		assertNull(shownTitle());
		// State 1: shown while an alarm is due today (the countdown may fall tomorrow near midnight).
		AlarmDao.insertAlarm(app, AlarmDao.toContentValues(new Alarm(Calendar.getInstance(), false, "会议", "",
				false, 0, 0, 0, 0, false)));
		// With an alarm due today in the table, state 1 shows the notification again, still titled
		// by the countdown.
		settings.updateSetting("1-0-0-0-x&y");
		AlarmNotifier.getInstance().refreshNotification();
		assertEquals("倒计时", shownTitle());
		// State 2: shown while any alarm is left, taken off with the last one.
		settings.updateSetting("2-0-0-0-x&y");
		// Moving every row to history leaves WoWo empty; no refresh call follows, so the null
		// title relies on the move itself refreshing the notification.
		for (Alarm alarm : AlarmRepository.getAlarms(app, "WoWo")) {
			AlarmDao.moveAlarmToTable(app, alarm.getId(), "WoWo", "history");
		}
		assertNull(shownTitle());
	}

	@Test
	public void newUpdatedAndDeletedAlarmsAreLogged() throws Exception {
		// A new countdown gets row 2, next to seeded row 1, and the second save edits that row.
		saveCountdown(30, null);
		saveCountdown(40, AlarmRepository.getAlarm(app, 2, "WoWo"));
		UserLogManager log = UserLogManager.getInstance();
		String data = log.getLogData("clocks", app);
		// Entries are joined with three full-width spaces, so one check reads the first entry and
		// the other finds the second after its separator.
		assertTrue(data, data.startsWith("3|6|1|只响一次|") && data.contains("　　　5|6|1|只响一次|"));

		Intent tab = new Intent(app, WoWoDeskClockActivity.class);
		WoWoDeskClockActivity clocks = Robolectric.buildActivity(WoWoDeskClockActivity.class, tab).setup().get();
		// The list order decides where row 2 sits, so its index is taken from the first item's id
		// rather than assumed.
		int row = clocks.clockList.get(0).getId() == 2 ? 0 : 1;
		ListView list = (ListView) clocks.findViewById(R.id.clockListView);
		// getView builds the row without a layout pass, and its delete button opens the confirm
		// dialog that is taken next.
		clocks.adapter.getView(row, null, list).findViewById(R.id.clockDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteConfirm).performClick();
		// The first two lines name a row that has gone to the history, so only the third reads back.
		data = log.getLogData("clocks", app);
		assertTrue(data, data.startsWith("4|6|1|只响一次|"));
		Properties count = new Properties();
		// count.log is a properties file keyed by log name; a count of three means the new, edited
		// and deleted alarm were each logged.
		count.load(new FileReader(new File(Environment.getExternalStorageDirectory(), "userlog/count.log")));
		assertEquals("3", count.getProperty("clocks"));
		// Once all three are sent, none is read again.
		log.setSendCount("clocks", "3");
		// With the send count equal to the entry count nothing is left to read, and the static
		// logCount stays at 3.
		assertEquals("", log.getLogData("clocks", app));
		assertEquals("3", UserLogManager.logCount);
	}

	@Test
	public void calendarRules() {
		// Saturday, with only Monday (bit 1) set, wraps into the next week.
		Calendar saturday = AlarmRepository.calendarOfDay(2100, 1, 2);
		// 2100-1-2 serves as a fixed Saturday, and this assert guards the rest of the test against
		// a wrong weekday.
		assertEquals(Calendar.SATURDAY, saturday.get(Calendar.DAY_OF_WEEK));
		// Mask 2 is bit 1 alone, Monday: from Saturday the 2nd, Sunday the 3rd is skipped and
		// Monday the 4th comes back.
		assertEquals(AlarmRepository.calendarOfDay(2100, 1, 4), AlarmRepository.nextRepeatTime(saturday, 2));
		// Sunday is bit 0; the start day counts when it is in the mask.
		assertEquals(AlarmRepository.calendarOfDay(2100, 1, 3), AlarmRepository.nextRepeatTime(saturday, 1));
		// 0x7F sets bits 0 to 6, every weekday, so Saturday itself matches and the same calendar
		// is returned.
		assertEquals(saturday, AlarmRepository.nextRepeatTime(saturday, 0x7F));

		// A one-off time that has passed today rings tomorrow; one ahead stays on its day.
		Calendar tomorrow = AlarmRepository.todayAt(null, 0, 0);
		// Tomorrow at midnight: from a base of today 7:30, a time of 0:00 has passed, so the next
		// once time moves one day on.
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(tomorrow, AlarmRepository.nextOnceTime(AlarmRepository.todayAt(null, 7, 30), 0, 0));
		// From Saturday midnight, 7:30 is still ahead, so it stays on the 2nd.
		assertEquals(AlarmRepository.calendarOf(2100, 1, 2, 7, 30), AlarmRepository.nextOnceTime(saturday, 7, 30));

		// 93780 seconds is 86400 + 7200 + 180, one day, two hours and three minutes; with two
		// units kept, the minutes drop.
		assertEquals("1天2小时", AlarmRepository.describeFromNow(AlarmRepository.calendarAfterSeconds(93780), 2));
		// Five characters are kept and three dots appended, so the seven-character label loses its
		// last two.
		assertEquals("起床闹钟提...", AlarmRepository.truncate("起床闹钟提醒我", 5));
	}

	@Test
	public void repeatTexts() {
		// Mask 0 has no repeat day; 0x7F, all seven bits, gets the single every-day text.
		assertEquals("只响一次", AlarmRepository.formatRepeat(0));
		assertEquals("每天", AlarmRepository.formatRepeat(0x7F));
		// Bit 0 is Sunday, bit 1 Monday and bit 6, 0x40, Saturday.
		assertEquals("周日", AlarmRepository.formatRepeat(1));
		assertEquals("周一", AlarmRepository.formatRepeat(2));
		assertEquals("周六", AlarmRepository.formatRepeat(0x40));
		// 62 is binary 0111110, bits 1 to 5, so Monday to Friday are listed in week order with
		// spaces between.
		assertEquals("周一 周二 周三 周四 周五", AlarmRepository.formatRepeat(62));
	}
}
