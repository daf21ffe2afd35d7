/*
 * Copies the app's "alarms" database file into a "backup" folder on external storage and records
 * when the copy was made. The click handler checks that storage is mounted, copies the file with
 * the activity's copyFile, writes the formatted time to backupTime.txt beside the copy, and shows
 * that same time in the activity's backupTimeText.
 */
package com.norbelia.ttclock;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

class BackupDataClickListener implements View.OnClickListener {
	final BackupActivity activity;

	BackupDataClickListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			FileWriter writer;
			try {
				String path = activity.getDatabasePath("alarms").toString();
				File backupPath = new File(Environment
						.getExternalStorageDirectory()
						+ File.separator + "backup");
				if (!backupPath.exists()) {
					backupPath.mkdir();
				}
				String target = backupPath.toString()
						+ File.separator
						+ "alarms";
				// The copy runs before the timestamp is written, so if copyFile throws,
				// backupTime.txt and the on-screen time are left unchanged and the failure toast
				// is shown.
				activity.copyFile(path, target);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
				String date = sdf.format(new Date());
				writer = new FileWriter(backupPath + File.separator
						+ "backupTime.txt");
				writer.write(date);
				writer.flush();
				writer.close();
				Toast.makeText(activity, "备份成功", Toast.LENGTH_SHORT).show();
				activity.backupTimeText.setText(date);
				activity.backupTimeText.invalidate();
			} catch (final Exception e) {
				Toast.makeText(activity, "备份失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, "请插入SdCard卡！", Toast.LENGTH_SHORT).show();
		}
	}
}
