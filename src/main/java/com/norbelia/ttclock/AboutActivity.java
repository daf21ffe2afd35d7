/*
 * Fills the about screen with the app name from resources and the installed version name, read
 * from the package manager and shown after the prefix 版本.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.aboutName)).setText(R.string.app_name);
		try {
			// Flag 0 asks for no extra package details, since only versionName is read.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.aboutVersion)).setText("版本 " + version);
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, the stack trace is printed and the version text stays as the
			// layout set it.
			e.printStackTrace();
		}
	}
}
