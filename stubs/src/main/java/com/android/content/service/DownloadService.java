/*
 * Stand-in for the download service of an outside ad SDK that can't be had: a Service that does
 * nothing and binds to nothing.
 */
package com.android.content.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
