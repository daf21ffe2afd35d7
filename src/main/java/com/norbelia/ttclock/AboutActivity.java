package com.norbelia.ttclock;

public class AboutActivity extends android.app.Activity {
}
