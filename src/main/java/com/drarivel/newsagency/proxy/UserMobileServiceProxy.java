/*
 * Wraps each news-server operation in a single HTTP request made through one HttpServiceProxy that
 * belongs to the instance. Endpoint addresses are built from a base server address when the class
 * loads. Each request method fills a parameter map, sends it, and returns the decoded result, or
 * null on failure. On a null result the proxy's error text is copied into lastError, which callers
 * read through getLastError. Device and registration values stored as proxy headers feed setToken
 * and setTokenForRegister, which add timestamp and token headers; the secure endpoints call
 * setToken just before sending, so those headers must be in place first. The image methods bypass
 * the proxy and write downloads straight to disk.
 */
package com.drarivel.newsagency.proxy;

import com.valleno.newsagency.MyApplication;
import com.jlwxcs.oywlan.mobile.data.FavoriteInfo;
import com.jlwxcs.oywlan.mobile.data.PushMessage;
import com.jlwxcs.oywlan.mobile.data.VersionInfo;
import com.drarivel.newsagency.bean.AppPic;
import com.drarivel.newsagency.bean.CollectModel;
import com.drarivel.newsagency.bean.Photo;
import com.drarivel.newsagency.bean.ThWelcome;
import com.drarivel.newsagency.bean.ThWelcomeItem;
import com.drarivel.newsagency.bean.XhActivity;
import com.drarivel.newsagency.bean.XhCarouse;
import com.drarivel.newsagency.bean.XhColumn;
import com.drarivel.newsagency.bean.XhComment;
import com.drarivel.newsagency.bean.XhGrllery;
import com.drarivel.newsagency.bean.XhMenu;
import com.drarivel.newsagency.bean.XhNews;
import com.drarivel.newsagency.bean.XhPushMessage;
import com.drarivel.newsagency.bean.XhVoteCate;
import com.drarivel.newsagency.bean.XhVoteSubcate;
import com.drarivel.util.SM3Digest;

import gaf.mobile.http.HttpServiceProxy;
import gaf.mobile.util.HttpRequest;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;

public class UserMobileServiceProxy {

    // the system property newsagency.server points the app at another news server
    public static String host_url = System.getProperty("newsagency.server", "http://203.0.113.10:80") + "/XIMS.Web/action";
	
    /**
     * Same server base as host_url but without the action path, so image and welcome-file paths
     * can be appended to the server root.
     */
    public static String host_url_image = System.getProperty("newsagency.server", "http://203.0.113.10:80");

	/**
	 * Download address prefix; callers append a group id after the trailing equals sign.
	 */
	public static String host_apk = System.getProperty("newsagency.server", "http://203.0.113.10") + "/XIMS.admin/fileDownLoad?groupId="; 
	
	/**
	 * Every url_* field is concatenated from host_url during class initialization, so assigning
	 * host_url later does not change them; only the methods that build their URL inline pick up a
	 * new host_url.
	 */
	public static String url_menu = host_url + "/basic/news/getMenuNew.action";
	public static String url_share = host_url + "/basic/news/getSharePage.action";
	public static String url_columns = host_url + "/basic/news/getColumns.action"; 
	public static String url_columns_dynamic = host_url + "/basic/news/getColumns2New.action";
	public static String url_news_hotspot = host_url + "/basic/news/getNews.action";
	public static String url_column_home = host_url + "/basic/news/getHomeColumns.action";
	public static String url_news_home = host_url + "/basic/news/getHomeNews.action";
	public static String url_news_info = host_url + "/basic/news/getNewsinfo.action";
	public static String url_interaction = host_url + "/basic/news/getInteraction.action";
	public static String url_comments = host_url + "/basic/news/getComments.action";
	public static String url_slide_hotspot = host_url + "/basic/news/getCarouse.action";
	public static String url_grllery = host_url + "/basic/news/getGrllery.action";
	public static String url_photo = host_url + "/basic/news/getPhotos.action";
	public static String url_getnewsdetail = host_url + "/basic/news/getnewsdetail.action";
	public static String url_getvotedetail = host_url + "/basic/news/getvotedetail.action";
	public static String url_getvotecate = host_url + "/basic/news/getVoteCate.action";
	public static String url_getvotesubcate = host_url + "/basic/news/getVoteSubcate.action";
	
	
	/**
	 * Message from the most recent failure stored by this instance, or null; written by the
	 * request methods and read through getLastError.
	 */
	private String lastError = null;
	/**
	 * Holds the header map that setToken and setTokenForRegister read their inputs from and write
	 * the timestamp and token back into.
	 */
	private HttpServiceProxy proxy = new HttpServiceProxy();
	
