/*
 * Stand-in for the user part of an outside ad and sign-in SDK that can't be had. It is not
 * rebuilt: it answers the signed-in user id, which is 0 (no signed-in user) unless a test's own
 * call to setUserId sets one.
 */
package com.android.content;

import android.content.Context;

public class UserInfo {

	private static long userId = 0;

	public static long getUserId(Context context) {
		return userId;
	}

	/** For a test's own call only. */
	public static void setUserId(long id) {
		userId = id;
	}
}
