package com.norbelia.ttclock;

public class CheckNetworkActivity extends android.app.Activity {
}
