/*
 * Writes message to the platform log at info level under tag WoWoClock.
 */
package com.pelvaria.alarm;

import android.util.Log;

public class Logger {

	public static void log(String message) {
		Log.i("WoWoClock", message);
	}
}
