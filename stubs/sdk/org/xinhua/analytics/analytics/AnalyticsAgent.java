/*
 * Stand-in for the analytics SDK (not served by any registry). It reports nothing anywhere: it
 * keeps the setup values, the events and the sessions the app hands it, so a run can read them
 * back.
 */
package org.xinhua.analytics.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsAgent {

	private static final Map<String, Object> setup = Collections.synchronizedMap(new HashMap<String, Object>());
	private static final List<BeHaviorInfo> events = Collections.synchronizedList(new ArrayList<BeHaviorInfo>());
	// "resume:" or "pause:" followed by the class name of the screen
	private static final List<String> sessions = Collections.synchronizedList(new ArrayList<String>());

	public static void setDebugMode(boolean debug) {
		setup.put("debugMode", debug);
	}

	public static void setAppID(Context context, String appID) {
		setup.put("appID", appID);
	}

	public static void setAppKey(Context context, String appKey) {
		setup.put("appKey", appKey);
	}

	public static void setAppStoreID(Context context, String appStoreID) {
		setup.put("appStoreID", appStoreID);
	}

	public static void setUserId(Context context, String userId) {
		setup.put("userId", userId);
	}

	public static void setUserName(Context context, String userName) {
		setup.put("userName", userName);
	}

	public static void setSessionContinueMills(int mills) {
		setup.put("sessionContinueMills", mills);
	}

	public static void startWithAppKey(Context context) {
		setup.put("started", true);
	}

	public static void setEvent(Context context, BeHaviorInfo info) {
		events.add(info);
	}

	public static void onResume(Context context) {
		sessions.add("resume:" + context.getClass().getName());
	}

	public static void onPause(Context context) {
		sessions.add("pause:" + context.getClass().getName());
	}

	public static Map<String, Object> getSetup() {
		return setup;
	}

	public static List<BeHaviorInfo> getEvents() {
		return events;
	}

	public static List<String> getSessions() {
		return sessions;
	}
}
