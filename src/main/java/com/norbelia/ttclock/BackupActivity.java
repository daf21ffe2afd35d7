/*
 * Gives the backup and restore buttons listeners that receive this activity, and on start reads
 * the first line of backup/backupTime.txt on external storage to show when the last backup was
 * made. copyFile passes its paths to UserLogManager.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.TextView;

import com.pelvaria.alarm.UserLogManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Backs the alarms database up to, and restores it from, the backup folder on external storage,
 * and shows the time of the last backup.
 */
public class BackupActivity extends Activity {

	TextView backupTimeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_backup);

		backupTimeText = (TextView) findViewById(R.id.backupTimeText);
		findViewById(R.id.backupData).setOnClickListener(new BackupDataClickListener(this));
		findViewById(R.id.restoreData).setOnClickListener(new RestoreDataClickListener(this));

		// backupTime.txt holds the time of the latest backup, written by the backups.
		try {
			// Any IOException, including a missing file, shows 还没有备份 instead.
			BufferedReader reader = new BufferedReader(new FileReader(Environment.getExternalStorageDirectory()
					+ File.separator + "backup" + File.separator + "backupTime.txt"));
			// An empty file makes readLine return null, and the text then shows nothing.
			backupTimeText.setText(reader.readLine());
			reader.close();
		} catch (IOException e) {
			backupTimeText.setText("还没有备份");
		}
	}

	void copyFile(String srcPath, String dstPath) throws IOException {
		// Declared to throw IOException, so a failed copy reaches the listener that called it.
		UserLogManager.getInstance().copyFile(srcPath, dstPath);
	}
}
