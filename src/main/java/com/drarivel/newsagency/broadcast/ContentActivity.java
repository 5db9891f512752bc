/*
 * Fills three text views of the message layout from the "number", "date" and "content" string
 * extras of the intent that opened the screen. It has no buttons and reads nothing else.
 */
package com.drarivel.newsagency.broadcast;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.valleno.newsagency.R;

/**
 * Shows one pushed message: its sender ("number"), date and content.
 */
public class ContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The three views exist only once setContentView has inflated the layout, so the lookups
		// must come after it.
		setContentView(R.layout.activity_content);
		((TextView) findViewById(R.id.content_number)).setText(getIntent().getStringExtra("number"));
		((TextView) findViewById(R.id.content_date)).setText(getIntent().getStringExtra("date"));
		((TextView) findViewById(R.id.content_text)).setText(getIntent().getStringExtra("content"));
	}
}
