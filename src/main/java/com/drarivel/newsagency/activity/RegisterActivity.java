/*
 * Runs the registration form: name, birthday, email, phone, verification code, password and a sex
 * choice. A date dialog fills the birthday text and keeps the picked year, month and day in
 * fields. The code button checks the phone length and then asks the server for a code via
 * RequestYanzhengCodeTask. The next button requires every text field to be filled and then starts
 * RequestRegisterTask. That task sends the form with the birthday rebuilt from the stored date
 * fields, records a register event and reports the server's reply. On success the phone number and
 * name are stored as the current user.
 */
package com.drarivel.newsagency.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valleno.newsagency.MyApplication;
import com.valleno.newsagency.R;
import com.drarivel.util.BehaviorManager;

import gaf.mobile.util.MobileUtil;

import org.xinhua.analytics.analytics.AnalyticsAgent;
import org.xinhua.analytics.analytics.BeHaviorInfo;

/**
 * 注册页面
 */
public class RegisterActivity extends Activity {

	TextView header_text_left;
	
	TextView editText_username_register,editText_birthday_register,editText_email_register,editText_phone_register,editText_yanzheng_register;
	TextView editText_pwd_register;
	
	RadioGroup radioGroup_register;
	
	RadioButton radio_sex_register;
	
	Button button_yanzheng,button_next;
	ImageButton imageButton_back;
	
	
	@Override
	protected void onResume() {
		super.onResume();
		if (MyApplication.useSDK)
			AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (MyApplication.useSDK)
			AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_register);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top_left);
		
		editText_birthday_register = (TextView) findViewById(R.id.editText_birthday_register);
		editText_phone_register = (TextView) findViewById(R.id.editText_phone_register);
		editText_username_register = (TextView) findViewById(R.id.editText_username_register);
		editText_email_register = (TextView) findViewById(R.id.editText_email_register);
		editText_yanzheng_register = (TextView) findViewById(R.id.editText_yanzheng_register);
		editText_pwd_register = (TextView) findViewById(R.id.editText_pwd_register);
		
		radioGroup_register = (RadioGroup) findViewById(R.id.radioGroup_register);
		
		btn_birthday = (Button) findViewById(R.id.btn_birthday);
		btn_birthday.setOnClickListener(new ShowClickListener());
	
		button_yanzheng = (Button) findViewById(R.id.button_yanzheng);
		button_yanzheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the length is checked: ten or fewer characters bring up the alert, and
				// eleven or more start the code request whatever the characters are.
				int lengths=editText_phone_register.getText().length();
				if(lengths<11){
					new AlertDialog.Builder(RegisterActivity.this).setTitle("注册").setIcon(R.drawable.notify).setMessage("请输入正确的移动手机号码")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
				}else{
					RequestYanzhengCodeTask task = new RequestYanzhengCodeTask();
					task.execute();
				}
				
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
		header_text_left.setText("注册");
		
		button_next = (Button) findViewById(R.id.button_next);
		button_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String username = editText_username_register.getText().toString();
				String birthday = editText_birthday_register.getText().toString();
				String email = editText_email_register.getText().toString();
				String phone = editText_phone_register.getText().toString();
				String yanzheng = editText_yanzheng_register.getText().toString();
				String pwd = editText_pwd_register.getText().toString();
				
				// Fields are checked in this order and only the first empty one is reported; the
				// register task starts only when all six hold text.
				if(username.equals("")){
					MobileUtil.alertMessage(RegisterActivity.this, "请输入姓名");
				}else if(birthday.equals("")){
					MobileUtil.alertMessage(RegisterActivity.this,"请输入出生日期");
				}else if(email.equals("")){
					MobileUtil.alertMessage(RegisterActivity.this, "请输入email");
				}else if(phone.equals("")){
					MobileUtil.alertMessage(RegisterActivity.this,"请输入电话号码");
				} else if(yanzheng.equals("")){
					MobileUtil.alertMessage(RegisterActivity.this, "请输入验证码");
				}else if(pwd.equals("")){
					MobileUtil.alertMessage(RegisterActivity.this,"请输入密码");
				}else{
					RequestRegisterTask task = new RequestRegisterTask();
					task.execute();
				}
			}
		});
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.register, menu);
		return true;
	}

	/**
	 * Identifies the date dialog for showDialog and onCreateDialog; the activity creates the
	 * dialog on first use and shows the same instance afterwards.
	 */
	private static final int DATA_PICKER_ID = 1;
	Button btn_birthday;

	class ShowClickListener implements View.OnClickListener {
		public void onClick(View v) {

			showDialog(DATA_PICKER_ID);
		}
	}

	/**
	 * Last date chosen in the picker, with month_t zero-based as the picker reports it; all three
	 * stay 0 until a date is picked.
	 */
	int year_t,month_t,day_t;
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		//绑定监听器(DatePicker)  
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// The picker's month is zero-based, so one is added for display; the parts are not
			// padded, so 22 April 2011 arrives as (2011, 3, 22) and shows as 2011-4-22.
			int mon = month + 1;
			String month_t = String.valueOf(mon);

			String times = year + "-" + month_t + "-" + day;
			RegisterActivity.this.year_t=year;
			// The raw zero-based month is stored; the local string month_t shadows this field,
			// hence the explicit RegisterActivity.this.
			RegisterActivity.this.month_t=month;
			RegisterActivity.this.day_t=day;
			
			editText_birthday_register.setText(times);
		}
	};

	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATA_PICKER_ID:
			// Opens on 22 April 2011, with the month again given zero-based.
			return new DatePickerDialog(this, onDateSetListener, 2011, 4 - 1, 22);

		default:
			return super.onCreateDialog(id);
		}
	}

	/**
	 * Written on the background thread and read in onPostExecute; it keeps its last value between
	 * requests, so it counts only when the request did not fail.
	 */
	boolean issuccess = false;

	/**
	 * Asks the server to send a verification code to the entered phone; the phone text is read on
	 * the background thread.
	 */
	class RequestYanzhengCodeTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			String errorMessage = null;
			try {

				issuccess = MyApplication.serverProxy.request(editText_phone_register.getText().toString());
				System.out.println(issuccess);

			} catch (Throwable e) {
				e.printStackTrace();
				errorMessage="网络错误，请稍候重试";
			}
			return errorMessage;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// A thrown error and a false reply both end in the same failure dialog.
				if (result == null && issuccess) {
					new AlertDialog.Builder(RegisterActivity.this).setTitle("注册").setIcon(R.drawable.notify).setMessage("验证码已经发送到您填写的手机，请获取并正确填写")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();

				} else {
					new AlertDialog.Builder(RegisterActivity.this).setTitle("注册").setIcon(R.drawable.notify).setMessage("获取验证码失败，请稍后再试")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

								}
							}).show();
				}
			} catch (Exception e) {
			}

		}
	}
	/**
	 * Set on the background thread and read in onPostExecute; its initial empty value matches
	 * neither reply that is acted on.
	 */
	String requestRes="";
	class RequestRegisterTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			String errorMessage = null;
			try {
				// The chosen radio button's label decides the sex code: the one label compared
				// below gives "1" and any other label gives "2".
				radio_sex_register=(RadioButton) findViewById(radioGroup_register.getCheckedRadioButtonId());  
				String sexs="";
				if(radio_sex_register.getText().toString().equals("男")){
					sexs="1";
				}else{
					sexs="2";
				}
				String username = editText_username_register.getText().toString();
				// month_t is zero-based, the request expects the calendar month
				int month = month_t + 1;
				String month_ts="";
				if(month<10){
					month_ts="0"+String.valueOf(month);
				}else{
					month_ts=String.valueOf(month);
				}
				String day_ts="";
				if(day_t<10){
					day_ts="0"+String.valueOf(day_t);
				}else{
					day_ts=String.valueOf(day_t);
				}
				// The birthday is sent as the year followed by a two-digit month and day; a pick
				// of (2011, 4, 3) gives month 5, then "05" and "03", and so 20110503.
				String birthday = String.valueOf(year_t)+month_ts+day_ts;
				String email = editText_email_register.getText().toString();
				String phone = editText_phone_register.getText().toString();
				String yanzheng = editText_yanzheng_register.getText().toString();
				String pwd = editText_pwd_register.getText().toString();

				// The arguments follow the proxy's parameter order: phone and code first, then
				// sex, name, birthday, email and password.
				requestRes = MyApplication.serverProxy.register(phone, yanzheng, sexs, username, birthday, email, pwd);
				if (requestRes == null) {
					// refused or not reached: the server's or the network's message is shown
					errorMessage = MyApplication.serverProxy.getLastError();
				}
				// Records the register event with the server and with the analytics agent; this
				// happens regardless of the register result.
				MyApplication.serverProxy.userbehavior(BehaviorManager.REGISTER,"");
				System.out.println(requestRes);
				
				// The object id is left empty for the register event, matching the empty argument
				// passed to userbehavior above.
				BeHaviorInfo behaviorInfo = new BeHaviorInfo();
				behaviorInfo.setOperateType(BehaviorManager.REGISTER);
				behaviorInfo.setOperateObjID("");
				AnalyticsAgent.setEvent(RegisterActivity.this, behaviorInfo);
				

			} catch (Throwable e) {
				e.printStackTrace();
				// Any Throwable in the steps above gives the fixed network-error text, replacing a
				// message taken from getLastError.
				errorMessage="网络错误，请稍候重试";
			}
			return errorMessage;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result == null) {
					// Only "exist" and "ok" get a response; any other server reply shows nothing.
					// A failed call shows its message below.
					if (requestRes.equals("exist")) {
						new AlertDialog.Builder(RegisterActivity.this).setTitle("注册").setIcon(R.drawable.notify).setMessage("该手机号码已经注册过了！")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

									}
								}).show();
					} else if (requestRes.equals("ok")) {
						// The phone number becomes the stored user id, stored before the dialog,
						// whose show fails once this screen has closed.
						String userId = editText_phone_register.getText().toString();
						String userName = editText_username_register.getText().toString();
						
						MyApplication.setUserId(userId);
						MyApplication.setUserName(userName);

						new AlertDialog.Builder(RegisterActivity.this).setTitle("注册").setIcon(R.drawable.notify).setMessage("注册成功！")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// The screen closes only when the user confirms the
										// success dialog.
										RegisterActivity.this.finish();
									}
								}).show();
					}
				} else {
					// Shows either the message from getLastError or the fixed network-error text.
					Toast.makeText(RegisterActivity.this, result, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}

		}
	}

}
