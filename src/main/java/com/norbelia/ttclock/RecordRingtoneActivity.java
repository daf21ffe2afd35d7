package com.norbelia.ttclock;

public class RecordRingtoneActivity extends android.app.Activity {
}
