/*
 * Waits for its own destruction, then fetches push messages and posts the first one as a
 * notification. onCreate starts RequestPushMessageTask, whose worker thread sleeps in 10-second
 * steps while flag stays true. onDestroy clears flag, which releases the loop so getPush runs and
 * xp is filled. onPostExecute then builds the notification. The service never calls stopSelf, so
 * the fetch happens only after something else stops it.
 */
package com.drarivel.newsagency.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;

import com.valleno.newsagency.MyApplication;
import com.valleno.newsagency.R;
import com.drarivel.newsagency.bean.XhPushMessage;
import com.drarivel.newsagency.broadcast.ContentActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PushMessageService extends Service {

	private NotificationManager manager;
	private Notification notification;
	private PendingIntent pi;
	/**
	 * volatile so the worker thread's loop sees the false written by onDestroy on the main thread.
	 */
	private volatile boolean flag= true;
	XhPushMessage[] xp ;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		System.out.println("oncreate()");
		super.onCreate();
		// onCreate runs once per service instance, so further startService calls while it is alive
		// do not start another task.
		new RequestPushMessageTask().execute();
		
	}
	
	@Override
    public void onDestroy() {
 		// Clearing flag lets the waiting task go on; the fetch starts within one 10-second sleep
 		// after the service is gone.
 		flag = false;
 		super.onDestroy();
    }
	private void notification(String content, String number, String date) {
		manager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.notify, content,System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		Intent intent = new Intent(getApplicationContext(), ContentActivity.class);
		intent.putExtra("content", content);
		intent.putExtra("number", number);
		intent.putExtra("date", date);
		// FLAG_UPDATE_CURRENT writes this message's extras into the PendingIntent that request
		// code 0 reuses.
		pi = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification = Notification.Builder.recoverBuilder(getApplicationContext(), notification).setContentTitle(number + "发来短信").setContentText(content).setContentIntent(pi).build();
		manager.notify(0, notification);
	}

	class RequestPushMessageTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
					// 等待服务销毁后再拉取消息
					while(flag){
						try {
							// An interrupt only cuts one sleep short; the loop keeps checking
							// flag.
							Thread.sleep(10000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					xp = MyApplication.serverProxy.getPush();
					System.out.println();
			} catch (Throwable e) {
				e.printStackTrace();
				return "网络错误，请稍候重试";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result == null) {
					if (xp != null) {
						String content = xp[0].getContent();
						String createTime = xp[0].getCreateTime().toString();
						// The raw createTime is passed as the date without formatting, and the
						// sender is fixed to "0", so the title starts with "0".
						String formatTime = createTime;
						String number = "0";
						notification(content, number, formatTime);
					} 
				}
			} catch (Exception e) {
			}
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
		 * A stored 0 means unset. The current local time is then saved as a yyyyMMddHHmmss long
		 * and returned on every later call.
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
