/*
 * Replacement for a utility of an outside SDK that can't be had: the free bytes of external
 * storage, read from the file system.
 */
package com.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class SpaceUtils {

	public static long getFreeSpace(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes();
	}
}
