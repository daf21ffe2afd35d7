/*
 * Opens the three alarm setting screens with the mode, type and optional alarm extras the clock
 * list would send. Each test sets the wheels directly or through dialogs and faked picker results,
 * then saves. Results are checked by reading table WoWo with raw SQL: mode 1 must add a row and
 * mode 2 must change the passed alarm in place, which the row counts tell apart. pick answers a
 * picker screen with receiveResult, pickRingtone sends the broadcast the chooser would send, and
 * choose ticks dialog items. query joins the columns with spaces, so a whole row compares as one
 * string.
 */
package com.norbelia.ttclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.view.MotionEvent.obtain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvaria.alarm.AlarmRepository;
import com.pelvaria.alarm.UserLogManager;
import com.pelvaria.database.AlarmDatabaseHelper;
import com.pelvaria.model.Alarm;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The three settings screens, opened as the clock list opens them, saving to table WoWo.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Context app;

	@Before
	public void startApp() {
		// The app's start writes the setting row and gives the notifier its context.
		AppStart.start(Intent.ACTION_MAIN);
		// and, as the media store is empty here, a default ringtone is set as the ringtone tab sets it
		UserLogManager.getInstance().setRingtone("/system/media/audio/alarms/Beep.ogg", "Beep");
		// The application context opens the database and system services and builds every intent
		// below.
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void meetingIsSavedWithTheChosenValues() {
		// Mode 1 creates a new alarm of type 会议.
		AlarmSetting1Activity s = open(AlarmSetting1Activity.class, 1, "会议", null);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		// The date row starts ChooseTimeActivity with request code 1, and the faked answer is
		// tomorrow.
		pick(s, R.id.date_text, ChooseTimeActivity.class, 1, day);
		s.hourWheel.setCurrentItem(8);
		s.minuteWheel.setCurrentItem(30);
		click(s, R.id.repeat_text);
		// Item 0 ticks every day, shown as the text for mask 0x7F. The reset below clears it
		// again, so the row stores repeat 0.
		choose(0);
		assertEquals(AlarmRepository.formatRepeat(0x7F), text(s, R.id.repeat_text));
		click(s, R.id.repeat_reset);
		click(s, R.id.basic_panel);
		assertEquals(View.VISIBLE, s.findViewById(R.id.expanded_panel).getVisibility());
		click(s, R.id.interval_text);
		// Interval item 2 shows 15分钟 and is saved as 900 seconds, that is 15 × 60.
		choose(2);
		assertEquals("15分钟", text(s, R.id.interval_text));
		click(s, R.id.vibrate_check);
		pickRingtone(s);
		click(s, R.id.save_button);

		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		// The expected row reads label, category 3, 900 s, repeat 0, vibrate 1 after the one
		// click, the broadcast ringtone as name|path, then tomorrow's day and 8:30.
		assertEquals("会议 3 900 0 1 Song|/sdcard/song.mp3 " + day.get(Calendar.DAY_OF_MONTH) + " 8 30", lastRow(
				"label,category,delayInSecs,repeat,vibrate,ringtone,day,hour,minute"));
	}

	@Test
	public void volumeBarSetsTheRingVolume() {
		AlarmSetting1Activity s = open(AlarmSetting1Activity.class, 1, "起床", null);
		View bar = s.findViewById(R.id.volume_bar);
		int exactly = View.MeasureSpec.EXACTLY;
		// Measuring gives the bar its 300 px width; x 0 is then the lowest volume and x 300 the
		// highest.
		bar.measure(View.MeasureSpec.makeMeasureSpec(300, exactly), View.MeasureSpec.makeMeasureSpec(40, exactly));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		bar.dispatchTouchEvent(obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 20, 0));
		bar.dispatchTouchEvent(obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 20, 0));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
		bar.dispatchTouchEvent(obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 20, 0));
		bar.dispatchTouchEvent(obtain(0, 0, MotionEvent.ACTION_UP, 300, 20, 0));
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
	}

	@Test
	public void editOfTheWakeUpAlarmChangesItsRow() {
		int rows = count();
		// Mode 2 loads alarm 1 from WoWo. The wheels and texts start from its stored values, 7
		// o'clock and a 10 minute interval.
		AlarmSetting1Activity s = open(AlarmSetting1Activity.class, 2, "起床", AlarmRepository.getAlarm(app, 1, "WoWo"));
		assertEquals(7, s.hourWheel.getCurrentItem());
		assertEquals("10分钟", text(s, R.id.interval_text));
		// Monday to Friday are ticked: drop Friday, add Sunday.
		click(s, R.id.repeat_text);
		// Items 5 and 7 toggle Friday and Sunday, and the row then stores repeat 31.
		choose(5, 7);
		s.minuteWheel.setCurrentItem(45);
		click(s, R.id.save_button);

		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		// The count is unchanged, so the save updated row 1 and did not insert.
		assertEquals(rows, count());
		assertEquals("起床 5 31 7 45", row(1, "label,category,repeat,hour,minute"));
	}

	@Test
	public void pastTimesAreRefused() {
		int rows = count();
		AlarmSetting1Activity s = open(AlarmSetting1Activity.class, 1, "自定义", null);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// A date before today is refused with a toast and the screen stays open.
		pick(s, R.id.date_text, ChooseTimeActivity.class, 1, yesterday);
		click(s, R.id.save_button);
		assertEquals("时间错误，请重新输入正确闹钟时间", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());

		AlarmSetting2Activity s2 = open(AlarmSetting2Activity.class, 1, "生日", null);
		// Year index 0 is 1935, so this birthday is in the past and is refused the same way.
		s2.yearWheel.setCurrentItem(0);
		click(s2, R.id.save_button);
		assertEquals("时间错误，请重新输入正确闹钟时间", ShadowToast.getTextOfLatestToast());
		assertFalse(s2.isFinishing());
		// Neither refusal wrote a row.
		assertEquals(rows, count());

		// With no date picked, a time passed today is taken for tomorrow.
		AlarmSetting1Activity s3 = open(AlarmSetting1Activity.class, 1, "自定义", null);
		// 00:00 has already passed today, so the save moves it one day on; the expected day is
		// built the same way from todayAt.
		s3.hourWheel.setCurrentItem(0);
		s3.minuteWheel.setCurrentItem(0);
		click(s3, R.id.save_button);
		Calendar tomorrow = AlarmRepository.todayAt(null, 0, 0);
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH) + " 0 0", lastRow("day,hour,minute"));
	}

	@Test
	public void birthdayIsSavedThenEdited() {
		AlarmSetting2Activity s = open(AlarmSetting2Activity.class, 1, "生日", null);
		// a year ahead whose February has 28 days
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		// Any year that 4 does not divide is not a leap year. If the next year is 2028, for
		// example, 2029 is used.
		while (year % 4 == 0) {
			year++;
		}
		// Index year − 1935 and day index 30, that is January 31, so the move to February has to
		// clamp the day.
		s.yearWheel.setCurrentItem(year - 1935);
		s.monthWheel.setCurrentItem(0);
		s.dayWheel.setCurrentItem(30);
		// Scrolling to February shortens the day wheel to 28 days.
		drag(s.monthWheel, 1);
		click(s, R.id.time_summary);
		assertEquals(View.VISIBLE, s.findViewById(R.id.time_panel).getVisibility());
		// The time row uses request code 2 for HourMinuteTimeActivity, and its answer is shown
		// zero-padded.
		pick(s, R.id.time_text, HourMinuteTimeActivity.class, 2, AlarmRepository.todayAt(null, 9, 15));
		assertEquals("09:15", text(s, R.id.time_text));
		click(s, R.id.interval_text);
		// Interval item 5 is 30 minutes, stored as 1800 seconds.
		choose(5);
		click(s, R.id.repeat_check);
		pickRingtone(s);
		click(s, R.id.save_button);
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		String columns = "label,category,year,month,day,hour,minute,delayInSecs,repeat,ringtone";
		// The month is stored as 2 for February, and day 31 has been clamped to 28.
		assertEquals("生日 2 " + year + " 2 28 9 15 1800 1 Song|/sdcard/song.mp3", lastRow(columns));

		int rows = count();
		// The edit loads the newest row in mode 2; day index 9 saves as day 10 without adding a
		// row.
		AlarmSetting2Activity edit = open(AlarmSetting2Activity.class, 2, "生日", AlarmRepository.getAlarm(app, maxId(), "WoWo"));
		assertEquals("30分钟", text(edit, R.id.interval_text));
		edit.dayWheel.setCurrentItem(9);
		click(edit, R.id.save_button);
		assertEquals(rows, count());
		assertEquals("生日 2 " + year + " 2 10 9 15 1800 1 Song|/sdcard/song.mp3", lastRow(columns));
	}

	@Test
	public void countdownIsSavedThenEdited() {
		AlarmSetting3Activity s = open(AlarmSetting3Activity.class, 1, "倒计时", null);
		s.hourWheel.setCurrentItem(1);
		// 1 h 30 min 15 s is 3600 + 1800 + 15 = 5415 seconds from now.
		s.minuteWheel.setCurrentItem(30);
		s.secondWheel.setCurrentItem(15);
		pickRingtone(s);
		click(s, R.id.save_button);
		// The save button is disabled once it has been used.
		assertFalse(s.saveButton.isEnabled());
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertEquals("倒计时 6 Song|/sdcard/song.mp3", lastRow("label,category,ringtone"));
		assertInSeconds(5415, maxId());

		Alarm saved = AlarmRepository.getAlarm(app, maxId(), "WoWo");
		AlarmSetting3Activity edit = open(AlarmSetting3Activity.class, 2, "倒计时", saved);
		assertEquals(1, edit.hourWheel.getCurrentItem());
		edit.hourWheel.setCurrentItem(0);
		// Editing to 0:10:00 must move the same alarm to 600 seconds from now.
		edit.minuteWheel.setCurrentItem(10);
		edit.secondWheel.setCurrentItem(0);
		click(edit, R.id.save_button);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertInSeconds(600, saved.getId());
	}

	private <T extends Activity> T open(Class<T> screen, int mode, String type, Alarm alarm) {
		Intent intent = new Intent(app, screen).putExtra("mode", mode).putExtra("type", type);
		// The alarm extra is added only when editing; mode 1 screens get just the mode and type.
		return Robolectric.buildActivity(screen, alarm == null ? intent : intent.putExtra("alarm", alarm)).setup().get();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling after the click lets dialogs, started intents and posted updates appear before
		// the caller looks for them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks items of the open choice dialog and confirms them. */
	static void choose(int... items) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int item : items) {
			// Each clickOnItem toggles one item. The choice is then confirmed with the dialog's
			// negative button, and idling runs its handler.
			shadowOf(dialog).clickOnItem(item);
		}
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the row that opens a picker screen and returns `value` from it. */
	static void pick(Activity activity, int row, Class<?> picker, int request, Calendar value) {
		click(activity, row);
		// The screen must have started the expected picker class with the expected request code.
		// receiveResult then hands back RESULT_OK with a Calendar under the key the pickers use,
		// without running the picker.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(picker.getName(), started.intent.getComponent().getClassName());
		assertEquals(request, started.requestCode);
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("Calendar", value));
	}

	/** The ringtone row opens the chooser in mode 1, whose choice comes back as a broadcast. */
	private void pickRingtone(Activity activity) {
		click(activity, R.id.ringtone_text);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(TabHostActivity.class.getName(), chooser.getComponent().getClassName());
		assertEquals(1, chooser.getIntExtra("mode", 0));
		// The chooser is only checked, never started. The broadcast carries the name and path, and
		// after idling the screen shows the name; saved rows store "Song|/sdcard/song.mp3".
		app.sendBroadcast(new Intent("WOWORINGTONE_SET").putExtra("musicName", "Song").putExtra("path", "/sdcard/song.mp3"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Song", text(activity, R.id.ringtone_text));
	}

	private static void drag(View wheel, int items) {
		// One item is 36 dp; at density 1 a one-item drag is 36 px. The MOVE and UP are a full
		// second apart, so the release is too slow to fling, and two seconds of idling let the
		// wheel settle.
		float step = 36 * wheel.getResources().getDisplayMetrics().density * items;
		wheel.dispatchTouchEvent(obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
		wheel.dispatchTouchEvent(obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, 200 - step, 0));
		wheel.dispatchTouchEvent(obtain(0, 2000, MotionEvent.ACTION_UP, 10, 200 - step, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private void assertInSeconds(int seconds, int id) {
		Alarm alarm = AlarmRepository.getAlarm(app, id, "WoWo");
		// The seconds left until the saved alarm time; a margin of 3 s absorbs the time the test
		// itself takes.
		long left = (alarm.getCalendar().getTimeInMillis() - System.currentTimeMillis()) / 1000;
		assertTrue(left + " s", Math.abs(left - seconds) <= 3);
	}

	private int count() {
		// The where clause "1" matches every row, so both aggregates cover the whole table.
		return Integer.parseInt(query("count(*)", "1"));
	}

	private int maxId() {
		return Integer.parseInt(query("max(_id)", "1"));
	}

	private String row(int id, String columns) {
		// Each comma becomes ||' '||, so SQLite returns one space-separated string;
		// "day,hour,minute" compares as, for example, "29 0 0". A NULL in any of the columns makes
		// the whole string null.
		return query(columns.replace(",", "||' '||"), "_id=" + id);
	}

	private String lastRow(String columns) {
		return row(maxId(), columns);
	}

	private String query(String columns, String where) {
		// Each query opens its own helper and database and closes both. It reads the first column
		// of the first row; if the id is missing, moveToFirst fails and getString throws.
		SQLiteDatabase db = new AlarmDatabaseHelper(app).getReadableDatabase();
		Cursor c = db.rawQuery("select " + columns + " from WoWo where " + where, null);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		db.close();
		return value;
	}
}
