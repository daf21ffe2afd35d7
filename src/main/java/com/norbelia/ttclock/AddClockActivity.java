package com.norbelia.ttclock;

public class AddClockActivity extends android.app.Activity {
}
