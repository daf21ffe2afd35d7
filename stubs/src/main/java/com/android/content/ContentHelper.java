/*
 * Stand-in for the content screen of an outside ad SDK that can't be had. It shows nothing and
 * runs its first callback, as the SDK does when it is done.
 */
package com.android.content;

import android.app.Activity;

public class ContentHelper {

	public static void start(Activity activity, Runnable done, Runnable failed) {
		activity.runOnUiThread(done);
	}
}
