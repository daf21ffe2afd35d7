package com.norbelia.ttclock;

public class BackupActivity extends android.app.Activity {
}
