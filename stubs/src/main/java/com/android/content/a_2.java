/*
 * Stand-in for a class of an outside ad and sign-in SDK that can't be had: c answers the
 * signed-in user id of UserInfo (0, no signed-in user, unless a test's own call sets one).
 */
package com.android.content;

import android.content.Context;

public class a_2 {

	public static int c(Context context) {
		return (int) UserInfo.getUserId(context);
	}
}
