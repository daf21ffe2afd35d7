/*
 * Opens screens the way a user would: the app starts, a menu item is clicked, and the recorded
 * started intent is built into the activity. Alarms are written directly through AlarmDao and
 * found again by the highest id. Backup files are read from the backup folder in external storage,
 * which is marked mounted before each test. The last tests check that the services are declared
 * and that an added-package broadcast reaches a listener set on the install receiver.
 */
package com.norbelia.ttclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import com.android.content.UserInfo;
import com.pelvaria.alarm.AlarmDao;
import com.pelvaria.alarm.AlarmRepository;
import com.pelvaria.alarm.UserLogManager;
import com.pelvaria.database.AlarmDatabaseHelper;
import com.pelvaria.model.Alarm;
import com.pelvaria.service.DService;
import com.pelvaria.service.UserLogService;
import com.pelvaria.service.WakeUpService;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import obberel.app.receiver.AppInstallRemoveReceiver;
import obberel.app.receiver.listener.PackageAddedListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The history and backup screens opened from the main menu, and UserLogService's backup.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryBackupTest {

	private Application app;
	/**
	 * The folder that backup, restore and UserLogService write backupTime.txt and the database
	 * copy alarms into.
	 */
	private File backupDir;

	@Before
	public void mountStorage() {
		app = RuntimeEnvironment.getApplication();
		// Mounted by default; the no-storage test switches it to removed before starting the app.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		backupDir = new File(Environment.getExternalStorageDirectory(), "backup");
	}

	private MainTabHostActivity startApp() {
		return AppStart.start(Intent.ACTION_MAIN);
	}

	private <T extends Activity> T openFromMenu(MainTabHostActivity main, int item, Class<T> screen) {
		// Lets pending main-thread work run before the popup item is clicked; the click only
		// records the started intent, which is then built into the screen.
		shadowOf(Looper.getMainLooper()).idle();
		main.menuPopup.getContentView().findViewById(item).performClick();
		return Robolectric.buildActivity(screen, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	private int writeAlarm(String label) {
		// One minute ahead and switched on; the id is read back afterwards rather than taken from
		// the insert.
		AlarmDao.insertAlarm(app, AlarmDao.toContentValues(new Alarm(AlarmRepository.calendarAfterSeconds(60),
				true, label, "", false, 300, 0, 0, 0, false)));
		return lastId();
	}

	private int lastId() {
		// Read right after an insert, so it gives that row's id.
		return UserLogManager.getInstance().queryMaxId(app, "2");
	}

	@Test
	public void historyRestoresARowAndClearsTheRest() {
		MainTabHostActivity main = startApp();
		// Both alarms go straight to history, the first-labelled one first.
		AlarmDao.moveAlarmToTable(app, writeAlarm("会议"), "WoWo", "history");
		AlarmDao.moveAlarmToTable(app, writeAlarm("生日"), "WoWo", "history");
		HistoryActivity history = openFromMenu(main, R.id.menuHistory, HistoryActivity.class);
		ListAdapter rows = history.historyListView.getAdapter();
		assertEquals(2, rows.getCount());

		// Restoring row 0 puts the first-moved alarm back under a new highest id, which is why
		// lastId and not its old id finds it.
		rows.getView(0, null, history.historyListView).findViewById(R.id.huifu).performClick();
		assertEquals("闹钟已恢复", ShadowToast.getTextOfLatestToast());
		assertEquals("会议", AlarmRepository.getAlarm(app, lastId(), "WoWo").getLabel());
		// The restored row also leaves the in-memory list, not just the table.
		assertEquals(1, history.historyList.size());

		View clear = history.findViewById(R.id.historyClear);
		clear.performClick();
		assertEquals(0, history.historyList.size());
		// Clearing empties the table too: row 2, the first alarm written, is gone from history.
		assertNull(AlarmRepository.getAlarm(app, 2, "history"));
		// A second clear, with nothing left, only shows the no-history notice.
		clear.performClick();
		assertEquals("无历史记录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backupAndRestoreCopyTheAlarmsDatabase() throws Exception {
		BackupActivity backup = openFromMenu(startApp(), R.id.menuBackup, BackupActivity.class);
		// Without backupTime.txt the time text shows the no-backup message, and restore is refused
		// with a toast.
		assertEquals("还没有备份", backup.backupTimeText.getText().toString());
		backup.findViewById(R.id.restoreData).performClick();
		assertEquals("没有备份数据可恢复^_^", ShadowToast.getTextOfLatestToast());

		backup.findViewById(R.id.backupData).performClick();
		assertEquals("备份成功", ShadowToast.getTextOfLatestToast());
		// Backup writes the time file, and the screen shows exactly its contents.
		String time = read(new File(backupDir, "backupTime.txt"));
		assertEquals(time, backup.backupTimeText.getText().toString());

		// An alarm written after the backup is gone once the backup is restored.
		int id = writeAlarm("新的");
		// Restore copies the saved database back, so the row written after the backup disappears.
		backup.findViewById(R.id.restoreData).performClick();
		assertEquals("数据恢复成功", ShadowToast.getTextOfLatestToast());
		assertNull(AlarmRepository.getAlarm(app, id, "WoWo"));
		// A newly started backup screen reads the time from the file again.
		assertEquals(time, openFromMenu(startApp(), R.id.menuBackup, BackupActivity.class).backupTimeText.getText().toString());
		// A new database version makes every table again, with the seeded alarm.
		AlarmDatabaseHelper helper = new AlarmDatabaseHelper(app);
		// Upgrading from version 1 to 2 rebuilds the tables, and row 1 holds the seeded alarm
		// again.
		helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
		assertEquals("起床", AlarmRepository.getAlarm(app, 1, "WoWo").getLabel());
	}

	@Test
	public void backupAndRestoreWithoutStorageShowTheirNotice() {
		// With storage removed, both buttons show the same notice and neither creates the backup
		// folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		BackupActivity backup = openFromMenu(startApp(), R.id.menuBackup, BackupActivity.class);
		backup.findViewById(R.id.backupData).performClick();
		assertEquals("请插入SdCard卡！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		backup.findViewById(R.id.restoreData).performClick();
		assertEquals("请插入SdCard卡！", ShadowToast.getTextOfLatestToast());
		assertFalse(backupDir.exists());
	}

	private static String read(File file) throws Exception {
		// Reads the whole file as UTF-8 to match the date text the screen shows.
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	private void backupDaysAgo(File timeFile, int days) throws Exception {
		FileWriter writer = new FileWriter(timeFile);
		// Writes a backup time the given number of days back in the pattern the time file uses; 8
		// days is 691,200,000 ms before now.
		writer.write(new SimpleDateFormat("yyyy年MM月dd日HH时mm分")
				.format(new Date(System.currentTimeMillis() - days * 24 * 3600 * 1000L)));
		writer.close();
	}

	@Test
	public void logServiceBacksUpAfterSevenDaysAndSchedulesItselfAgain() throws Exception {
		// Id 0 here stands for no user, until the upload part below sets 7.
		UserInfo.setUserId(0);
		// Creates the alarms database file so the service has something to copy.
		new AlarmDatabaseHelper(app).getWritableDatabase().close();
		backupDir.mkdir();
		File timeFile = new File(backupDir, "backupTime.txt");
		File copy = new File(backupDir, "alarms");

		backupDaysAgo(timeFile, 6);
		// At six days old no copy is made, but the service still schedules its own next start
		// through an alarm whose PendingIntent targets it.
		Robolectric.buildService(UserLogService.class).create().startCommand(0, 1);
		assertFalse(copy.exists());
		Intent next = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation)
				.getSavedIntent();
		assertEquals(UserLogService.class.getName(), next.getComponent().getClassName());

		backupDaysAgo(timeFile, 8);
		String old = read(timeFile);
		// Eight days passes the seven-day limit: the database is copied into the folder and the
		// time file is rewritten with the new time.
		Robolectric.buildService(UserLogService.class).create().startCommand(0, 2);
		assertTrue(copy.exists());
		assertNotEquals(old, read(timeFile));

		// With a user and a log, an upload that fails (here in collecting: no setting row yet) keeps
		// the log and sets the next try for a coming night.
		UserInfo.setUserId(7);
		// The logged entry gives the upload something to send.
		UserLogManager.getInstance(app).logEntry("times", "1-2");
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// getNextScheduledAlarm removes what it returns, so this empty loop clears earlier alarms
		// and the peek below sees only the one this start sets.
		while (alarms.getNextScheduledAlarm() != null) {
		}
		Robolectric.buildService(UserLogService.class).create().startCommand(0, 3);
		// Waits until the service has set an alarm, the retry the remaining asserts check.
		RingtonesTest.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
		Calendar tomorrow = AlarmRepository.todayAt(null, 0, 0);
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// The retry lies at or after tomorrow's midnight.
		assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime >= tomorrow.getTimeInMillis());
		// The failed upload left the times log in place.
		assertTrue(UserLogManager.getInstance().hasLog("times"));
	}

	@Test
	public void servicesAreRegisteredAndAPackageAddedBroadcastPassesTheInstallReceiver() throws Exception {
		// getServiceInfo throws NameNotFoundException when the service is not declared, so each
		// call is itself the check.
		for (Class<?> service : new Class<?>[] { WakeUpService.class, UserLogService.class, DService.class }) {
			app.getPackageManager().getServiceInfo(new ComponentName(app, service), 0);
		}
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName()));
		// The first receiver matching an added-package broadcast for this package is the install
		// receiver.
		assertEquals(AppInstallRemoveReceiver.class.getName(),
				app.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo.name);
		final List<String> heard = new ArrayList<String>();
		// The listener is set statically, so it reaches the separate receiver built below.
		AppInstallRemoveReceiver.setInstallListener(new PackageAddedListener() {
			@Override
			public void onPackageAdded(Context context, PackageInfo packageInfo) {
				heard.add(packageInfo.packageName);
			}
		});
		// A new receiver for the broadcast, as the system makes one.
		new AppInstallRemoveReceiver().onReceive(app, added);
		// The listener heard this app's package name exactly once.
		assertEquals("[" + app.getPackageName() + "]", heard.toString());
	}
}
