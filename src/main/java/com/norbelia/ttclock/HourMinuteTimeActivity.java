package com.norbelia.ttclock;

public class HourMinuteTimeActivity extends android.app.Activity {
}
