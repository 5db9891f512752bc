/*
 * Checks for a newer build. checkUpdateInfo starts RequestVersionTask, which asks the server proxy
 * in the background for the version of this build's edition. Back on the main thread, it then
 * shows one of three things: the proxy's last error, a toast that the app is current, or a dialog
 * whose download button opens the package address in a viewer.
 */
package com.drarivel.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.valleno.newsagency.MyApplication;
import com.drarivel.newsagency.proxy.UserMobileServiceProxy;

/**
 * Compares the edition's version on the server with the installed one and offers the download.
 */
public class UpdateManager {

	/**
	 * Used for the toasts, the dialog and starting the viewer, so it must be an Activity for the
	 * dialog to show.
	 */
	private Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdateInfo() {
		new RequestVersionTask().execute();
	}

	class RequestVersionTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return MyApplication.serverProxy.getappVersion(String.valueOf(MyApplication.verson));
		}

		@Override
		protected void onPostExecute(String version) {
			// A null answer is reported with the proxy's last error text.
			if (version == null) {
				Toast.makeText(context, MyApplication.serverProxy.getLastError(), Toast.LENGTH_LONG).show();
			} else if (version.equals(MyApplication.appVersion)) {
				Toast.makeText(context, "已经是最新版本", Toast.LENGTH_LONG).show();
			} else {
				new AlertDialog.Builder(context).setTitle("软件版本更新")
						.setMessage("发现新版本 " + version + "，是否下载？")
						.setPositiveButton("下载", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The address is host_apk followed by the edition number; an
								// edition value of 3, for instance, appends "3".
								Uri apk = Uri.parse(UserMobileServiceProxy.host_apk + MyApplication.verson);
								context.startActivity(new Intent(Intent.ACTION_VIEW, apk));
							}
						}).setNegativeButton("以后再说", null).show();
			}
		}
	}
}
