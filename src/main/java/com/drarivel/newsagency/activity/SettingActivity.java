/*
 * Settings screen under the app's custom title bar. Its back button opens a fresh main screen and
 * closes this one, and its about entry opens AboutActivity on top of it.
 */
package com.drarivel.newsagency.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valleno.newsagency.AboutActivity;
import com.valleno.newsagency.R;

/**
 * Settings: back returns to the main screen; the about entry opens AboutActivity.
 */
public class SettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title has to be requested before setContentView, or the request throws; its
		// layout can only be set after the content exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_setting);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top_left);

		((TextView) findViewById(R.id.header_text_left)).setText("设置");
		findViewById(R.id.imageButton_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back starts a new main screen rather than returning to an earlier one, and
				// finish then removes this screen from the stack.
				startActivity(new Intent(SettingActivity.this, MainFragmentActivity.class));
				finish();
			}
		});
		findViewById(R.id.textView_about).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, AboutActivity.class));
			}
		});
	}
}
