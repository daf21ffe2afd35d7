package com.norbelia.ttclock;

public class AlarmSetting2Activity extends android.app.Activity {
}
