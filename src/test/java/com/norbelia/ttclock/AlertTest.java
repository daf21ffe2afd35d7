/*
 * Runs the ringing path end to end under Robolectric. A row is inserted through AlarmDao and
 * refreshAlarms schedules it. The shadow AlarmManager fires the broadcast found by its request
 * code, which is the alarm id. The alert activity is then built from the intent that was started.
 * Each test presses stop, snooze or dismiss and checks the player, the vibrator, the WakeUpService
 * stop, the rows in WoWo and history, and what is still scheduled. The main looper is idled by
 * hand, so posted work and timeouts run only when a test advances it.
 */
package com.norbelia.ttclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.pelvaria.alarm.AlarmDao;
import com.pelvaria.alarm.AlarmRepository;
import com.pelvaria.alarm.UserLogManager;
import com.pelvaria.model.Alarm;
import com.pelvaria.receiver.AlarmsReceiver;
import com.pelvaria.service.WakeUpService;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowKeyguardManager.ShadowKeyguardLock;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadow.api.Shadow;

/**
 * Alarms fired by AlarmManager through AlarmsReceiver into AlarmAlertActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertTest {

	private Application app;
	private ShadowApplication shadowApp;
	private ShadowAlarmManager alarmManager;

	@Before
	public void startApp() {
		app = RuntimeEnvironment.getApplication();
		shadowApp = shadowOf(app);
		alarmManager = shadowOf(app.getSystemService(AlarmManager.class));
		AppStart.start(Intent.ACTION_MAIN);
		// The default alarm sound, which plays with the ring volume up (the music volume stays 0), and a one second song.
		app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new MediaInfo(600000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/song.mp3"), new MediaInfo(1000, 0));
	}

	/** Writes an alarm a minute ahead and opens the alert that AlarmManager's firing starts. */
	private AlarmAlertActivity ring(int type, String ringtone, boolean vibrate) {
		// Sixty seconds ahead keeps the alarm in the future, so refreshAlarms schedules it. The
		// 300 is the snooze delay that the snooze test checks.
		AlarmDao.insertAlarm(app, AlarmDao.toContentValues(new Alarm(AlarmRepository.calendarAfterSeconds(60),
				true, "开会", ringtone, vibrate, 300, type, 0, 0, false)));
		AlarmRepository.refreshAlarms(app);
		// Clears the activity starts from app start, so open() reads the one the alarm triggers.
		shadowApp.clearNextStartedActivities();
		// The row just inserted has the highest id, and that id is the request code of its
		// PendingIntent.
		alarmManager.fireAlarm(scheduled(lastId()));
		// Runs the broadcast and the activity start it causes.
		shadowOf(Looper.getMainLooper()).idle();
		return open();
	}

	private ScheduledAlarm scheduled(int id) {
		for (ScheduledAlarm scheduled : alarmManager.getScheduledAlarms()) {
			// Matched by request code, as alarmIntent sets it. The broadcast check keeps out
			// PendingIntents that start activities.
			if (shadowOf(scheduled.operation).isBroadcast() && shadowOf(scheduled.operation).getRequestCode() == id) {
				return scheduled;
			}
		}
		// Null means the alarm is not scheduled, which several assertions rely on.
		return null;
	}

	private AlarmAlertActivity open() {
		Intent started = shadowApp.getNextStartedActivity();
		assertEquals(AlarmAlertActivity.class.getName(), started.getComponent().getClassName());
		// Builds the alert from the exact intent the receiver started and takes it through create,
		// start and resume.
		return Robolectric.buildActivity(AlarmAlertActivity.class, started).setup().get();
	}

	private int lastId() {
		return UserLogManager.getInstance().queryMaxId(app, "2");
	}

	/**
	 * An ended alert is finishing, silent, not vibrating and has stopped WakeUpService. Each check
	 * of the stopped service takes one stop from the queue.
	 */
	private void assertAlertEnded(AlarmAlertActivity alert) {
		assertTrue(alert.isFinishing());
		assertFalse(alert.alarmPlayer.isPlaying());
		assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
		assertEquals(WakeUpService.class.getName(),
				shadowApp.getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void alertShowsPlaysInALoopVibratesAndStopKeepsTheAlarm() {
		AlarmAlertActivity alert = ring(0, "歌|/sdcard/song.mp3", true);
		assertEquals("开会", ((TextView) alert.findViewById(R.id.alertLabel)).getText().toString());
		assertEquals(AlarmRepository.formatDate(alert.alarm.getCalendar(), "HH:mm"),
				((TextView) alert.findViewById(R.id.alertTime)).getText().toString());
		assertEquals(WakeUpService.class.getName(),
				shadowApp.getNextStartedService().getComponent().getClassName());
		// The service unlocks the screen while it runs and locks it again when it ends.
		ServiceController<WakeUpService> wakeUp = Robolectric.buildService(WakeUpService.class).create();
		ShadowKeyguardLock lock = Shadow.extract(app.getSystemService(KeyguardManager.class).newKeyguardLock("t"));
		assertFalse(lock.isEnabled());
		wakeUp.destroy();
		assertTrue(lock.isEnabled());
		// The song lasts one second, so it still playing after three seconds of looper time shows
		// that it loops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(alert.alarmPlayer.isPlaying());
		assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());

		alert.findViewById(R.id.alertStop).performClick();
		assertAlertEnded(alert);
		// Stop leaves the row in WoWo with its label.
		assertEquals("开会", AlarmRepository.getAlarm(app, alert.alarm.getId(), "WoWo").getLabel());
	}

	@Test
	public void unansweredAlertEndsAfterTheRingingTime() {
		// The empty ringtone still plays, which relies on the default alarm sound registered in
		// startApp.
		AlarmAlertActivity alert = ring(0, "", false);
		assertTrue(alert.alarmPlayer.isPlaying());
		// The alert must still be open one second before RINGING_TIME and closed one second later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AlarmAlertNotifier.RINGING_TIME - 1000));
		assertFalse(alert.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertAlertEnded(alert);
	}

	/** Moves the row of a ringing alarm three minutes back, as its time passes while it rings. */
	private long ringTimePasses(int id) {
		// Moving the row back 180 seconds makes its time already past when stop is pressed.
		Alarm alarm = AlarmRepository.getAlarm(app, id, "WoWo");
		alarm.setCalendar(AlarmRepository.shiftCalendar(alarm.getCalendar(), -180));
		AlarmDao.updateAlarm(app, AlarmDao.toContentValues(alarm), id);
		return alarm.getCalendar().getTimeInMillis();
	}

	@Test
	public void aDailyAlarmThatRangIsSetForItsNextDayAndAOneOffIsNot() {
		UserLogManager.getInstance().setRingtone("/sdcard/song.mp3", "歌");
		// Mode 1 with type 会议 opens the time-based settings screen for a new alarm.
		AlarmSetting1Activity s = Robolectric.buildActivity(AlarmSetting1Activity.class,
				new Intent().putExtra("mode", 1).putExtra("type", "会议")).setup().get();
		// Two minutes ahead, so the time is still in the future when the alarm is saved and
		// scheduled.
		Calendar soon = AlarmRepository.calendarAfterSeconds(120);
		SettingsTest.pick(s, R.id.date_text, ChooseTimeActivity.class, 1, soon);
		s.hourWheel.setCurrentItem(soon.get(Calendar.HOUR_OF_DAY));
		s.minuteWheel.setCurrentItem(soon.get(Calendar.MINUTE));
		SettingsTest.click(s, R.id.repeat_text);
		SettingsTest.choose(0);
		SettingsTest.click(s, R.id.save_button);
		int id = lastId();
		shadowApp.clearNextStartedActivities();
		alarmManager.fireAlarm(scheduled(id));
		shadowOf(Looper.getMainLooper()).idle();
		AlarmAlertActivity alert = open();
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(ringTimePasses(id));
		alert.findViewById(R.id.alertStop).performClick();
		// A daily alarm stopped after its time passed must move to the same time on the next day,
		// both in its row and in AlarmManager.
		next.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(next.getTimeInMillis(), AlarmRepository.getAlarm(app, id, "WoWo").getCalendar().getTimeInMillis());
		assertEquals(next.getTimeInMillis(), scheduled(id).triggerAtTime);

		// A one-off alarm stopped after its time passed is no longer scheduled, and its row keeps
		// the passed time.
		AlarmAlertActivity once = ring(0, "", false);
		long rang = ringTimePasses(once.alarm.getId());
		once.findViewById(R.id.alertStop).performClick();
		assertNull(scheduled(once.alarm.getId()));
		assertEquals(rang, AlarmRepository.getAlarm(app, once.alarm.getId(), "WoWo").getCalendar().getTimeInMillis());
	}

	@Test
	public void snoozeWritesALinkedTypeTwoCopyAndASnoozedAlarmKeepsOneRow() {
		AlarmAlertActivity alert = ring(0, "", false);
		int alarmId = alert.alarm.getId();
		alert.findViewById(R.id.alertSnooze).performClick();
		assertAlertEnded(alert);
		// Snoozing inserts a new row, so the highest id is now the copy.
		int copyId = lastId();
		Alarm copy = AlarmRepository.getAlarm(app, copyId, "WoWo");
		assertEquals(2, copy.getType());
		// getDelayId links the original alarm to its snoozed copy.
		assertEquals(copyId, AlarmDao.getDelayId(alarmId, app));
		long due = System.currentTimeMillis() + 300 * 1000;
		// Two seconds of slack covers the time between snoozing and computing due.
		assertTrue(Math.abs(copy.getCalendar().getTimeInMillis() - due) < 2000);
		assertEquals(copy.getCalendar().getTimeInMillis(), scheduled(copyId).triggerAtTime);

		// A type 2 alarm is itself a snoozed copy. Snoozing it adds no row and no link, so the
		// last id stays its own and its delay id is 0.
		AlarmAlertActivity again = ring(2, "", false);
		again.findViewById(R.id.alertSnooze).performClick();
		assertEquals(again.alarm.getId(), lastId());
		assertEquals(0, AlarmDao.getDelayId(again.alarm.getId(), app));
	}

	@Test
	public void dismissMovesTheAlarmToHistoryAndDeletesItsSnoozedCopy() {
		AlarmAlertActivity alert = ring(0, "", false);
		int id = alert.alarm.getId();
		alert.findViewById(R.id.alertSnooze).performClick();
		int copyId = lastId();

		// The same alarm, still set, rings again and is dismissed.
		new AlarmsReceiver().onReceive(app, new Intent().putExtra("alarm", AlarmRepository.getAlarm(app, id, "WoWo")));
		AlarmAlertActivity again = open();
		again.findViewById(R.id.alertDismiss).performClick();
		assertAlertEnded(again);
		assertNull(scheduled(id));
		assertNull(AlarmRepository.getAlarm(app, id, "WoWo"));
		// The dismissed alarm is the first row history receives in this test, so it has id 1.
		assertEquals("开会", AlarmRepository.getAlarm(app, 1, "history").getLabel());
		assertNull(AlarmRepository.getAlarm(app, copyId, "WoWo"));
		assertEquals(0, AlarmDao.getDelayId(id, app));

		// With no snoozed copy, dismiss leaves the other alarms alone.
		AlarmAlertActivity plain = ring(0, "", false);
		plain.findViewById(R.id.alertDismiss).performClick();
		assertNull(AlarmRepository.getAlarm(app, plain.alarm.getId(), "WoWo"));
		// Row 1 of WoWo, which this test never inserts, must survive the dismiss.
		assertEquals("起床", AlarmRepository.getAlarm(app, 1, "WoWo").getLabel());
	}
}
