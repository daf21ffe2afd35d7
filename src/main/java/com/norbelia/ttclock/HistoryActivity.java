package com.norbelia.ttclock;

public class HistoryActivity extends android.app.Activity {
}
