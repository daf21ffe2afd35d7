/*
 * Collects feedback text and passes it to another app through the system share chooser. The submit
 * and cancel buttons get listeners that call back into this activity.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Feedback text, handed on with the share chooser as there is no feedback server.
 */
public class FeedbackActivity extends Activity {
	private EditText feedbackText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		feedbackText = (EditText) findViewById(R.id.feedbackText);
		findViewById(R.id.feedbackSubmit).setOnClickListener(new FeedbackSubmitListener(this));
		findViewById(R.id.feedbackCancel).setOnClickListener(new FeedbackCancelListener(this));
	}

	/**
	 * Called by the submit listener. If the text is empty after trimming, only a toast is shown
	 * and the screen stays open.
	 */
	void submitFeedback() {
		String text = feedbackText.getText().toString().trim();
		if (text.length() == 0) {
			Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// The subject is the app name with a fixed suffix added.
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "意见反馈");
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(sendIntent, "反馈"));
		// The screen finishes right after the chooser starts, whether or not the user then sends
		// anything.
		finish();
	}
}
