/*
 * Click handler that opens the about screen by starting AboutActivity from the main tab host
 * activity it holds.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;

	AboutClickListener(MainTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}
}
