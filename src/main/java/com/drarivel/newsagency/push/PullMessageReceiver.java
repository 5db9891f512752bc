/*
 * Starts PushMessageService for each broadcast it receives; that service does the fetching and
 * notifying.
 */
package com.drarivel.newsagency.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PullMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent arg1) {
		context.startService(new Intent(context,PushMessageService.class));
	}

}
