/*
 * A ringtone chooser with local, recorded and downloaded tabs. Each tab is an activity launched
 * with this chooser's mode, so all three apply a chosen ringtone the same way.
 */
package com.norbelia.ttclock;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * 铃声选择：本地、录音、下载三个页签，每页都带上调用者给的 mode。
 */
public class TabHostActivity extends TabActivity {

	int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once here. Every tab intent carries this value, and it is 0 when the extra is
		// missing.
		mode = getIntent().getIntExtra("mode", 0);
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("local").setIndicator("本地铃声")
				.setContent(new Intent(this, LocalRingtoneActivity.class).putExtra("mode", mode)));
		tabHost.addTab(tabHost.newTabSpec("record").setIndicator("录音铃声")
				.setContent(new Intent(this, RecordRingtoneActivity.class).putExtra("mode", mode)));
		tabHost.addTab(tabHost.newTabSpec("download").setIndicator("下载铃声")
				.setContent(new Intent(this, DownloadRingtoneActivity.class).putExtra("mode", mode)));
	}
}
