/*
 * Tests the ringtone chooser and its three tabs (device, recorded and downloaded sounds) by
 * starting each screen from the intent its caller would use. setUp mounts external storage, points
 * AppConfig.basePath at a fresh temporary folder, and installs a fake "media" provider with two
 * rows. Helpers follow the path a user takes: start the app or an alarm screen, click the ringtone
 * text, build the chooser from the intent that click started, then build a tab from its TabHost
 * spec. After that the tests play, rename, delete, download or choose a sound. They check where
 * the choice lands for each mode: UserLogManager, or the calling screen's text and musicPath.
 */
package com.norbelia.ttclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvaria.alarm.UserLogManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import obberel.config.AppConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.ringtone.AudioFileServer;

/**
 * The ringtone chooser: its tabs, the device's ringtones, recordings and downloads, each set
 * button in one mode.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {
	/**
	 * The folder is new for each test and removed afterwards, so recordings and downloads under
	 * basePath never carry over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		// Every test starts with the card present; the recording test removes it only at its very
		// end.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppConfig.basePath = tmp.getRoot().getPath() + "/";
		// the device's media store: one alarm sound and one ringtone
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
				MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "_data", "title" });
				cursor.addRow(new Object[] { 1, "/system/media/audio/alarms/Argon.ogg", "Argon" });
				cursor.addRow(new Object[] { 2, "/system/media/audio/ringtones/Bell.ogg", "Bell" });
				return cursor;
			}
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
	}

	/**
	 * setup takes the activity through create, start and resume, so its views and lists are ready
	 * when this returns.
	 */
	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the app as the launcher does; it writes the setting row. */
	private static MainTabHostActivity startApp() {
		return AppStart.start(Intent.ACTION_MAIN);
	}

	private static Intent tab(TabActivity host, String tag) {
		// A tab's intent is read from its spec without starting it. The test then builds that
		// activity itself, which means the extras it gets, such as mode, are the ones the host put
		// in the spec.
		return shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	/** The chooser that a click on the caller's ringtone text opens. */
	private static TabHostActivity chooserOpenedBy(Activity caller, View ringtoneText) {
		// getNextStartedActivity takes the oldest recorded start off the caller's queue, so each
		// call uses up the start made by this click.
		ringtoneText.performClick();
		return start(TabHostActivity.class, shadowOf(caller).getNextStartedActivity());
	}

	/** The settings tab of the main screen opens the chooser in mode 2. */
	private static TabHostActivity chooserOfSettings() {
		SettingActivity settings = start(SettingActivity.class, tab(startApp(), "setting"));
		return chooserOpenedBy(settings, settings.findViewById(R.id.settingRingtone));
	}

	private static void playable(String path) {
		// ShadowMediaPlayer only accepts data sources registered beforehand; this one lasts 1000
		// ms and has no preparation delay, so playback begins at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static MenuItem contextItem(int id, int position) {
		// The row position is used as both position and id. The overridden getMenuInfo hands that
		// row to onContextItemSelected just as a long press would.
		final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}

	private static void press(AlertDialog dialog, int which) {
		// Idling runs whatever the dialog's click handler posted, so its effects are visible
		// before the next assertion.
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Background work such as the list fetch or a download posts back to the main looper. Each
	 * pass sleeps 10 ms and then idles the looper, for up to about 10 s; the final assert makes a
	 * timeout fail the test.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void everyTabGetsTheMode() {
		// Opened from the settings tab, the chooser passes mode 2 to every tab it hosts.
		TabHostActivity chooser = chooserOfSettings();
		String[] tags = { "local", "record", "download" };
		Class[] screens = { LocalRingtoneActivity.class, RecordRingtoneActivity.class, DownloadRingtoneActivity.class };
		for (int i = 0; i < 3; i++) {
			assertEquals(screens[i].getName(), tab(chooser, tags[i]).getComponent().getClassName());
			assertEquals(2, tab(chooser, tags[i]).getIntExtra("mode", 0));
		}
	}

	@Test
	public void deviceRingtonePlaysAndBecomesTheDefaultInMode0() {
		// Only Bell is registered, so only the row at position 1 can play.
		playable("/system/media/audio/ringtones/Bell.ogg");
		TabHostActivity chooser = start(TabHostActivity.class, tab(startApp(), "ringtone"));
		LocalRingtoneActivity local = start(LocalRingtoneActivity.class, tab(chooser, "local"));
		// The device tab's list is the first child of the content view; it has no id of its own
		// here.
		ListView list = (ListView) ((ViewGroup) local.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, list.getAdapter().getCount());

		// A click on a stopped row plays it and shows the stop icon; a second click on the same
		// row stops it. The third click plays again, so that the pause below has something to
		// stop, and pausing also puts the row's icon back.
		list.performItemClick(null, 1, 1);
		assertTrue(local.ringtonePlayer.isPlaying());
		assertEquals(R.drawable.localstop, ((Map) local.ringtoneList.get(1)).get("image"));
		list.performItemClick(null, 1, 1);
		assertFalse(local.ringtonePlayer.isPlaying());
		list.performItemClick(null, 1, 1);
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(local);
		assertFalse(local.ringtonePlayer.isPlaying());
		assertEquals(R.drawable.yyf, ((Map) local.ringtoneList.get(1)).get("image"));

		// A fresh row from getView with a null convertView has a working set button. In mode 0
		// that button saves the default ringtone in UserLogManager and leaves the chooser open.
		local.adapter.getView(1, null, list).findViewById(R.id.localbut).performClick();
		assertEquals("Bell", UserLogManager.getInstance().getRingtoneTitle());
		assertEquals("/system/media/audio/ringtones/Bell.ogg", UserLogManager.getInstance().getRingtonePath());
		assertFalse(local.isFinishing());
	}

	@Test
	public void recordingIsListedPlayedRenamedChosenInMode1AndDeleted() throws Exception {
		startApp();
		// Mode 1 with type 自定义 is a new custom alarm; its ringtone text starts the chooser whose
		// answer must come back to this screen.
		AlarmSetting1Activity newAlarm = start(AlarmSetting1Activity.class,
				new Intent().putExtra("mode", 1).putExtra("type", "自定义"));
		TabHostActivity chooser = chooserOpenedBy(newAlarm, newAlarm.findViewById(R.id.ringtone_text));
		RecordRingtoneActivity record = start(RecordRingtoneActivity.class, tab(chooser, "record"));
		View button = record.findViewById(R.id.recordButton);
		// The first click starts recording into a file under recordPath with a .amr suffix.
		button.performClick();
		ShadowMediaRecorder recorder = shadowOf(record.mediaRecorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		String path = recorder.getOutputPath();
		assertTrue(path.startsWith(record.recordPath) && path.endsWith(".amr"));
		Files.write(new File(path).toPath(), new byte[] { 1, 2, 3 }); // what the device's recorder writes
		// Pausing stops and releases the recorder, and the list is then rebuilt from the folder,
		// so the one file written above appears as one row.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(record);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertEquals(1, record.recordList.size());

		playable(path);
		ListView list = (ListView) record.findViewById(R.id.recordLV);
		// Playing a recording follows the same pause rule as the device tab: leaving the screen
		// stops the player.
		list.performItemClick(null, 0, 0);
		assertTrue(record.recordPlayer.isPlaying());
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(record);
		assertFalse(record.recordPlayer.isPlaying());

		// Context item 1 renames. Its dialog view is the EditText, and the positive button renames
		// the file on disk and updates the row's FileName.
		record.onContextItemSelected(contextItem(1, 0));
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("早安");
		press(rename, DialogInterface.BUTTON_POSITIVE);
		assertTrue(new File(record.recordPath + "早安.amr").exists());
		assertFalse(new File(path).exists());
		assertEquals("早安.amr", ((Map) record.recordList.get(0)).get("FileName"));

		// Context item 2 asks before deleting; the negative button leaves both the file and the
		// row in place.
		record.onContextItemSelected(contextItem(2, 0));
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, record.recordList.size());

		playable(record.recordPath + "早安.amr");
		list.performItemClick(null, 0, 0);
		// In mode 1 the set button sends the choice back to the caller and finishes the chooser.
		// Idling delivers it, and the alarm screen then stores musicPath as the name, a bar, and
		// the full path.
		record.adapter.getView(0, null, list).findViewById(R.id.localbut).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("早安.amr", ((TextView) newAlarm.findViewById(R.id.ringtone_text)).getText().toString());
		assertEquals("早安.amr|" + record.recordPath + "早安.amr", newAlarm.musicPath);
		assertTrue(record.isFinishing());

		// The finished activity still handles the menu here. A confirmed delete empties the list
		// and removes the file.
		record.onContextItemSelected(contextItem(2, 0));
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, record.recordList.size());
		assertFalse(new File(record.recordPath + "早安.amr").exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With the card removed, a new instance of the tab shows a toast and disables the record
		// button, so no recorder is ever started.
		RecordRingtoneActivity noCard = start(RecordRingtoneActivity.class, tab(chooser, "record"));
		assertEquals("未检测到SD卡，无法录音", ShadowToast.getTextOfLatestToast());
		assertFalse(noCard.recordButton.isEnabled());
	}

	@Test
	public void downloadIsServedPlayedDeletedAndChosenInMode2() throws Exception {
		// The server is rooted at the parent of served/ringtones, so the URL path
		// "ringtones/morning_birds.mp3" maps to the file written below.
		File served = tmp.newFolder("served", "ringtones");
		// The first byte is set to 7 so the downloaded copy has to match real content, byte for
		// byte, over all 50000 bytes.
		byte[] audio = new byte[50000];
		audio[0] = 7;
		Files.write(new File(served, "morning_birds.mp3").toPath(), audio);
		AudioFileServer server = new AudioFileServer(served.getParentFile(), 0);
		// The server URL is built from the port the server reports after it starts.
		AppConfig.ringtoneServer = "http://localhost:" + server.getPort() + "/";
		// 73 free blocks of 4096 bytes: room for the 240000 and 224000 byte ringtones, not for 360000
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 73, 73);
		try {
			// The download tab is reached through settings, so it runs in mode 2; its list loads
			// in the background and sets loaded when done.
			final DownloadRingtoneActivity download = start(DownloadRingtoneActivity.class, tab(chooserOfSettings(), "download"));
			waitFor(() -> download.loaded);
			final String url = "ringtones/morning_birds.mp3";
			File file = new File(DownloadRingtoneActivity.getRingtonePath(url));

			// Row 1 is the ringtone that does not fit, so the space check refuses it before any
			// transfer. Deleting row 0 before it has been downloaded is refused as well.
			download.downloadListView.performItemClick(null, 1, 1);
			assertEquals("存储空间不足，无法下载", ShadowToast.getTextOfLatestToast());
			download.onContextItemSelected(contextItem(R.id.delete, 0));
			assertEquals("该状态下无法删除", ShadowToast.getTextOfLatestToast());

			download.downloadListView.performItemClick(null, 0, 0);
			// Status 3 is the value the test waits for before it compares the copy with the served
			// bytes.
			waitFor(() -> download.statusStore.getStatus(url) == 3);
			assertArrayEquals(audio, Files.readAllBytes(file.toPath()));
			// Idling lets the finished download update the list, so a freshly built row shows the
			// downloaded marker.
			shadowOf(Looper.getMainLooper()).idle();
			View row = download.adapter.getView(0, null, download.downloadListView);
			assertTrue(((TextView) row.findViewById(R.id.localring)).getText().toString().endsWith("已下载"));

			// Only morning_birds.mp3 exists on the server, so row 2's download fails with a toast
			// and must leave no file behind.
			download.downloadListView.performItemClick(null, 2, 2);
			waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(new File(DownloadRingtoneActivity.getRingtonePath("ringtones/light_piano.mp3")).exists());

			playable(file.getPath());
			download.downloadListView.performItemClick(null, 0, 0);
			assertTrue(download.ringtonePlayer.isPlaying());
			// Deleting the sound that is playing is refused, and the file stays.
			download.onContextItemSelected(contextItem(R.id.delete, 0));
			assertEquals("正在播放无法删除", ShadowToast.getTextOfLatestToast());
			assertTrue(file.exists());

			// In mode 2 the set button saves the row's display title and local path to
			// UserLogManager and finishes the chooser.
			download.adapter.getView(0, null, download.downloadListView).findViewById(R.id.localbut).performClick();
			assertEquals("清晨鸟鸣", UserLogManager.getInstance().getRingtoneTitle());
			assertEquals(file.getPath(), UserLogManager.getInstance().getRingtonePath());
			assertTrue(download.isFinishing());

			download.downloadListView.performItemClick(null, 0, 0);
			assertFalse(download.ringtonePlayer.isPlaying());
			// Once playback is stopped, the delete removes the file and puts the row's status back
			// to 0, not downloaded.
			download.onContextItemSelected(contextItem(R.id.delete, 0));
			assertEquals("删除完毕", ShadowToast.getTextOfLatestToast());
			assertFalse(file.exists());
			assertEquals(0, download.statusStore.getStatus(url));
		} finally {
			// Stopping the server in finally keeps a failing test from leaving it running.
			server.stop();
		}
	}
}
