package com.norbelia.ttclock;

public class AlarmAlertActivity extends android.app.Activity {
}
