/*
 * Shared string constants: intent action names, most under the gaf.mobile prefix, and keys for the
 * extras those intents carry.
 */
package gaf.mobile.util;

public final class IntentUtil {

	public static final String ACTION_SMS_SENT = "gaf.mobile.ACTION_SMS_SENT";

	public static final String ACTION_SHARE_ME = "gaf.mobile.ACTION_SHARE_ME";
	
	/**
	 * Matches the platform's incoming-SMS broadcast action, unlike the app-prefixed actions around
	 * it.
	 */
	public static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	
	public static final String ACTION_SMS_RECEIVED_EX = "gaf.mobile.ACTION_SMS_RECEIVED";

	/**
	 * Keys below name extras put into or read from intents.
	 */
	public static final String EXTRA_MESSAGE = "message";

	public static final String EXTRA_ERROR_CODE = "errorCode";
	
	public static final String EXTRA_INTENT_TYPE = "intentType";

	public static final String EXTRA_INTENT_TITLE = "title";

	public static final String EXTRA_INTENT_URL = "url";

	public static final String EXTRA_INTENT_USE_PAGE_TITLE = "usePageTitle";

	public static final String EXTRA_SELECTED_ITEMS = "selectedItems";
	
}
