/*
 * Runs a push-message fetch each time the service is started and turns the first message into a
 * tapable notification. onStartCommand launches RequestPushMessageTask. Its doInBackground fills
 * the shared xp field. onPostExecute formats the first message, calls notification() and then
 * stopSelf, so each start ends once its fetch is done. Notification id 0 and PendingIntent request
 * code 0 make each new message replace the previous one.
 */
package com.drarivel.newsagency.broadcast;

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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LauchService extends Service {

	private NotificationManager manager;
	private Notification notification;
	private PendingIntent pi;
	private boolean flag= true;
	XhPushMessage[] xp ;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start command launches its own task, and every task writes the same xp field.
		new RequestPushMessageTask().execute();
		
		// START_REDELIVER_INTENT makes the system restart the service with the same intent if it
		// is killed before the fetch stops it, which runs the fetch again.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
	}

	private void notification(String content, String number, String date) {
		// The manager is looked up again on each call, so notification() does not depend on
		// onCreate having set it.
		manager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
		// The legacy constructor supplies the icon, ticker text and timestamp. DEFAULT_ALL turns
		// on the default sound, vibration and lights.
		notification = new Notification(R.drawable.notify, content,System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_ALL;
		// Plain assignment resets any flags first. AUTO_CANCEL then removes the notification when
		// it is tapped, and NO_CLEAR, added with |=, keeps it out of clear-all.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		Intent intent = new Intent(getApplicationContext(), ContentActivity.class);
		intent.putExtra("content", content);
		intent.putExtra("number", number);
		intent.putExtra("date", date);
		// FLAG_UPDATE_CURRENT puts this message's extras in the PendingIntent that request code 0 reuses.
		pi = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// recoverBuilder rebuilds a Builder from the legacy object, keeping its icon, defaults and
		// flags, and needs API 24 or later. The title is the message title followed by a fixed
		// suffix, and tapping opens ContentActivity with the three extras.
		notification = Notification.Builder.recoverBuilder(getApplicationContext(), notification).setContentTitle(number + "发来短信").setContentText(content).setContentIntent(pi).build();
		// The fixed id 0 means a new message replaces the one already shown instead of stacking.
		manager.notify(0, notification);
	}

	class RequestPushMessageTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
					// If getPush returns null, xp stays null and no notification is posted. An
					// Exception is logged and still leads to a null result.
					xp = MyApplication.serverProxy.getPush();
					flag = false;
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
				return "网络错误，请稍候重试";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// A non-null result, returned only when an Error occurred, skips the notification but
			// still reaches stopSelf.
			if (result == null) {
				try {
					flag = true;
					if (xp != null) {
						String content = xp[0].getContent();
						String createTime = xp[0].getCreateTime().toString();
						// Example: createTime 12345678901234 is shown as "1234-56-78 90:12:34". A
						// shorter value throws inside this try, so nothing is posted.
						String formatTime = createTime.substring(0, 4) + "-" + createTime.substring(4, 6) + "-"
								+ createTime.substring(6, 8) + " "
								+ createTime.substring(8, 10) + ":" + createTime.substring(10, 12) + ":" + createTime.substring(12, 14);
						String number = xp[0].getTitle();
						notification(content, number, formatTime);
					} 
				} catch (Exception e) {
				}
			}
			// the fetch is done, so the service stops until it is started again
			stopSelf();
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
		 * A stored 0 means unset. The current local time is then saved as a yyyyMMddHHmmss long,
		 * so only the first call ever creates the value.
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