    /**
     * Replaces the proxy's headers; the device and app fields must be set here before any call
     * that relies on setToken.
     */
    public void setHttpHeaders(Map<String,String> headers) {
        this.proxy.setHeaders(headers);
    }
    
    public Map<String,String> getHttpHeaders() {
        return this.getHttpHeaders(false);
    }

    /**
     * With reset true, the timestamp and token headers are regenerated from the current device
     * headers before the map is returned, so the caller sees a fresh token; with false, the map is
     * returned as it stands.
     */
    public Map<String,String> getHttpHeaders(boolean reset) {
        if(reset) {
            this.setToken();
        }
        return this.proxy.getHeaders();
    }
    
    /**
     * The current time in milliseconds becomes the timestamp, and the digest covers that timestamp
     * followed by fifteen device and app header values in this fixed order; reordering the
     * arguments changes the token.
     */
    public synchronized void setToken() {
		String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
		String token = SM3Digest.digestToken(timestamp, this.proxy.getHeader("phoneNo"),
			this.proxy.getHeader("imei"), this.proxy.getHeader("imsi"),
			this.proxy.getHeader("versionCode"), this.proxy.getHeader("versionName"),
			this.proxy.getHeader("platform"), this.proxy.getHeader("mobileOs"),
			this.proxy.getHeader("deviceOsVersion"),this.proxy.getHeader("deviceModel"),		
			this.proxy.getHeader("deviceBrand"), this.proxy.getHeader("appVersion"),
			this.proxy.getHeader("bundelId"), this.proxy.getHeader("appID"),
			this.proxy.getHeader("appStoreID"), this.proxy.getHeader("sdkVersion"));
		// The timestamp that went into the digest is stored next to the token, replacing any
		// earlier pair.
		this.proxy.setHeader("timestamp", timestamp);
		this.proxy.setHeader("token", token);
	}
    
    /**
     * Same scheme as setToken, but the digest covers the registration fields read from the proxy
     * headers, so those headers must be set first. register itself does not call this and signs
     * only its timestamp.
     */
    public synchronized void setTokenForRegister() {
		String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
		String token = SM3Digest.digestToken(timestamp, this.proxy.getHeader("phone"),
			this.proxy.getHeader("sex"), this.proxy.getHeader("username"),
			this.proxy.getHeader("birthday"), this.proxy.getHeader("email"),
			this.proxy.getHeader("yanzheng"), this.proxy.getHeader("pwd"));
		this.proxy.setHeader("timestamp", timestamp);
		this.proxy.setHeader("token", token);
	}

