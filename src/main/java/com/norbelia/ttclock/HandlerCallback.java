/*
 * Runs on the main looper so that the loader and download threads can change the download screen
 * only by sending message codes, never by touching views themselves.
 */
package com.norbelia.ttclock;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Messages of the download screen: 3 loading, 4 loaded, 5 loading failed, 6 a download's state
 * changed, 7 a download failed.
 */
class HandlerCallback extends Handler {
	final DownloadRingtoneActivity activity;

	HandlerCallback(DownloadRingtoneActivity activity) {
		// Binding to the main looper explicitly makes messages sent from worker threads run on the
		// UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.progressDialog = ProgressDialog.show(activity, null, "正在加载铃声列表...");
			break;
		case 4:
			// Depends on message 3 having been handled first, because progressDialog is assigned
			// only there.
			activity.progressDialog.dismiss();
			DownloadRingtoneActivity.showRingtoneList(activity);
			DownloadRingtoneActivity.setLoaded(activity);
			break;
		case 5:
			activity.progressDialog.dismiss();
			break;
		case 6:
			// A redraw is enough here: getView reads the new percentage from ringtoneCache and
			// status 3 from statusStore.
			activity.adapter.notifyDataSetChanged();
			break;
		case 7:
			Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
			activity.adapter.notifyDataSetChanged();
			break;
		}
	}
}
