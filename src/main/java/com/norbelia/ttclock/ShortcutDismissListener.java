/*
 * Decline button of the shortcut prompt: adds no shortcut but still stores "hasAddShortCut" as
 * true, the same flag the confirm button writes, then closes the dialog.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

class ShortcutDismissListener implements View.OnClickListener {
	private final Dialog dialog;

	final MainTabHostActivity activity;

	ShortcutDismissListener(MainTabHostActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences sp = activity.getSharedPreferences(
				"ttclock_settings", Activity.MODE_PRIVATE);
		sp.edit().putBoolean("hasAddShortCut", true).commit();

		dialog.cancel();
	}
}
