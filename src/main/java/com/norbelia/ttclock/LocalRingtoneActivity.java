package com.norbelia.ttclock;

public class LocalRingtoneActivity extends android.app.Activity {
}
