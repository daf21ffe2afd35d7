package com.norbelia.ttclock;

public class TabHostActivity extends android.app.TabActivity {
}
