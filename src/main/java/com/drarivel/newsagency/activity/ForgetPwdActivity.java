/*
 * Runs a password-recovery screen: the user types a phone number, asks for a verification code,
 * then sends the phone number and code to get the password shown on screen. Each network call runs
 * in its own AsyncTask against MyApplication.serverProxy. The background step writes its outcome
 * to the fields pwd or issuccess, and that task's onPostExecute reads them on the UI thread.
 * Analytics hooks run in onResume and onPause only while MyApplication.useSDK is set.
 */
package com.drarivel.newsagency.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valleno.newsagency.MyApplication;
import com.valleno.newsagency.R;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class ForgetPwdActivity extends Activity {

	TextView editText_phone_forget, editText_yanzheng_forget, header_text_left,
			pwd_forget;
	ImageButton imageButton_back;
	Button button_yanzheng_forget, button_next_forget;
	/**
	 * Written by RequestPwdTask on the worker thread and shown only when that task reports no
	 * error.
	 */
	String pwd;
	/**
	 * Set from the proxy's answer in RequestYanzhengCodeTask and read in its onPostExecute; it
	 * starts false.
	 */
	boolean issuccess = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (MyApplication.useSDK) {
			AnalyticsAgent.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (MyApplication.useSDK) {
			AnalyticsAgent.onPause(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, and setFeatureInt after it,
        // for top_left to become the custom title bar.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_forget_pwd);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.top_left);
		editText_phone_forget = (TextView) findViewById(R.id.editText_phone_forget);
		editText_yanzheng_forget = (TextView) findViewById(R.id.editText_yanzheng_forget);
		button_yanzheng_forget = (Button) findViewById(R.id.button_yanzheng_forget);
		button_yanzheng_forget.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the length is checked: fewer than 11 characters shows a dialog and sends
				// nothing, while any 11 or more characters, digits or not, starts the code
				// request; for example, 10 characters are rejected.
				if (editText_phone_forget.getText().length() < 11) {
					new AlertDialog.Builder(ForgetPwdActivity.this)
							.setTitle("忘记密码").setIcon(R.drawable.notify)
							.setMessage("请输入正确的移动手机号码")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();

				} else
					new RequestYanzhengCodeTask().execute();
			}
		});
		button_next_forget = (Button) findViewById(R.id.button_next_forget);
		button_next_forget.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fields are not checked here, so empty phone or code text is passed straight
				// to the proxy.
				new RequestPwdTask().execute();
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
		header_text_left.setText("找回密码");
		pwd_forget = (TextView) findViewById(R.id.pwd_forget);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.forget_pwd, menu);
		return true;
	}

	class RequestPwdTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... arg0) {
			try {
				pwd = MyApplication.serverProxy.forgetPwd(
						editText_phone_forget.getText().toString(),
						editText_yanzheng_forget.getText().toString());
				// a refused or failed request gives no password but the proxy's message
				return pwd == null ? MyApplication.serverProxy.getLastError() : null;
			} catch (Throwable e) {
				e.printStackTrace();
				// Any Throwable, including a runtime error from the proxy, becomes this fixed
				// message and is shown as a toast.
				return "网络错误，请稍候重试";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result means the proxy returned a password, so pwd is non-null here.
			if (result == null) {
				try {
					pwd_forget.setText(pwd);
				} catch (Exception e) {
				}

			} else {
				Toast.makeText(ForgetPwdActivity.this, result, Toast.LENGTH_LONG).show();
			}
		}
	}

	class RequestYanzhengCodeTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... arg0) {
			try {
				// 申请验证码接口 request
				issuccess = MyApplication.serverProxy
						.request(editText_phone_forget.getText().toString());
				// Null is returned even when the proxy answers false; success is decided in
				// onPostExecute from issuccess.
				return null;
			} catch (Throwable e) {
				e.printStackTrace();
				return "网络错误，请稍候重试";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The success dialog needs both no exception and a true answer. Every other case
				// shows the same failure dialog, and the error text in result is not displayed.
				if (result == null && issuccess) {
					new AlertDialog.Builder(ForgetPwdActivity.this)
							.setTitle("获取密码").setIcon(R.drawable.notify)
							.setMessage("验证码已经发送到您填写的手机，请获取并正确填写")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
				} else {
					new AlertDialog.Builder(ForgetPwdActivity.this)
							.setTitle("获取密码").setIcon(R.drawable.notify)
							.setMessage("获取验证码失败，请稍后再试")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
				}
			} catch (Exception e) {
			}

		}
	}

}
