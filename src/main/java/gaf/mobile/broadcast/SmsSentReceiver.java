/*
 * Shows a long toast for each broadcast it receives: the intent's errorCode extra when present,
 * otherwise the sms_sent string resource.
 */
package gaf.mobile.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import gaf.mobile.R;

public class SmsSentReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String err = intent.getStringExtra("errorCode");
		if (err != null) {
			Toast.makeText(context, err, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, R.string.sms_sent, Toast.LENGTH_LONG)
					.show();
		}
	}
}
