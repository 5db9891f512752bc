/*
 * Fetches push messages whenever the broadcast arrives and opens ContentActivity with the first
 * one. onReceive starts RequestPushMessageTask. Its doInBackground calls
 * MyApplication.serverProxy.getPush() on a worker thread, keeps the batch in the receiver's xp
 * field and stores the largest createTime as the next begin time. It stores that time both in
 * MyApplication.httpHeaders and in SharedPreferences. onPostExecute then runs on the main thread,
 * reads xp and starts the activity. The createTime values are read as 14-digit yyyyMMddHHmmss
 * numbers, the same shape getLastTime builds.
 */
package com.drarivel.newsagency.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.valleno.newsagency.MyApplication;
import com.valleno.newsagency.R;
import com.drarivel.newsagency.bean.XhPushMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AlarmReceiver extends BroadcastReceiver {

	private NotificationManager manager;
	private Notification notification;
	private PendingIntent pi;
	private boolean flag = true;
	/**
	 * The worker thread writes xp, and onPostExecute reads it, which AsyncTask runs only after
	 * doInBackground has returned.
	 */
	XhPushMessage[] xp;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The context is handed to the task because it is needed later: for SharedPreferences in
		// the background and for startActivity on the main thread.
		new RequestPushMessageTask(context).execute();

	}

	private void notification(String content, String number, String date) {
		
		notification = new Notification(R.drawable.notify, content,System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		manager.notify(0, notification);
	}

	class RequestPushMessageTask extends AsyncTask<String, Void, String> {

		private Context context;

		RequestPushMessageTask(Context context){
			this.context = context;
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				xp = MyApplication.serverProxy.getPush();
				// An empty batch leaves the stored begin time unchanged. A null batch throws
				// NullPointerException here, which the Exception catch below logs.
				if(xp.length>0){
					// 取最新的推送时间作为下次拉取的起始时间
					Long temp = 0l;
					// A linear scan for the maximum: createTime values 5, 9 and 3 leave temp at 9.
					for(int i = 0;i<xp.length;i++){
						Long temp1 = xp[i].getCreateTime();
						if(temp1>temp){
							temp = temp1;
						}
					}
					// The same value is kept in two places: the shared header map for this
					// process, and preferences through setBeginTime so it outlives the process.
					MyApplication.httpHeaders.put("begintime", String.valueOf(temp));
					setBeginTime(context,temp);
				}
				flag = false;
			} catch (Exception e) {
				// An Exception is only logged, and the method still returns null, so onPostExecute
				// runs with whatever xp holds. Only an Error reaches the next catch and returns a
				// non-null message.
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
				return "网络错误，请稍候重试";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				try {
					flag = true;
					if (xp != null) {

						// xp[0] is the first element, not necessarily the newest. An empty array
						// throws ArrayIndexOutOfBoundsException, which the empty catch swallows.
						String content = xp[0].getContent();
						String createTime = xp[0].getCreateTime().toString();
						// Example: 12345678901234 becomes "1234-56-78 90:12:34". A value shorter
						// than 14 digits throws StringIndexOutOfBoundsException, and no activity
						// starts.
						String formatTime = createTime.substring(0, 4) + "-" + createTime.substring(4, 6) + "-"
								+ createTime.substring(6, 8) + " "
								+ createTime.substring(8, 10) + ":" + createTime.substring(10, 12) + ":" + createTime.substring(12, 14);
						String number = xp[0].getTitle();
						
						Intent i = new Intent();
						
						// Starting an activity from a receiver's context, which is not an
						// Activity, needs FLAG_ACTIVITY_NEW_TASK.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setClass(context, ContentActivity.class);
						i.putExtra("content", content);
						i.putExtra("number", number);
						i.putExtra("date", formatTime);
						context.startActivity(i);
					} 
				} catch (Exception e) {
				}
			}
		}
		/**
		 * The begin time is saved as a String under "begintime", unlike lastTime, which is saved
		 * as a long, so readers must use getString. commit writes synchronously, which is
		 * acceptable here on the worker thread.
		 */
		public void setBeginTime(Context context,long last){
			SharedPreferences sharedPreferences = context.getSharedPreferences(MyApplication.PREF_NAME,Context.MODE_PRIVATE);
			// 获得编辑器
			SharedPreferences.Editor localEditor = sharedPreferences.edit();
			// 写入数据
			localEditor.putString("begintime",String.valueOf(last));
			
			// 提交数据
			localEditor.commit();
			
		}
		public void setLastTime(Context context,long last){
			SharedPreferences sharedPreferences = context.getSharedPreferences(MyApplication.PREF_NAME,Context.MODE_PRIVATE);
			// 获得编辑器
			SharedPreferences.Editor localEditor = sharedPreferences.edit();
			// 写入数据
			localEditor.putLong("lastTime",last);
			
			// 提交数据
			localEditor.commit();
			
		}
		/**
		 * The value 0 means nothing is stored yet. In that case the current local time, as a
		 * yyyyMMddHHmmss number, is saved and returned, so later calls return that same first
		 * value.
		 */
		public long getLastTime(Context context){
			SharedPreferences sharedPreferences = context.getSharedPreferences(MyApplication.PREF_NAME,Context.MODE_PRIVATE);
			long last = sharedPreferences.getLong("lastTime", 0);
			if(last == 0){
				//获取系统时间
				Calendar cal=Calendar.getInstance();
				DateFormat format=new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
				//将当前时间格式化为数字形式
				String time = format.format(cal.getTime());
				last = Long.parseLong(time);
				setLastTime(context,last);
			}
			return last;
		}
	}
}
