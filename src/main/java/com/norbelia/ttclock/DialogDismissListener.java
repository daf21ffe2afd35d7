/*
 * Click handler that cancels whatever dialog the main activity currently holds in its dialog
 * field.
 */
package com.norbelia.ttclock;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final MainTabHostActivity activity;

	DialogDismissListener(MainTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.cancel();
	}
}
