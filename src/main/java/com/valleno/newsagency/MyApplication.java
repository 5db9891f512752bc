/*
 * Keeps the app-wide state in static fields, filled once in onCreate before any screen starts.
 * onCreate reads the stored preferences into the user and welcome fields, makes the cache folder
 * and records the screen size and package version. It then builds a map of device and app headers
 * and hands it to a new server proxy. It also initialises the shared ImageLoader and schedules the
 * broadcast that pulls pushed messages. The static setters write through to the preferences, so
 * they need onCreate to have run first.
 */
package com.valleno.newsagency;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drarivel.newsagency.bean.XhColumn;
import com.drarivel.newsagency.bean.XhMenu;
import com.drarivel.newsagency.broadcast.AlarmReceiver;
import com.drarivel.newsagency.proxy.UserMobileServiceProxy;
import com.drarivel.util.VersionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's shared state: the edition's constants, the stored preferences, the request headers
 * and the server proxy that sends them.
 */
public class MyApplication extends Application {

	// the edition this build is for
	public static int verson = VersionManager.NONGAN;
	/**
	 * Names both the preferences file and the cache folder.
	 */
	public static String PREF_NAME = VersionManager.PREF_NAME_NONGAN;
	public static String appID = VersionManager.appid_nongan;
	public static String appkey = VersionManager.paramKey_NONGAN;
	/**
	 * appkey and paramKey are set from the same constant.
	 */
	public static String paramKey = VersionManager.paramKey_NONGAN;
	public static String weixin_appid = VersionManager.APP_ID_WEIXIN_NONGAN;

	/**
	 * BaseListViewActivity reports to the analytics agent only while this is true.
	 */
	public static boolean useSDK = true;
	// the splash also shows the start ad of the ad server
	public static boolean userAppPicture = true;

	public static String userId;
	public static String userName;
	public static String welcomeVersion;
	public static int welCount;
	/**
	 * Welcome picture paths split from the stored "welpic" text; setWelpic saves new text, but
	 * this array changes only at the next start.
	 */
	public static String[] pics;
	public static String appVersion;
	public static int widthPixels;
	public static int heightPixels;

	// the PREF_NAME folder on external storage
	public static File cache;
	public static Map<String, String> httpHeaders;
	public static UserMobileServiceProxy serverProxy;

	public static XhMenu[] first_columns;
	public static ArrayList<ArrayList<XhColumn>> second_columns;

	/**
	 * Opened in onCreate; save depends on it, so every setter needs onCreate to have run.
	 */
	private static SharedPreferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		welcomeVersion = preferences.getString("welcomeVersion", "");
		// The count is stored as text. The default "0" parses to 0 when nothing was saved, and a
		// stored value that is not a number would throw NumberFormatException here.
		welCount = Integer.parseInt(preferences.getString("welCount", "0"));
		String welpic = preferences.getString("welpic", "");
		// Splitting an empty string would give one empty entry, so that case becomes an empty
		// array instead; "a.jpg;b.jpg" gives two paths.
		pics = welpic.length() == 0 ? new String[0] : welpic.split(";");
		userId = preferences.getString("userId", "");
		userName = preferences.getString("userName", "");

		cache = new File(Environment.getExternalStorageDirectory(), PREF_NAME);
		// Creates the folder and any missing parents, and does nothing when the folder already
		// exists.
		cache.mkdirs();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		// Like appVersion, this stays null when the package lookup fails, and the version headers
		// then carry null.
		String versionCode = null;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			appVersion = info.versionName;
			versionCode = String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = null, imsi = null;
		try {
			imei = tm.getDeviceId();
			imsi = tm.getSubscriberId();
		} catch (SecurityException e) {
			// newer systems keep both from apps; the Android id stands for the device then
			e.printStackTrace();
		}
		httpHeaders = new HashMap<String, String>();
		// Takes the userId read at start; setUserId later changes the field and the preferences
		// but not this map.
		httpHeaders.put("phoneNo", userId);
		// A null device id, whether refused or simply absent, is replaced by the Android id; imsi
		// has no such fallback and may be null.
		httpHeaders.put("imei", imei != null ? imei : Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		httpHeaders.put("imsi", imsi);
		httpHeaders.put("versionCode", versionCode);
		httpHeaders.put("versionName", appVersion);
		httpHeaders.put("platform", "android");
		httpHeaders.put("mobileOs", "android");
		httpHeaders.put("deviceOsVersion", Build.VERSION.RELEASE);
		httpHeaders.put("deviceModel", Build.MODEL);
		httpHeaders.put("deviceBrand", Build.BRAND);
		httpHeaders.put("appVersion", appVersion);
		httpHeaders.put("bundelId", getPackageName());
		httpHeaders.put("appID", appID);
		httpHeaders.put("appStoreID", getString(R.string.appStoreID));
		httpHeaders.put("sdkVersion", String.valueOf(Build.VERSION.SDK_INT));
		// Empty when no begin time has been stored.
		httpHeaders.put("begintime", preferences.getString("begintime", ""));
		serverProxy = new UserMobileServiceProxy();
		// The headers reach the proxy before setToken is called.
		serverProxy.setHttpHeaders(httpHeaders);
		serverProxy.setToken();

		// The loader must be initialised before any screen, such as a BaseListViewActivity, asks
		// it for pictures.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		// pull the pushed messages every quarter of an hour
		AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		PendingIntent pull = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);
		// RTC_WAKEUP wakes the device. The first delivery comes fifteen minutes after start, and
		// later ones every 900000 ms.
		alarms.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ AlarmManager.INTERVAL_FIFTEEN_MINUTES, AlarmManager.INTERVAL_FIFTEEN_MINUTES, pull);
	}

	private static void save(String key, String value) {
		// commit writes synchronously on the calling thread and returns whether the write
		// succeeded, a result not read here.
		preferences.edit().putString(key, value).commit();
	}

	public static void setWelpic(String welpic) {
		// Only saves; pics is rebuilt from this text at the next onCreate.
		save("welpic", welpic);
	}

	public static void setWelcomeVersion(String version) {
		welcomeVersion = version;
		save("welcomeVersion", version);
	}

	public static void setWelCount(String count) {
		// The count is parsed before it is saved, so a value that is not a number throws and
		// nothing is stored.
		welCount = Integer.parseInt(count);
		save("welCount", count);
	}

	public static void setUserId(String id) {
		userId = id;
		save("userId", id);
	}

	public static void setUserName(String name) {
		userName = name;
		save("userName", name);
	}
}
