package com.norbelia.ttclock;

public class AlarmSetting1Activity extends android.app.Activity {
}
