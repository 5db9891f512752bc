package com.drarivel.newsagency.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Boot or launch hook that only starts LauchService; the fetch itself runs there.
 */
public class LaunchReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent){
		//后台启动service拉取消息
		Intent tIntent = new Intent(context, LauchService.class);
		context.startService(tIntent);
		
	}
}
