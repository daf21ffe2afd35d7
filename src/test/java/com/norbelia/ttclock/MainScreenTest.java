/*
 * Drives the main tab screen and the screens it opens: launch by action, the tabs, the menu popup,
 * the shortcut dialog, the network check for updates, feedback, the alarm list and the setting
 * tab. Most tests start the app through AppStart and then build a tab's activity from the intent
 * its tab spec holds. Alarms are inserted straight into the database, and per-table row counts
 * show deletes moving rows into history. Screens started for a result are followed by handing
 * results back through the shadow.
 */
package com.norbelia.ttclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvaria.alarm.AlarmDao;
import com.pelvaria.alarm.AlarmRepository;
import com.pelvaria.alarm.UserLogManager;
import com.pelvaria.database.AlarmDatabaseHelper;
import com.pelvaria.model.Alarm;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Every helper resolves its services and the database through this application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private MainTabHostActivity startMain(String action) {
		MainTabHostActivity main = AppStart.start(action);
		// lets the first layout pass run
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return main;
	}

	private Intent tab(MainTabHostActivity main, String tag) {
		// Reads back the intent a tab was built with, so a test can start that tab's activity or
		// check its extras.
		return shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	private WoWoDeskClockActivity clockList(MainTabHostActivity main) {
		return Robolectric.buildActivity(WoWoDeskClockActivity.class, tab(main, "clock")).setup().get();
	}

	private void add(int year, int hour, boolean on) {
		// Each alarm is set on May 1 of the year at the given hour exactly, enabled or not.
		AlarmDao.insertAlarm(app, AlarmDao.toContentValues(new Alarm(AlarmRepository.calendarOf(year, 5, 1, hour, 0),
				on, "会议", "a|/a.ogg", false, 300, 0, 0, 0, false)));
	}

	private long count(String table) {
		// A new helper on each call opens the same database the app uses and closes it after
		// counting.
		SQLiteDatabase database = new AlarmDatabaseHelper(app).getReadableDatabase();
		long count = DatabaseUtils.queryNumEntries(database, table);
		database.close();
		return count;
	}

	private static void assertScreen(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void startSetsUpTabsSettingNotificationAndDefaultTask() throws Exception {
		ContentValues ringtone = new ContentValues();
		// Columns are given by name; the title Beep shows up again in the setting info after the
		// state fields.
		ringtone.put("title", "Beep");
		ringtone.put("_display_name", "Beep.ogg");
		ringtone.put("relative_path", "Alarms/");
		app.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, ringtone);
		MainTabHostActivity main = startMain(Intent.ACTION_MAIN);
		assertEquals(0, main.getTabHost().getCurrentTab());
		assertScreen(WoWoDeskClockActivity.class, tab(main, "clock"));
		assertEquals(0, tab(main, "ringtone").getIntExtra("mode", -1));
		assertScreen(SettingActivity.class, tab(main, "setting"));
		// State 2 and the inserted ringtone's title are written to the setting row at start.
		assertTrue(UserLogManager.getInstance().getSettingInfo().startsWith("2-0-0-0-Beep&/"));
		// state 2 and the seeded alarm: the status-bar notification is up
		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
		// Set once the idle in startMain has let the first layout run.
		assertTrue(main.layoutInitialized);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The first scheduled alarm is the start-up task's, and it starts a service rather than
		// the alarm receiver.
		assertTrue(shadowOf(alarms.getScheduledAlarms().get(0).operation).isServiceIntent());
	}

	@Test
	public void shortcutDialogIsShownUntilAnsweredOnce() {
		startMain(Intent.ACTION_MAIN);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Closing only dismisses the dialog.
		dialog.findViewById(R.id.shortcutClose).performClick();
		assertFalse(dialog.isShowing());
		startMain(Intent.ACTION_MAIN);
		dialog = ShadowDialog.getLatestDialog();
		// Confirming sends the launcher's install-shortcut broadcast, the last one recorded.
		dialog.findViewById(R.id.shortcutConfirm).performClick();
		Intent shortcut = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("闹钟", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// Reset drops the recorded dialog, so null afterwards means the third start, after a
		// confirm, showed none.
		ShadowDialog.reset();
		startMain(Intent.ACTION_MAIN);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void updateWithoutNetworkOffersRetryAndWithNetworkOpensDownloadPage() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be put back after the offline part.
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, the update start opens the network-check screen instead of the
		// download page.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		startMain("update");
		Intent check = shadowOf(app).getNextStartedActivity();
		assertScreen(CheckNetworkActivity.class, check);
		CheckNetworkActivity retry = Robolectric.buildActivity(CheckNetworkActivity.class, check).setup().get();
		// Retry without a network leaves the screen open.
		SettingsTest.click(retry, R.id.networkRetry);
		assertFalse(retry.isFinishing());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		SettingsTest.click(retry, R.id.networkRetry);
		// With the network back, retry finishes the check and starts the main screen again.
		assertTrue(retry.isFinishing());
		assertScreen(MainTabHostActivity.class, shadowOf(app).getNextStartedActivity());
		// Cancel is tried on a fresh check screen built from the same intent.
		CheckNetworkActivity cancel = Robolectric.buildActivity(CheckNetworkActivity.class, check).setup().get();
		SettingsTest.click(cancel, R.id.networkCancel);
		assertTrue(cancel.isFinishing());

		// With a network, the update action opens the download page through a view intent.
		startMain("update");
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://m.app.example/ttclock.html", page.getDataString());
	}

	@Test
	public void menuKeyOpensMenuWhoseEntriesWork() {
		MainTabHostActivity main = startMain(Intent.ACTION_MAIN);
		WoWoDeskClockActivity clocks = clockList(main);
		// Both down and up are sent, as a real key press would be.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(main.menuPopup.isShowing());
		android.view.View menu = main.menuPopup.getContentView();
		int[] ids = { R.id.menuAbout, R.id.menuFeedback, R.id.menuHistory, R.id.menuBackup };
		Class<?>[] screens = { AboutActivity.class, FeedbackActivity.class, HistoryActivity.class, BackupActivity.class };
		for (int i = 0; i < ids.length; i++) {
			menu.findViewById(ids[i]).performClick();
			// Each entry starts its screen with a plain start, read from the application shadow.
			assertScreen(screens[i], shadowOf(app).getNextStartedActivity());
		}
		menu.findViewById(R.id.menuShare).performClick();
		// Share wraps its intent in a chooser.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
		add(2030, 8, true);
		// The list still holds only the seeded alarm, since it was loaded before the insert.
		assertEquals(1, clocks.clockList.size());
		menu.findViewById(R.id.menuExternal).performClick();
		ShadowLooper.idleMainLooper();
		// The external entry reloads the list once its posted work runs, picking up the new row.
		assertEquals(2, clocks.clockList.size());
		// A menu key pressed on the popup view closes it again.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(main.menuPopup.isShowing());

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("闹钟", ((TextView) about.findViewById(R.id.aboutName)).getText().toString());
		assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.aboutVersion)).getText().toString());
	}

	@Test
	public void feedbackRefusesEmptyTextAndSendsTheRest() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Empty text only shows a toast and keeps the screen open.
		SettingsTest.click(feedback, R.id.feedbackSubmit);
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		((TextView) feedback.findViewById(R.id.feedbackText)).setText("很好用");
		SettingsTest.click(feedback, R.id.feedbackSubmit);
		// The send intent arrives wrapped in a chooser's EXTRA_INTENT.
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("很好用", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void clockListIsOrderedOpensSettingsAndSwitchesEditMode() {
		MainTabHostActivity main = startMain(Intent.ACTION_MAIN);
		add(2031, 9, true);
		add(2030, 9, false);
		add(2030, 8, true);
		WoWoDeskClockActivity clocks = clockList(main);
		// on before off, then by time
		int[] years = { 2030, 2031, 2012, 2030 };
		boolean[] on = { true, true, false, false };
		for (int i = 0; i < years.length; i++) {
			assertEquals(years[i], clocks.clockList.get(i).getCalendar().get(java.util.Calendar.YEAR));
			assertEquals(on[i], clocks.clockList.get(i).getIsOn());
		}
		ListView list = (ListView) clocks.findViewById(R.id.clockListView);
		// populateItems lays out the rows so getChildAt returns real views.
		shadowOf(list).populateItems();
		list.getChildAt(0).performClick();
		Intent edit = shadowOf(clocks).getNextStartedActivityForResult().intent;
		assertScreen(AlarmSetting1Activity.class, edit);
		// Mode 2 edits the clicked alarm, which the intent carries.
		assertEquals(2, edit.getIntExtra("mode", 0));
		assertEquals(clocks.clockList.get(0).getId(), ((Alarm) edit.getSerializableExtra("alarm")).getId());

		SettingsTest.click(clocks, R.id.clockEdit);
		// The edit button sets edit mode 2; a long click on a row sets it back to 1.
		assertEquals(2, clocks.editMode);
		list.getChildAt(0).performLongClick();
		assertEquals(1, clocks.editMode);
		add(2032, 9, true);
		// Receiving the result reloads the list, now with the row added since: five in all.
		shadowOf(clocks).receiveResult(edit, Activity.RESULT_OK, null);
		assertEquals(5, clocks.clockList.size());
	}

	@Test
	public void deleteMovesOneOrTheSelectedAlarmsToHistory() {
		MainTabHostActivity main = startMain(Intent.ACTION_MAIN);
		add(2030, 8, true);
		add(2030, 9, true);
		add(2030, 10, true);
		WoWoDeskClockActivity clocks = clockList(main);
		ListView list = (ListView) clocks.findViewById(R.id.clockListView);
		// Edit mode shows the delete buttons; the list holds the seeded alarm plus three added,
		// four rows.
		SettingsTest.click(clocks, R.id.clockEdit);
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.clockDelete).performClick();
		// Cancelling leaves the table as it was.
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteCancel).performClick();
		assertEquals(4, count("WoWo"));
		list.getChildAt(0).findViewById(R.id.clockDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteConfirm).performClick();
		// Confirm moves the row to history instead of erasing it.
		assertEquals(3, count("WoWo"));
		assertEquals(1, count("history"));
		assertEquals(3, clocks.clockList.size());

		shadowOf(list).populateItems();
		// In edit mode a click selects a row; with two selected, one delete button moves all three
		// remaining rows, as the counts show.
		list.getChildAt(0).performClick();
		list.getChildAt(1).performClick();
		list.getChildAt(2).findViewById(R.id.clockDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteConfirm).performClick();
		assertEquals(0, count("WoWo"));
		assertEquals(4, count("history"));
	}

	@Test
	public void eachTypeOpensItsSettingsScreen() {
		WoWoDeskClockActivity clocks = clockList(startMain(Intent.ACTION_MAIN));
		// The add button shows the type popup.
		SettingsTest.click(clocks, R.id.clockAdd);
		assertTrue(clocks.popup.isShowing());
		int[] ids = { R.id.typeMeeting, R.id.typeCustom, R.id.typeCountdown, R.id.typeNote };
		String[] types = { "会议", "自定义", "倒计时", "备忘" };
		Class<?>[] screens = { AlarmSetting1Activity.class, AlarmSetting1Activity.class, AlarmSetting3Activity.class,
				AlarmSetting2Activity.class };
		for (int i = 0; i < ids.length; i++) {
			clocks.popup.getContentView().findViewById(ids[i]).performClick();
			Intent intent = shadowOf(clocks).getNextStartedActivityForResult().intent;
			assertScreen(screens[i], intent);
			assertEquals(types[i], intent.getStringExtra("type"));
			// Every type starts in mode 1, a new alarm.
			assertEquals(1, intent.getIntExtra("mode", 0));
		}
		clocks.popup.getContentView().findViewById(R.id.typeMore).performClick();
		// More opens AddClockActivity for a result; each pick comes back through the list's result
		// handling.
		Intent more = shadowOf(clocks).getNextStartedActivityForResult().intent;
		ids = new int[] { R.id.addWakeUp, R.id.addBirthday, R.id.addNote, R.id.addCountdown, R.id.addCustom };
		types = new String[] { "起床", "生日", "备忘", "倒计时", "自定义" };
		screens = new Class<?>[] { AlarmSetting1Activity.class, AlarmSetting2Activity.class, AlarmSetting2Activity.class,
				AlarmSetting3Activity.class, AlarmSetting1Activity.class };
		for (int i = 0; i < ids.length; i++) {
			// A fresh screen for each option, since every click finishes it.
			AddClockActivity add = Robolectric.buildActivity(AddClockActivity.class, more).setup().get();
			SettingsTest.click(add, ids[i]);
			assertTrue(add.isFinishing());
			// The result AddClockActivity set is handed to the list, which then starts the screen
			// for that type.
			shadowOf(clocks).receiveResult(more, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
			Intent intent = shadowOf(clocks).getNextStartedActivityForResult().intent;
			assertScreen(screens[i], intent);
			assertEquals(types[i], intent.getStringExtra("type"));
		}
	}

	@Test
	public void settingSavesAndAppliesNotificationModeAndOpensRingtoneChooser() {
		MainTabHostActivity main = startMain(Intent.ACTION_MAIN);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, tab(main, "setting")).setup().get();
		TextView mode = setting.notificationModeText;
		// Start set state 2, shown here as the mode text.
		assertEquals("有闹钟就显示", mode.getText().toString());
		SettingsTest.click(setting, R.id.settingModeNone);
		assertEquals("不显示", mode.getText().toString());
		// Choosing none saves state 3 and takes the notification down at once.
		assertTrue(UserLogManager.getInstance().getSettingInfo().startsWith("3-0-0-0-"));
		assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
		SettingsTest.click(setting, R.id.settingModeToday);
		assertEquals("今天有闹钟才显示", mode.getText().toString());
		// Today saves state 1.
		assertTrue(UserLogManager.getInstance().getSettingInfo().startsWith("1-"));
		SettingsTest.click(setting, R.id.settingRingtone);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertScreen(TabHostActivity.class, chooser);
		// The ringtone setting opens the chooser in mode 2, unlike the ringtone tab's mode 0.
		assertEquals(2, chooser.getIntExtra("mode", 0));
	}
}
