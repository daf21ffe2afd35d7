/*
 * Stand-in for a counter of an outside ad and sign-in SDK that can't be had: it answers the
 * signed-in user id of UserInfo (0, no signed-in user, unless a test's own call sets one).
 */
package com.android.content;

import android.content.Context;

public class ContentCounter {

	public static int getCount(Context context) {
		return (int) UserInfo.getUserId(context);
	}
}
