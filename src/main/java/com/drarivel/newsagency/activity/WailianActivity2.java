package com.drarivel.newsagency.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valleno.newsagency.R;

/**
 * The web page of a link column inside a tab: the "url" extra, with no title bar of its own.
 */
public class WailianActivity2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title bar is requested here, and only the "url" extra is read, with no fallback to
		// the intent's data.
		setContentView(R.layout.activity_wailian);
		WebView webView = (WebView) findViewById(R.id.webView_wailian);
		webView.getSettings().setJavaScriptEnabled(true);
		// Keeps followed links inside this view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
