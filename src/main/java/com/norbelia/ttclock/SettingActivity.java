/*
 * The settings tab. Three radio rows choose the status-bar notification mode, and a text row opens
 * the ringtone chooser. On create, the stored state checks the matching row and is posted to
 * SettingStatusHandler, the same path a tap takes through SettingModeClickListener.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvaria.alarm.AlarmNotifier;
import com.pelvaria.alarm.UserLogManager;
import com.pelvaria.ui.TabLauncherListener;

/**
 * Settings tab: the status-bar notification mode ("state" setting: 1 when an alarm is due today,
 * 2 when any alarm exists, 3 never) and the default ringtone.
 */
public class SettingActivity extends Activity {
	TextView notificationModeText;
	AlarmNotifier statusBarNotifier;
	private TextView ringtoneText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		notificationModeText = (TextView) findViewById(R.id.notificationModeText);
		statusBarNotifier = AlarmNotifier.getInstance();
		// The row order matches the state values: index i carries state i + 1, so state 2 checks
		// settingModeAny.
		int[] modeIds = { R.id.settingModeToday, R.id.settingModeAny, R.id.settingModeNone };
		for (int i = 0; i < modeIds.length; i++) {
			findViewById(modeIds[i]).setOnClickListener(new SettingModeClickListener(this, i + 1));
		}
		UserLogManager manager = UserLogManager.getInstance(this);
		// A stored state of 0 or above 3 would index outside modeIds.
		int state = Integer.parseInt(manager.getSettingFlag("state", new StringBuffer(manager.getSettingInfo())));
		((RadioButton) findViewById(modeIds[state - 1])).setChecked(true);
		new SettingStatusHandler(this).sendEmptyMessage(state);

		ringtoneText = (TextView) findViewById(R.id.settingRingtone);
		ringtoneText.setOnClickListener(new TabLauncherListener(this, 2));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The chooser may have set another default ringtone.
		ringtoneText.setText("默认铃声：" + UserLogManager.getInstance(this).getRingtoneTitle());
	}
}
