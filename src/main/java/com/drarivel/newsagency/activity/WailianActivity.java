/*
 * Shows a web page inside the app, under the custom title bar, with a back button that only closes
 * the screen. The address comes from the "url" extra or, when that extra is missing, from the data
 * of the starting intent; the title text comes from the "title" extra.
 */
package com.drarivel.newsagency.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valleno.newsagency.R;

/**
 * An outside web page under the app's title bar: the "url" extra, else the intent's data, titled
 * by the "title" extra.
 */
public class WailianActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_wailian);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top_left);

		((TextView) findViewById(R.id.header_text_left)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.imageButton_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// getStringExtra gives null when the extra is absent, and the intent's data string is used
		// instead, so a plain view intent carrying a link can also open this screen.
		String url = getIntent().getStringExtra("url");
		if (url == null) {
			url = getIntent().getDataString();
		}
		WebView webView = (WebView) findViewById(R.id.webView_wailian);
		webView.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, links tapped in the page would leave for an outside browser;
		// setting one keeps them loading in this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