    /**
     * 获取版本号
     */
    public synchronized String getappVersion(String groupId) {
		// Pattern used by most methods here: build the map, clear lastError, send, and on a null
		// reply copy the proxy's error message. The raw response text is returned.
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("groupId", groupId);
		String url = host_url + "/basic/news/getappVersion.action";
		this.lastError = null;
		String res = this.proxy.sendRequest(vars, String.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
    
    /**
     * Fetches an AppPic from a full URL supplied by the caller, with no parameters; host_url is
     * not applied.
     */
    public synchronized AppPic getAppUrl(String url){
    	this.lastError = null;
    	AppPic res = this.proxy.sendRequest(null, AppPic.class, url);
    	if (res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
    }
    
    /**
     * The user id is sent under the phoneNo key.
     */
    public synchronized String getUserName(String userId) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("phoneNo", userId);
		String url = host_url + "/basic/news/requestUserName.action";
		this.lastError = null;
		String res = this.proxy.sendRequest(vars, String.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}

    /**
     * 获取加载页版本号
     */
    public synchronized String getWelVersion(String groupId) {
		// The groupId argument is not sent; the value sent is MyApplication.verson converted to
		// text.
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("groupId", String.valueOf(MyApplication.verson));
		String url = host_url + "/basic/news/getWelcomeVersion.action";
		this.lastError = null;
		String res = this.proxy.sendRequest(vars, String.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
    /**
     * 获取加载页版本号(新)
     */
    public synchronized ThWelcome getWelVersion2(String groupId) {
    	// Same request parameters as getWelVersion, but the newer endpoint's reply is decoded into
    	// a ThWelcome object.
    	Map<String,String> vars = new HashMap<String,String>();
    	vars.put("groupId", String.valueOf(MyApplication.verson));
    	String url = host_url + "/basic/news/getWelcomeVersion2.action";
    	this.lastError = null;
    	ThWelcome res = this.proxy.sendRequest(vars, ThWelcome.class, url);
    	if(res == null) {
    		this.lastError = this.proxy.getLastError();
    	}
    	return res;
    }
    
    /**
     * Both parameters come from MyApplication statics, so MyApplication.welcomeVersion must hold
     * the version to query before this runs. The array form of sendRequest takes the element class
     * as well. lastError is not cleared before this request.
     */
    public synchronized ThWelcomeItem[] getWelcomeItem(){
    	Map<String,String> vars = new HashMap<String,String>();
    	vars.put("groupId", String.valueOf(MyApplication.verson));
    	vars.put("version", MyApplication.welcomeVersion);
    	String url = host_url + "/basic/news/getWelcomeItem.action";
    	ThWelcomeItem[] res = this.proxy.sendRequest(vars, ThWelcomeItem[].class, ThWelcomeItem.class, url);
    	if(res == null) {
    		this.lastError = this.proxy.getLastError();
    	}
    	return res;
    }

	/**
	 * Signs the phone number with the current timestamp and sends phone number, timestamp and
	 * token as parameters rather than headers. Returns true only if the reply is exactly "ok"; any
	 * other text or a null reply gives false.
	 */
	public synchronized boolean request(String phoneNo) {
		String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
		String token = SM3Digest.digestToken(phoneNo, timestamp);
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("phoneNo", phoneNo);
		vars.put("timestamp", timestamp);
		vars.put("token", token);
		String url = host_url + "/basic/news/request.action";
		this.lastError = null;
		String res = this.proxy.sendRequest(vars, String.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return "ok".equals(res);
	}
	
	/**
	 * begintime is taken from the proxy's header map, not from an argument, so it must be stored
	 * there before this call.
	 */
	public synchronized XhPushMessage[] getPush() {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("groupId", String.valueOf(MyApplication.verson));
		vars.put("begintime", this.proxy.getHeader("begintime"));
		String url = host_url + "/basic/news/getPush.action";
		XhPushMessage[] res = this.proxy.sendRequest(vars, XhPushMessage[].class, XhPushMessage.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}

	/**
	 * Sends the registration form plus a token computed from the timestamp alone; the raw server
	 * reply is returned for the caller to interpret.
	 */
	public synchronized String register(String phone, String yanzheng, String sex, String username, String birthday, String email, String pwd) {
		String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
		String token = SM3Digest.digestToken(timestamp);
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("phone", phone);
		vars.put("yanzheng", yanzheng);
		vars.put("sex", sex);
		vars.put("username", username);
		vars.put("birthday", birthday);
		vars.put("email", email);
		vars.put("pwd", pwd);
		vars.put("timestamp", timestamp);
		vars.put("token", token);
		String url = host_url + "/basic/news/register.action";
		this.lastError = null;
		String res = this.proxy.sendRequest(vars, String.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	/**
	 * Records a user action: operatorType goes out under the key operateType together with the
	 * target id, the timestamp and a token computed from the timestamp alone.
	 */
	public synchronized String userbehavior(String operatorType, String id) {
		String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
		String token = SM3Digest.digestToken(timestamp);
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("timestamp", timestamp);
		vars.put("token", token);
		vars.put("operateType", operatorType);
		vars.put("id", id);
		String url = host_url + "/basic/news/userbehavior.action";
		this.lastError = null;
		String res = this.proxy.sendRequest(vars, String.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	
	
	/**
	 * Returns the collected items for one device and group. lastError is not reset first, so after
	 * a success it can still hold an earlier message.
	 */
	public synchronized CollectModel[] getCollect(String imeiCode, String groupId) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("imeiCode", imeiCode);
		vars.put("groupId", groupId);
		String url = host_url + "/basic/news/getcollect.action";
		CollectModel[] res = this.proxy.sendRequest(vars, CollectModel[].class, CollectModel.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	/**
	 * Boolean form of delcollect2 against the same endpoint: true only when the reply is exactly
	 * "ok".
	 */
	public synchronized boolean delcollect(String collectId) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("id", collectId);
		String url = host_url + "/basic/news/delcollect.action";
		this.lastError = null;
		String res = this.proxy.sendRequest(vars, String.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return "ok".equals(res);
	}
	
	// 删除收藏
	public synchronized  String delcollect2(String collectId) {
		// Returns the raw reply, so callers can inspect server text other than "ok".
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("id", collectId);
		String url = host_url + "/basic/news/delcollect.action";
		this.lastError = null;
		String res = this.proxy.sendRequest(vars, String.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	/**
	 * The type argument is sent under the key types. Success means the reply equals "ok"; a null
	 * reply gives false with lastError set.
	 */
	public synchronized boolean collect(String imeiCode, String groupId, String type, String collectId) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("imeiCode", imeiCode);
		vars.put("groupId", groupId);
		vars.put("types", type);
		vars.put("collectId", collectId);
		String url = host_url + "/basic/news/collect.action";
		this.lastError = null;
		String res = this.proxy.sendRequest(vars, String.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return "ok".equals(res);
	}
	
	/**
	 * Raw reply for the password-recovery request with phone number and verification code.
	 */
	public synchronized  String forgetPwd(String phone, String yanzheng) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("phone", phone);
		vars.put("yanzheng", yanzheng);
		String url = host_url + "/basic/news/forgetPwd.action";
		this.lastError = null;
		String res = this.proxy.sendRequest(vars, String.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	/**
	 * Credential login that sends phoneNumber and password as parameters, unlike the parameterless
	 * login, which authenticates with the setToken headers.
	 */
	public synchronized String login(String phone, String pwd) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("phoneNumber", phone);
		vars.put("password", pwd);
		String url = host_url + "/basic/loginForMobileUser/loginForMobileUser.action";
		this.lastError = null;
		String res = this.proxy.sendRequest(vars, String.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	/**
	 * Requests the news list with an empty map, so no columnId is sent; getNews posts to the same
	 * endpoint with a column filter.
	 */
	public synchronized XhNews[] test() {
		Map<String,String> vars = new HashMap<String,String>();
		XhNews[] res = this.proxy.sendRequest(vars, XhNews[].class, XhNews.class, url_news_hotspot);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}

	/**
	 * Comments for one news item as an array; null means the request failed.
	 */
	public synchronized XhComment[] getComments(String newsId) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("newsId", newsId);
		XhComment[] res = this.proxy.sendRequest(vars, XhComment[].class, XhComment.class, url_comments);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	public synchronized XhGrllery[] getGrllery(String columnId) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("columnId", columnId);
		XhGrllery[] res = this.proxy.sendRequest(vars, XhGrllery[].class, XhGrllery.class, url_grllery);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	/**
	 * Single-object form of sendRequest: the class alone is passed when the reply is not an array.
	 */
	public synchronized XhVoteCate getVoteCate(String id) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("id", id);
		XhVoteCate res = this.proxy.sendRequest(vars, XhVoteCate.class, url_getvotecate);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	public synchronized XhNews getNewsinfo(String id) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("id", id);
		XhNews res = this.proxy.sendRequest(vars, XhNews.class, url_news_info);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	public synchronized XhVoteSubcate[] getVoteSubcate(String id) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("id", id);
		XhVoteSubcate[] res = this.proxy.sendRequest(vars, XhVoteSubcate[].class, XhVoteSubcate.class, url_getvotesubcate);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	/**
	 * Sends both id and title to request the photo list.
	 */
	public synchronized Photo[] getPhotos(String id, String title) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("id", id);
		vars.put("title", title);
		Photo[] res = this.proxy.sendRequest(vars, Photo[].class, Photo.class, url_photo);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	/**
	 * Same endpoint as test, filtered by columnId.
	 */
	public synchronized XhNews[] getNews(String columnId) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("columnId", columnId);
		XhNews[] res = this.proxy.sendRequest(vars, XhNews[].class, XhNews.class, url_news_hotspot);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	/**
	 * Posts the group id to the home-columns endpoint and decodes each element as XhNews.
	 */
	public synchronized XhNews[] getHomeColumn(String groupId) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("groupId", groupId);
		XhNews[] res = this.proxy.sendRequest(vars, XhNews[].class, XhNews.class, url_column_home);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	public synchronized XhNews[] getHomeNews(String columnId) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("columnId", columnId);
		// This string equals url_news_home as built at class load, but it reflects any later
		// assignment to host_url.
		String url = host_url + "/basic/news/getHomeNews.action";
		XhNews[] res = this.proxy.sendRequest(vars, XhNews[].class, XhNews.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	public synchronized XhMenu[] getMenu(String groupId) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("groupId", groupId);
		XhMenu[] res = this.proxy.sendRequest(vars, XhMenu[].class, XhMenu.class, url_menu);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	/**
	 * The two-argument overload uses the fixed columns endpoint; the one-argument overload below
	 * uses the dynamic endpoint and sends no type.
	 */
	public synchronized XhColumn[] getColumns(String type, String groupId) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("type", type);
		vars.put("groupId", groupId);
		XhColumn[] res = this.proxy.sendRequest(vars, XhColumn[].class, XhColumn.class, url_columns);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	public synchronized XhColumn[] getColumns(String groupId) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("groupId", groupId);
		XhColumn[] res = this.proxy.sendRequest(vars, XhColumn[].class, XhColumn.class, url_columns_dynamic);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	/**
	 * Interaction entries for a column, decoded as XhActivity.
	 */
	public synchronized XhActivity[] getInteraction(String columnId) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("columnId", columnId);
		XhActivity[] res = this.proxy.sendRequest(vars, XhActivity[].class, XhActivity.class, url_interaction);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	/**
	 * Carousel slides for a column, filtered by type.
	 */
	public synchronized XhCarouse[] getSlide(String columnId, String type) {
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("columnId", columnId);
		vars.put("type", type);
		XhCarouse[] res = this.proxy.sendRequest(vars, XhCarouse[].class, XhCarouse.class, url_slide_hotspot);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}

	/**
	 * The token digests phone number, verification code and timestamp in that order; returns true
	 * only for an "ok" reply.
	 */
	public synchronized boolean activate(String phoneNo, String verifyCode) {
		String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
		String token = SM3Digest.digestToken(phoneNo, verifyCode, timestamp);
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("phoneNo", phoneNo);
		vars.put("verifyCode", verifyCode);
		vars.put("timestamp", timestamp);
		vars.put("token", token);
		String url = host_url + "/public/activate";
		this.lastError = null;
		String res = this.proxy.sendRequest(vars, String.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return "ok".equals(res);
	}
	
	/**
	 * Parameterless version query; lastError is not cleared before it.
	 */
	public synchronized VersionInfo version() {
		String url = host_url + "/public/version";
		VersionInfo res = this.proxy.sendRequest(null, VersionInfo.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	public synchronized String login() {
		String url = host_url + "/secure/login";
		this.lastError = null;
		// setToken runs just before sending, so the token carries a fresh timestamp and the
		// current device headers; no parameters are sent.
		this.setToken();
		String res = this.proxy.sendRequest(null, String.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}

	public synchronized PushMessage[] pullMessages(long last) {
		String url = host_url + "/message/pull";
		Map<String,String> vars = new HashMap<String,String>();
		// last is sent as decimal text; for example, 1500 becomes "1500".
		vars.put("last", String.valueOf(last));
		PushMessage[] res = this.proxy.sendRequest(vars, PushMessage[].class, PushMessage.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}

	
	public synchronized FavoriteInfo[] listFavorites() {
		String url = host_url + "/secure/favorites/list";
		// The token headers are refreshed first; no parameters are sent.
		this.setToken();
		FavoriteInfo[] res = this.proxy.sendRequest(null, FavoriteInfo[].class, FavoriteInfo.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	public synchronized FavoriteInfo addFavorite(String type, long dataid) {
		String url = host_url + "/secure/favorites/add";
		this.lastError = null;
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("type", type);
		vars.put("dataid", String.valueOf(dataid));
		// The token is refreshed after the map is built and just before sending, so its timestamp
		// is as recent as possible.
		this.setToken();
		FavoriteInfo res = this.proxy.sendRequest(vars, FavoriteInfo.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	public synchronized String deleteFavorite(long favid) {
		String url = host_url + "/secure/favorites/delete";
		this.lastError = null;
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("favid", String.valueOf(favid));
		// Fresh token headers sign the delete; the raw server reply is returned.
		this.setToken();
		String res = this.proxy.sendRequest(vars, String.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}

	public synchronized String getFavoriteTitle(String type, long dataid) {
		String url = host_url + "/public/favorites/title";
		this.lastError = null;
		Map<String,String> vars = new HashMap<String,String>();
		vars.put("type", type);
		vars.put("dataid", String.valueOf(dataid));
		// setToken still runs before this request, even though the path is under public.
		this.setToken();
		String res = this.proxy.sendRequest(vars, String.class, url);
		if(res == null) {
            this.lastError = this.proxy.getLastError();
        }
		return res;
	}
	
	public synchronized File saveImageData(String type, long id, File saveFile) {
		File file = null;
		// For example, type "news" and id 42 fetch host_url + "/public/thumb/news/42.jpg". The
		// download goes straight to saveFile, and the file returned by HttpRequest is passed back;
		// it stays null if any exception is thrown.
		String url = host_url + "/public/thumb/" + type + "/" + id + ".jpg";
		try {
			this.lastError = null;
			file = HttpRequest.saveFileFromHttp(url, saveFile);
		} catch(HttpException e) {
	        // An HTTP failure keeps the exception's own message.
	        this.lastError = e.getMessage();
		} catch(Exception e) {
			// Any other exception prints its stack trace and stores a fixed message instead.
			e.printStackTrace();
			this.lastError = "\u6fb6\u52ed\u608a\u95bf\u6b12\ue1e4";
		}
		return file;
	}
	
	//加载页获取图片
	public synchronized File saveWelcomImage(String filename, File saveFile) {
		File file = null;
		// saveFile is treated as a directory, and the image lands at saveFile/filename; for
		// example, filename a.png is fetched from host_url_image + "/XIMS.Web/pages/upLoad/a.png".
		String url = host_url_image+"/XIMS.Web/pages/upLoad/"+filename;
		try {
			this.lastError = null;
			File file2 = new File(saveFile, filename);
			file = HttpRequest.saveFileFromHttp(url, file2);
		} catch(HttpException e) {
	        this.lastError = e.getMessage();
		} catch(Exception e) {
			e.printStackTrace();
			this.lastError = "";
		}
		return file;
	}
	
	//按路径获取加载页图片
	public synchronized File saveWelcomImage(String fileroute, String filename, File saveFile) {
		File file = null;
		// fileroute is appended directly to the server root, so it has to begin with a slash, as
		// in "/img/w.png".
		String url = host_url_image+fileroute;
		try {
			this.lastError = null;
			File file2 = new File(saveFile, filename);
			file = HttpRequest.saveFileFromHttp(url, file2);
		} catch(HttpException e) {
	        this.lastError = e.getMessage();
		} catch(Exception e) {
			e.printStackTrace();
			this.lastError = "";
		}
		return file;
	}
	
	public synchronized File saveWelcomImage2(String fileroute, String filename, File saveFile) {
		File file = null;
		// fileroute is used as the complete URL, so the image can come from any host; filename
		// still names the file inside the saveFile directory.
		String url = fileroute;
		try {
			this.lastError = null;
			File file2 = new File(saveFile, filename);
			file = HttpRequest.saveFileFromHttp(url, file2);
		} catch(HttpException e) {
			this.lastError = e.getMessage();
		} catch(Exception e) {
			e.printStackTrace();
			this.lastError = "";
		}
		return file;
	}
	
	/**
	 * Not synchronized; returns whatever the latest request method on this instance stored, or
	 * null if it cleared the field and succeeded.
	 */
	public String getLastError() {
		return this.lastError;
	}
	
}
