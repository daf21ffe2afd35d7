/*
 * Click handler that copies the external "backup/alarms" file over the app's "alarms" database,
 * reversing the paths used by BackupDataClickListener, and then asks AlarmRepository to refresh
 * the alarms.
 */
package com.norbelia.ttclock;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.pelvaria.alarm.AlarmRepository;

import java.io.File;

class RestoreDataClickListener implements View.OnClickListener {
	final BackupActivity activity;

	RestoreDataClickListener(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File srcPath = new File(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ "backup"
						+ File.separator + "alarms");
				// If the backup file is missing, a separate toast is shown and the database is
				// left untouched.
				if (srcPath.exists()) {
					String target = activity
							.getDatabasePath("alarms").toString();
					activity.copyFile(srcPath.toString(), target);
					Toast.makeText(activity, "数据恢复成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "没有备份数据可恢复^_^", Toast.LENGTH_SHORT).show();
				}
			} catch (final Exception e) {
				Toast.makeText(activity, "数据恢复失败", Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(activity, "请插入SdCard卡！", Toast.LENGTH_SHORT).show();
		}
		// This runs on every branch, including unmounted storage and a failed copy, so alarms are
		// refreshed from whatever database is present.
		AlarmRepository.refreshAlarms(activity);
	}
}
