package com.norbelia.ttclock;

public class ChooseTimeActivity extends android.app.Activity {
}
