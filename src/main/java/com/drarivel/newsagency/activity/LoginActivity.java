/*
 * Checks the phone-number and password fields locally, then logs in against the server in a
 * background task. On success it stores the user id and name in MyApplication and shows a
 * confirmation whose button opens the main screen. The task and its onPostExecute share the
 * resultRes and userNameRes fields: the worker thread writes them and the main thread reads them
 * afterwards. Both the header back button and the hardware back key open the main screen and
 * finish this one. Analytics lifecycle calls depend on MyApplication.useSDK, but click-event
 * logging does not.
 */
package com.drarivel.newsagency.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valleno.newsagency.MyApplication;
import com.valleno.newsagency.R;
import com.drarivel.util.BehaviorManager;

import org.xinhua.analytics.analytics.AnalyticsAgent;
import org.xinhua.analytics.analytics.BeHaviorInfo;

public class LoginActivity extends Activity
{

	Button button_register;
	Button button_login;
	ImageButton imageButton_back;
	TextView header_text_left;
	TextView editText_login_username;
	TextView editText_login_pwd;
	TextView editText_forget;
	/**
	 * The server's login result, where "ok" means success; written by RequestLoginTask and read in
	 * its onPostExecute.
	 */
	String resultRes;
	/**
	 * Fetched only after an "ok" login, so on any other result it keeps its earlier value.
	 */
	String userNameRes;
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if(MyApplication.useSDK)AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if(MyApplication.useSDK)AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_login);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.top_left);

		editText_login_username = (TextView) findViewById(R.id.editText_login_username);
		editText_login_pwd = (TextView) findViewById(R.id.editText_login_pwd);
		editText_forget = (TextView) findViewById(R.id.editText_forget);
		editText_forget.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				BeHaviorInfo beHaviorInfo = new BeHaviorInfo();
				// The forgot-password tap is logged with operate type "026" and an empty object id
				// before the screen opens.
				beHaviorInfo.setOperateType("026");
				beHaviorInfo.setOperateObjID("");
				AnalyticsAgent.setEvent(LoginActivity.this, beHaviorInfo);
				
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, ForgetPwdActivity.class);
				startActivity(intent);
			}
			
		});
		// 立即注册按钮
		button_register = (Button) findViewById(R.id.button_register);
		button_register.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, RegisterActivity.class);
				LoginActivity.this.startActivity(intent);
			}
		});
		// 返回按钮
		imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
		imageButton_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(LoginActivity.this,
						MainFragmentActivity.class);
				startActivity(intent);
				LoginActivity.this.finish();
			}
		});
		//修改标题
		header_text_left = (TextView) findViewById(R.id.header_text_left);
		header_text_left.setText("登录");
		// 登录按钮
		button_login = (Button) findViewById(R.id.button_login);
		button_login.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Only the length is checked: fewer than 11 characters is rejected, and any longer
				// input passes. The password is checked only for being non-empty.
				if (editText_login_username.getText().length() < 11)
				{
					AlertDialog confirmDialog = new AlertDialog.Builder(
							LoginActivity.this)
							.setTitle("登录")
							// 标题
							.setIcon(R.drawable.notify)
							// 图标
							.setMessage("请输入正确的移动手机号码！")
							// 提示消息
							// 设置一个PositiveButton
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener()
									{
										public void onClick(
												DialogInterface dialog,
												int which)
										{
										}
									}).show();
				} else if (editText_login_pwd.getText().length() == 0)
				{
					AlertDialog confirmDialog = new AlertDialog.Builder(
							LoginActivity.this)
							.setTitle("登录")
							// 标题
							.setIcon(R.drawable.notify)
							// 图标
							.setMessage("请输入密码！")
							// 提示消息
							// 设置一个PositiveButton
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener()
									{
										public void onClick(
												DialogInterface dialog,
												int which)
										{
										}
									}).show();
				} else
				{
					// The event is logged locally before the request starts, and the task also
					// reports the same LOGININ behavior to the server.
					BeHaviorInfo beHaviorInfo = new BeHaviorInfo();
					beHaviorInfo.setOperateType(BehaviorManager.LOGININ);
					beHaviorInfo.setOperateObjID("");
					AnalyticsAgent.setEvent(LoginActivity.this, beHaviorInfo);
					
					new RequestLoginTask().execute();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	/**
	 * 监听按退出键时间
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Back always goes to the main screen and finishes this one rather than popping the stack.
		// Repeated back presses are consumed; every other key gets the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			Intent intent = new Intent(LoginActivity.this,
					MainFragmentActivity.class);
			startActivity(intent);
			LoginActivity.this.finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs the login, the user-name lookup and the behavior report one after another on a worker
	 * thread. A Throwable from any of them becomes the network-error message, so a failed behavior
	 * report after a successful login still shows the error toast and no user is saved.
	 */
	class RequestLoginTask extends AsyncTask<String, Void, String>
	{

		@Override
		protected String doInBackground(String... arg0)
		{
			String errorMsg = null;
			try
			{
				resultRes = MyApplication.serverProxy.login(editText_login_username.getText()
						.toString(), editText_login_pwd.getText().toString());
				// The user name of a successful login is looked up here too, off the main thread.
				if ("ok".equals(resultRes)) {
					userNameRes = MyApplication.serverProxy.getUserName(editText_login_username.getText().toString());
				}
				MyApplication.serverProxy.userbehavior(BehaviorManager.LOGININ, "");
			} catch (Throwable e)
			{
				e.printStackTrace();
				errorMsg = "网络错误，请稍候重试";
			}
			return errorMsg;
		}

		@Override
		protected void onPostExecute(String result)
		{
			//请求未出错
			if(result == null)
			{
				try{
					// A null login result is shown to the user as a wrong user name or password.
					if ((resultRes == null))
					{
						AlertDialog confirmDialog = new AlertDialog.Builder(
								LoginActivity.this)
								.setTitle("登录")
								// 标题
								.setIcon(R.drawable.notify)
								// 图标
								.setMessage("用户名或密码不正确！")
								// 提示消息
								// 设置一个PositiveButton
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener()
										{

											@Override
											public void onClick(
													DialogInterface dialog,
													int which)
											{
											}
										}).show();
					}
					// Only exactly "ok" counts as success; any other non-null result leaves the
					// screen without a message.
					if (resultRes.equals("ok"))
					{
						// The user is kept before the dialog, whose show fails once this screen
						// has closed.
						MyApplication.userId = editText_login_username
								.getText().toString();
						MyApplication.userName = userNameRes;
						//存储用户的信息
						MyApplication.setUserId(MyApplication.userId);
						MyApplication.setUserName(MyApplication.userName);
						AlertDialog confirmDialog = new AlertDialog.Builder(
								LoginActivity.this)
								.setTitle("注册")
								// 标题
								.setIcon(R.drawable.notify)
								// 图标
								.setMessage("登录成功")
								// 提示消息
								// 设置一个PositiveButton
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener()
										{

											@Override
											public void onClick(
													DialogInterface dialog,
													int which)
											{
												Intent intent = new Intent();
												intent.setClass(
														LoginActivity.this,
														MainFragmentActivity.class);
												LoginActivity.this
														.startActivity(intent);
												// The main screen opens only when the success dialog
												// is confirmed.
												LoginActivity.this.finish();
											}
										}).show();
					}
				}catch(Exception e){
					// Any exception raised while handling the result is swallowed, and nothing
					// further is shown.
					return;
				}
			} else {
				// A non-null result is the network-error message returned by doInBackground.
				Toast.makeText(LoginActivity.this, result, Toast.LENGTH_LONG).show();
			}
		}
	}
}
