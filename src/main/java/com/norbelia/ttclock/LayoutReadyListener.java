/*
 * Global layout listener that runs the main activity's post-layout setup once, using the
 * activity's layoutInitialized flag to skip every later layout pass.
 */
package com.norbelia.ttclock;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MainTabHostActivity activity;
	
	LayoutReadyListener(MainTabHostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGlobalLayout() {
		// run only on the first layout pass
		if (!activity.layoutInitialized) {
			activity.initAfterLayout();
			activity.layoutInitialized = true;
		}
	}
}
