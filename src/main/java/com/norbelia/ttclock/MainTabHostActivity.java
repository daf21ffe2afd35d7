package com.norbelia.ttclock;

public class MainTabHostActivity extends android.app.TabActivity {
}
