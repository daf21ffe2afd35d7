package com.norbelia.ttclock;

public class FeedbackActivity extends android.app.Activity {
}
