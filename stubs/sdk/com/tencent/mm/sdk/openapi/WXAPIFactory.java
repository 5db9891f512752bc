/*
 * Stand-in for the WeChat SDK's factory (a sign-in and share service that is not rebuilt here):
 * the handle it makes accepts the app id it was made for and nothing else.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return appId != null && appId.equals(id);
			}
		};
	}
}
