package com.norbelia.ttclock;

public class AlarmSetting3Activity extends android.app.Activity {
}
