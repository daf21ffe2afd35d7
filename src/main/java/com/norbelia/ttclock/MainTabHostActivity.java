/*
 * Launcher activity. It prepares the status bar notifier and the stored setting row, builds the
 * three main tabs, and schedules start-up work through handlers, a layout listener and a
 * background thread. The menu popup needs the decor view's width, so it is built later in
 * initAfterLayout. Until then menuPopup is null and the menu key is passed on. The remaining
 * methods are helpers called back by the menu and dialog listeners.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.pelvaria.alarm.AlarmNotifier;
import com.pelvaria.alarm.AlarmRepository;
import com.pelvaria.alarm.NetworkUtils;
import com.pelvaria.alarm.UserLogManager;

/**
 * The launcher: tabs for the clock list, the ringtones and the settings, the menu popup and the
 * start-up work.
 */
public class MainTabHostActivity extends TabActivity {
	AlarmNotifier statusBarNotifier;
	Dialog dialog;
	PopupWindow menuPopup;
	boolean layoutInitialized;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The notifier and the setting row are needed before any alarm is written.
		statusBarNotifier = AlarmNotifier.getInstance();
		statusBarNotifier.setContext(getApplicationContext());
		UserLogManager manager = UserLogManager.getInstance(getApplicationContext());
		if (manager.getSettingInfo() == null) {
			// The setting string is dash-separated and starts with the state digit. A first run
			// stores 2, meaning notify when any alarm exists, then three zeros, then the default
			// ringtone.
			manager.insertSetting("2-0-0-0-" + manager.getDefaultRingtone(this));
		}

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("clock").setIndicator("闹钟")
				.setContent(new Intent(this, WoWoDeskClockActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("ringtone").setIndicator("铃声")
				.setContent(new Intent(this, TabHostActivity.class).putExtra("mode", 0)));
		tabHost.addTab(tabHost.newTabSpec("setting").setIndicator("设置")
				.setContent(new Intent(this, SettingActivity.class)));
		// The message is posted rather than handled directly, so MainTabHandler's work runs after
		// onCreate returns.
		new MainTabHandler(this).sendEmptyMessage(0);

		// The state is read from the setting string. On a first run it is the 2 inserted above.
		String state = manager.getSettingFlag("state", new StringBuffer(manager.getSettingInfo()));
		// parseInt throws if the stored state is not a number.
		new AlarmStatusHandler(this).sendEmptyMessage(Integer.parseInt(state));

		// The decor view has no width during onCreate, so the popup is built only after a layout
		// pass.
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));

		// The shortcut dialog appears on every launch until hasAddShortCut in ttclock_settings
		// becomes true.
		if (!getSharedPreferences("ttclock_settings", Activity.MODE_PRIVATE).getBoolean("hasAddShortCut", false)) {
			dialog = new Dialog(this);
			dialog.setTitle("添加快捷方式");
			dialog.setContentView(R.layout.main_shortcut_dialog);
			dialog.findViewById(R.id.shortcutConfirm).setOnClickListener(new ShortcutConfirmListener(this, dialog));
			dialog.findViewById(R.id.shortcutDismiss).setOnClickListener(new ShortcutDismissListener(this, dialog));
			dialog.findViewById(R.id.shortcutClose).setOnClickListener(new DialogDismissListener(this));
			dialog.show();
		}

		// Start-up work runs on a named background thread and receives the launching intent's
		// action, which may be null.
		new Thread(new UpdateTaskRunnable(this, getIntent().getAction()), "UpdateTask").start();
	}

	/**
	 * Builds the menu popup once the window has its size.
	 */
	void initAfterLayout() {
		View menu = getLayoutInflater().inflate(R.layout.main_menu_popup, null);
		menu.findViewById(R.id.menuAbout).setOnClickListener(new AboutClickListener(this));
		menu.findViewById(R.id.menuFeedback).setOnClickListener(new FeedbackClickListener(this));
		menu.findViewById(R.id.menuHistory).setOnClickListener(new HistoryClickListener(this));
		menu.findViewById(R.id.menuBackup).setOnClickListener(new BackupClickListener(this));
		menu.findViewById(R.id.menuShare).setOnClickListener(new ShareClickListener(this));
		menu.findViewById(R.id.menuExternal).setOnClickListener(new ExternalCallClickListener(this));
		menu.setOnKeyListener(new MenuKeyListener(this));
		// The popup spans the full decor width, which is why building it waits for layout. Passing
		// true makes the popup focusable, so its key listener receives key events.
		menuPopup = new PopupWindow(menu, getWindow().getDecorView().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The menu key is taken here, before the current tab's window would take it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && menuPopup != null) {
			// Both the press and the release are consumed, but the popup opens only on release, so
			// one press shows it once.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				menuPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			}
			return true;
		}
		// Other keys, and the menu key before the popup exists, go on to the current tab as usual.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Tab indices follow the order the tabs were added: 0 clock, 1 ringtone, 2 setting.
	 */
	void selectTab(int index) {
		getTabHost().setCurrentTab(index);
	}

	/**
	 * Asks the launcher, through the install-shortcut broadcast, for a home screen icon that
	 * starts target. Setting duplicate to false asks it not to add a second copy.
	 */
	static void addShortcut(Context context, Class<?> target, int nameRes, int iconRes) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(nameRes));
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, target));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, iconRes));
		context.sendBroadcast(shortcut);
	}

	/**
	 * There is no update server: with a network the download page opens in a browser.
	 */
	void checkForUpdate() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.app.example/ttclock.html")));
		} else {
			// Without a network connection, CheckNetworkActivity is shown instead.
			startActivity(new Intent(this, CheckNetworkActivity.class));
		}
	}

	void runDefaultTask() {
		UserLogManager.getInstance().scheduleUserLogService(this, 0);
		AlarmRepository.refreshAlarms(this);
	}

	/**
	 * Reloads the clock list through its ClockBroadcastReceiver.
	 */
	void refreshClock() {
		// setPackage keeps the refresh broadcast inside this app.
		sendBroadcast(new Intent(WoWoDeskClockActivity.ACTION_REFRESH).setPackage(getPackageName()));
	}
}
