/*
 * Shows one news article in a WebView and lets the user collect or share it. onCreate reads the
 * article's id, column name, file name, title and text from the launching intent's extras, sets up
 * the custom title bar, wires the three buttons and loads the detail page for that id. The collect
 * button logs an analytics event and runs RequestCollectTask off the main thread, which reports
 * its outcome in a toast. The share button logs an event and opens the one-key share dialog.
 * Analytics session tracking follows onResume and onPause only while MyApplication.useSDK is set.
 */
package com.drarivel.newsagency.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valleno.newsagency.MyApplication;
import com.valleno.newsagency.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.drarivel.newsagency.proxy.UserMobileServiceProxy;
import com.drarivel.util.BehaviorManager;

import org.xinhua.analytics.analytics.AnalyticsAgent;
import org.xinhua.analytics.analytics.BeHaviorInfo;

public class NewsDisplayActivity extends Activity {
	WebView wv;
	/**
	 * News id from the "ids" extra; it is used in the detail page query, as the collect request's
	 * target and in the share link.
	 */
	String id;
	String columnName;
	String url;
	/**
	 * File name from the "xmlids" extra, used only as the object id of analytics events.
	 */
	String xmlName;
	/**
	 * Full article text from the "contents" extra; the share dialog cuts it down to 30 characters.
	 */
	String contents;
	String newsTitle;
	ImageButton imageButton_back, imageButton_souchang, imageButton_fenxiang,
			imageButton_set;
	TextView header_text_left;

	private IWXAPI api;
	private static final int THUMB_SIZE = 150;

	@Override
	protected void onResume() {
		super.onResume();
		if (MyApplication.useSDK)
			AnalyticsAgent.onResume(this);
	};

	@Override
	protected void onPause() {
		super.onPause();
		if (MyApplication.useSDK)
			AnalyticsAgent.onPause(this);
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title feature must be requested before setContentView, and the title layout
		// can only be set with setFeatureInt after it, so these three calls must keep this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_news_display);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top_left);
		// The keys read here match the ones NewsListActivity puts in its intent; any key that is
		// absent reads as null.
		Bundle extra = getIntent().getExtras();
		id = extra.getString("ids");
		columnName = extra.getString("columnName");
		xmlName = extra.getString("xmlids");
		newsTitle = extra.getString("newsTitle");
		contents = extra.getString("contents");

		api = WXAPIFactory.createWXAPI(this, MyApplication.weixin_appid, false);

		imageButton_souchang = (ImageButton) findViewById(R.id.imageButton_souchang);
		imageButton_souchang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BeHaviorInfo beHaviorInfo = new BeHaviorInfo();
				beHaviorInfo.setOperateType(BehaviorManager.MANUSCRIPTCOLLECTION);
				beHaviorInfo.setOperateObjID(xmlName);
				AnalyticsAgent.setEvent(NewsDisplayActivity.this, beHaviorInfo);
				new RequestCollectTask().execute();
			}
		});

		imageButton_fenxiang = (ImageButton) findViewById(R.id.imageButton_fenxiang);
		imageButton_fenxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BeHaviorInfo beHaviorInfo = new BeHaviorInfo();
				beHaviorInfo.setOperateType(BehaviorManager.SHARE);
				beHaviorInfo.setOperateObjID(xmlName);
				AnalyticsAgent.setEvent(NewsDisplayActivity.this, beHaviorInfo);
				showShare();
			}
		});

		imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
		imageButton_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		header_text_left = (TextView) findViewById(R.id.header_text_left);
		header_text_left.setText(columnName);
		
		wv = (WebView) findViewById(R.id.webView_newsDetails);
		wv.setWebViewClient(new WebViewClient() {  
		    @Override  
		    public boolean shouldOverrideUrlLoading(WebView view, String url)  
		    {  
		        // Returning false makes the WebView load followed links itself instead of handing
		        // them to another app, so navigation stays inside this screen.
		        return false;
		    }  

		});
		
		// For example, id 42 requests url_getnewsdetail followed by "?id=42".
		url = UserMobileServiceProxy.url_getnewsdetail + "?id=" + id;
		wv.loadUrl(url);
		// The view event is logged only when a file name came with the intent, whereas the button
		// events above are logged even when it is null.
		if (xmlName != null && xmlName.length() > 0) {
			BeHaviorInfo beHaviorInfo = new BeHaviorInfo();
			beHaviorInfo.setOperateType(BehaviorManager.MANUSCRIPTCLICK);
			beHaviorInfo.setOperateObjID(xmlName);
			AnalyticsAgent.setEvent(NewsDisplayActivity.this, beHaviorInfo);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.news_display, menu);
		return true;
	}

	class RequestCollectTask extends AsyncTask<String, Void, String> {

		/**
		 * Returns null on success and an error text otherwise; onPostExecute shows a success toast
		 * for null and the returned text for anything else.
		 */
		protected String doInBackground(String... param) {
			String result = null;
			try {
				// The client identity is read from the proxy's HTTP headers under "imei".
				String client_identity = MyApplication.serverProxy
						.getHttpHeaders().get("imei");
				String groupId = String
						.valueOf(MyApplication.verson);
				String collectType = "01";
				String collectId = id;
				// The behaviour report is sent before the collect call, so it is sent even when
				// collecting then fails.
				MyApplication.serverProxy.userbehavior(BehaviorManager.MANUSCRIPTCOLLECTION, id);
				boolean flag = MyApplication.serverProxy.collect(
						client_identity, groupId, collectType, collectId);
				// A false reply gives the collect-failed text, while any exception, from the
				// network or elsewhere, is caught below and gives the retry text instead.
				if (flag == false) {
					result = "收藏失败！";
				}
			} catch (Throwable e) {
				e.printStackTrace();
				result = "网络错误，请稍候重试";
			}
			return result;

		}

		protected void onPostExecute(String result) {
			try {
				if (result == null) {
					Toast.makeText(getApplicationContext(), "收藏成功！",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), result,
							Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {

			}

		}
	}

	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private void showShare() {
		// The share SDK is initialised before the dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// Combines the group id with the same id as the detail page; for example, groupId 3 and id
		// 42 give url_share + "?groupId=3&id=42". This one link serves as title URL, URL and site
		// URL.
		String shareurl = UserMobileServiceProxy.url_share + "?groupId="
				+ MyApplication.verson + "&id=" + id;
		oks.disableSSOWhenAuthorize();
		oks.setNotification(gaf.mobile.R.drawable.ic_launcher,
				getString(gaf.mobile.R.string.app_name));
		oks.setTitle(newsTitle);
		oks.setTitleUrl(shareurl);
		// Text over 30 characters is cut to its first 30 with no ellipsis, so a 45-character text
		// shares characters 0 to 29; a null text is passed on as null.
		if (contents != null && contents.length() > 30) {
			oks.setText(contents.substring(0, 30));
		} else {
			oks.setText(contents);
		}
		// The share image is read from a fixed file path at the root of external storage.
		oks.setImagePath("/sdcard/" + "logo_nongan.png");
		oks.setUrl(shareurl);
		oks.setComment("");
		oks.setSite(getString(gaf.mobile.R.string.app_name));
		oks.setSiteUrl(shareurl);
		// If the dialog fails to show, the error is only printed, so the button does nothing
		// visible.
		try {
			oks.show(NewsDisplayActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
