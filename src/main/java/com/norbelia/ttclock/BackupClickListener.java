/*
 * Click handler that opens the backup screen by starting BackupActivity from the main tab host
 * activity it was built with.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class BackupClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;

	BackupClickListener(MainTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, BackupActivity.class));
	}
}
