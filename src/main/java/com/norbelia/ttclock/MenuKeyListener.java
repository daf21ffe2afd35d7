/*
 * Closes the main menu popup when the menu key arrives while it is showing, consuming that event;
 * any other key, or menu with no popup showing, returns false.
 */
package com.norbelia.ttclock;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {
	final MainTabHostActivity activity;

	MenuKeyListener(MainTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (activity.menuPopup.isShowing()) {
				activity.menuPopup.dismiss();
				return true;
			}
		}
		return false;
	}
}
