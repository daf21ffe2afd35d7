/*
 * Share handler that builds a plain-text ACTION_SEND intent with a fixed subject and
 * recommendation text, sets NEW_TASK on it, and shows it through a chooser so the user picks the
 * target app.
 */
package com.norbelia.ttclock;

import android.content.Intent;
import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;

	ShareClickListener(MainTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent
				.putExtra(Intent.EXTRA_SUBJECT, "分享");
		shareIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"推荐使用天天闹钟,官方下载地址http://m.app.example/ttclock.html");
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(Intent.createChooser(
				shareIntent, "分享"));
	}
}
