/*
 * Stand-in for the share SDK's entry point (a share service that is not rebuilt here); sharing
 * goes through the system share sheet, so there is nothing to set up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
