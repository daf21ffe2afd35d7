package com.norbelia.ttclock;

public class WoWoDeskClockActivity extends android.app.Activity {
}
