package gaf.mobile.util;

import android.app.AlertDialog;
import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

/**
 * Small helpers shared by the screens and the data classes.
 */
public final class MobileUtil {

	private MobileUtil() {
	}

	public static boolean isNullOrEmpty(String text) {
		// Whitespace-only text counts as present.
		return text == null || text.length() == 0;
	}

	/**
	 * Closes the stream and ignores the error a close may raise.
	 */
	public static void closeQuietly(Closeable stream) {
		try {
			// A null stream throws here instead of being ignored.
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the message in a dialog with one confirm button.
	 */
	public static void alertMessage(Context context, String message) {
		// context must be an Activity, since the dialog needs its window.
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
