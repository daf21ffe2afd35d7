/*
 * On click, hands ContentHelper.start the activity plus two callbacks: one that refreshes the
 * clock on the UI thread and one that does nothing.
 */
package com.norbelia.ttclock;

import android.view.View;

import com.android.content.ContentHelper;

class ExternalCallClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;

	ExternalCallClickListener(MainTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		 ContentHelper.start(activity,
						new UiThreadPosterRunnable(this),
						new NoOpRunnable(this));
	}
}
