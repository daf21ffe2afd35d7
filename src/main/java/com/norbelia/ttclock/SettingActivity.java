package com.norbelia.ttclock;

public class SettingActivity extends android.app.Activity {
}
