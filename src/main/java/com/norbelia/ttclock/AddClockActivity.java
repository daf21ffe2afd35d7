/*
 * Shows the screen of alarm types and gives each type button its own click listener, each of which
 * receives this activity.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.os.Bundle;

/**
 * Chooses the type of a new alarm and returns it as "typeName" with RESULT_OK.
 */
public class AddClockActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_clock);
		// The wake-up button uses AddClockSaveListener; the other four buttons use listeners of
		// their own classes, and all of them get this activity to work with.
		findViewById(R.id.addWakeUp).setOnClickListener(new AddClockSaveListener(this));
		findViewById(R.id.addBirthday).setOnClickListener(new BirthdayTypeClickListener(this));
		findViewById(R.id.addNote).setOnClickListener(new AddNoteClickListener(this));
		findViewById(R.id.addCountdown).setOnClickListener(new AddCountdownClickListener(this));
		findViewById(R.id.addCustom).setOnClickListener(new AddCustomTypeClickListener(this));
	}
}
