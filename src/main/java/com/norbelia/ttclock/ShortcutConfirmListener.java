/*
 * Confirm button of the shortcut prompt: asks MainTabHostActivity.addShortcut for a shortcut with
 * the app name and icon, stores "hasAddShortCut" as true in the "ttclock_settings" preferences,
 * and closes the dialog.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

class ShortcutConfirmListener implements View.OnClickListener {
	private final Dialog dialog;

	final MainTabHostActivity activity;

	ShortcutConfirmListener(MainTabHostActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		MainTabHostActivity.addShortcut(activity,
				MainTabHostActivity.class, R.string.app_name,
				R.drawable.icon);

		SharedPreferences sp = activity.getSharedPreferences(
				"ttclock_settings", Activity.MODE_PRIVATE);
		sp.edit().putBoolean("hasAddShortCut", true).commit();

		dialog.cancel();
	}
}
