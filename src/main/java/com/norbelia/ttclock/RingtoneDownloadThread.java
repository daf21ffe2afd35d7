/*
 * Runs on a worker thread started by the row tap handler. It streams the file in 8 KB chunks,
 * stores the integer percentage in ringtoneCache and posts message 6 so the list redraws, then
 * marks the url as downloaded. Any IOException deletes the partial file, removes the cache entry
 * and posts message 7.
 */
package com.norbelia.ttclock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import obberel.config.AppConfig;

/**
 * Downloads one ringtone from AppConfig.ringtoneServer to getRingtonePath(url). While it runs,
 * ringtoneCache holds the url's percentage; at the end the url's status becomes 3 (downloaded).
 */
class RingtoneDownloadThread implements Runnable {
	final DownloadRingtoneActivity activity;
	private final String url;

	RingtoneDownloadThread(DownloadRingtoneActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		File file = new File(DownloadRingtoneActivity.getRingtonePath(url));
		try {
			// The target's parent folder is created on the first download.
			file.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.ringtoneServer + url).openConnection();
			// The length is -1 when the server sends none. No progress is posted then, and the row
			// keeps showing 0% until the end.
			int length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count = 0;
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				count += read;
				if (length > 0) {
					// This is int arithmetic. For example, 40960 of 163840 bytes gives 25. count *
					// 100 overflows once count passes about 21 MB.
					DownloadRingtoneActivity.ringtoneCache.put(url, count * 100 / length);
					activity.handler.obtainMessage(6).sendToTarget();
				}
			}
			out.close();
			in.close();
			// The status is set to 3 before the cache entry is removed, so a redraw in between
			// still shows the url as downloading rather than by its size.
			activity.statusStore.setStatus(url, 3);
			DownloadRingtoneActivity.ringtoneCache.remove(url);
			activity.handler.obtainMessage(6).sendToTarget();
		} catch (IOException e) {
			// The partial file is deleted so that the path never holds a half-finished download.
			file.delete();
			DownloadRingtoneActivity.ringtoneCache.remove(url);
			activity.handler.obtainMessage(7).sendToTarget();
		}
	}
}
