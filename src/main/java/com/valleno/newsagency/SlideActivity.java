/*
 * Runs a splash screen that syncs a set of welcome pictures with the server, shows them in a
 * ViewPager that advances by itself, and then loads the column menus and opens
 * MainFragmentActivity. onCreate starts RequestWelcomePicture, which updates MyApplication.pics
 * and the cached image files to match the server's welcome version. When
 * MyApplication.userAppPicture is set, it then chains to RequestAppPicTask, which fetches one
 * extra picture through a SHA1-signed request; either branch ends with initView, initData and
 * startPlay on the UI thread, in that order. SlideShowTask runs on a scheduler thread, moves
 * currentIndex, and posts to handler so the page change happens on the UI thread. After enough
 * ticks it starts RequestColumnsTask, which stops the scheduler, fills MyApplication's column
 * lists and replaces this screen.
 */
package com.valleno.newsagency;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.drarivel.newsagency.activity.MainFragmentActivity;
import com.drarivel.newsagency.activity.WailianActivity;
import com.drarivel.newsagency.bean.ThWelcome;
import com.drarivel.newsagency.bean.ThWelcomeItem;
import com.drarivel.newsagency.bean.XhColumn;
import com.drarivel.util.BehaviorManager;
import com.drarivel.util.SHA1;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.xinhua.analytics.analytics.AnalyticsAgent;
import org.xinhua.analytics.analytics.BeHaviorInfo;

public class SlideActivity extends Activity implements View.OnClickListener,
	ViewPager.OnPageChangeListener {	

	/**
	 * These four static values are written by RequestAppPicTask just before getSort reads them, so
	 * they hold the inputs of the most recent signed request.
	 */
	static String paramId = "";
	static String timeStamp = "";
	static String randomNum = "";
	static String paramKey = "";

	/**
	 * Built by Arrays.asList, so it has a fixed size of four: sorting works in place, but add or
	 * remove would throw.
	 */
	static List<String> list;
	String filename;
	private ImageView savePhoto;
	
	private String appPicUrl = "";
	private String appPicName = "";
	private String hrefUrl = "";

	//轮播间隔（秒）
	private static final int TIME_INTERVAL = 2;
	
	// 这个变量专门用于统计切换图片次数，好在第N次做特定业务
	private int currentIndexBack = 0;
	
	
	/**
	 * 将各参数的值按倒序排序，结果存入list
	 */
	public static void getSort() {
		// reverseOrder compares the strings by char value, largest first; a value starting "rnd"
		// therefore comes before a timestamp made of digits, because 'r' sorts above every digit.
		list = Arrays.asList(new String[]{paramId, timeStamp, randomNum, paramKey});
		Collections.sort(list, Collections.reverseOrder());
	}

	/**
	 * 获取随机的字母串
	 */
	public static String getCharacter(int length) {
		String val = "";
		Random random = new Random();
		for (int i = 0; i < length; i++) {
			// 取得大写字母还是小写字母
			int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
			val += (char) (random.nextInt(26) + choice);
		}
		return val;
	}

	/**
	 * 获取随机的数字串
	 */
	public static String getNumber(int length) {
		// Each digit is drawn on its own, so leading zeros are kept (for example "004217") and the
		// length always equals the argument; zero or a negative length gives an empty string.
		String val = "";
		Random random = new Random();
		for (int i = 0; i < length; i++) {
	
			val += String.valueOf(random.nextInt(10));
			
		}
		return val;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		
		// Analytics resume and pause are reported only when useSDK is on, matching the check that
		// guards setAnalyticsAgent in onCreate.
		if (MyApplication.useSDK) {
			AnalyticsAgent.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		if (MyApplication.useSDK) {
			AnalyticsAgent.onPause(this);
		}
	}	
	
	
	/**
	 * Sets the app id, key, store id and user fields first and calls startWithAppKey last, so the
	 * agent starts with the ids already in place.
	 */
	private void setAnalyticsAgent() {
		// 设置是否打印sdk的log信息
		AnalyticsAgent.setDebugMode(false);
		// 初始化sdk信息
		AnalyticsAgent.setAppID(this, MyApplication.appID);
		AnalyticsAgent.setAppKey(this, MyApplication.appkey);
		AnalyticsAgent.setAppStoreID(this, this.getResources().getString(R.string.appStoreID));

		// 设置用户信息
		AnalyticsAgent.setUserId(this, MyApplication.userId);
		AnalyticsAgent.setUserName(this, MyApplication.userName);
		

		// 设置会话间隔
		AnalyticsAgent.setSessionContinueMills(30);

		// 通过appID,appKey等开始性能采集和上报
		AnalyticsAgent.startWithAppKey(this);
	}
	

	private ViewPager viewPager;//页卡内容
	private ViewPagerAdapter vpAdapter;
	private ArrayList<View> views; // 页面列表


	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread, where the pager may be changed; the empty message only triggers a read of
	 * currentIndex at the moment it is handled.
	 */
	private Handler handler = new Handler(){
		// 切换到当前页
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(currentIndex);
		};
	};

	// 启动轮播，第一次执行在2s后，之后每两次执行的时间间隔也是2s
	private void startPlay() {
		// Each call makes a new executor, and stopPlay shuts down only the one stored here. The
		// first tick comes TIME_INTERVAL seconds after the start.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), TIME_INTERVAL,
				TIME_INTERVAL, TimeUnit.SECONDS);
	}
	
	// 结束轮播的定时任务
	private void stopPlay() {
		// shutdown lets a run already in progress finish, and the periodic task does not run again
		// afterwards.
		scheduledExecutorService.shutdown();
	}

	private class SlideShowTask implements Runnable {

		@Override
		public void run() {
			synchronized (viewPager) {
				//关于Index的变量
				currentIndexBack ++;
				// 设置界面切换到第几页
				currentIndex = (currentIndex + 1) % views.size();
				// 发送一个更新视图的通知
				handler.obtainMessage().sendToTarget();
				
				// With four views the threshold is 2: ticks one and two leave currentIndexBack at
				// 1 and 2, and tick three (3 > 2) starts loading columns, about six seconds after
				// startPlay.
				if (currentIndexBack > (views.size() -2)) {
					new RequestColumnsTask().execute();
				}
			}
		}

	}

	/**
	 * Sized from pics.length and not from views.size(), so the extra app picture page has no dot.
	 */
	private ImageView[] points;//小点
	private int currentIndex;//当前页面编号

		private ScheduledExecutorService scheduledExecutorService;
	/**
	 * requestWindowFeature has to be called before setContentView, or the framework throws, so the
	 * no-title and fullscreen setup comes first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_slide);
		
		if (MyApplication.useSDK) {
			setAnalyticsAgent();
		}

		// 打开应用事件
		BeHaviorInfo beHaviorInfo = new BeHaviorInfo();
		beHaviorInfo.setOperateType(BehaviorManager.OPEN);
		beHaviorInfo.setOperateObjID(MyApplication.appID);
		AnalyticsAgent.setEvent(this, beHaviorInfo);

		api = WXAPIFactory.createWXAPI(this, MyApplication.weixin_appid, false);
		api.registerApp(MyApplication.weixin_appid);

		savePhoto = (ImageView) findViewById(R.id.imageView_savePhoto);
		savePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContentResolver cr = getContentResolver();
				// currentIndex picks the file name from MyApplication.pics, or the app picture's on
				// the page after them. The file is read from the PREF_NAME folder on external storage.
				String name = currentIndex < MyApplication.pics.length ? MyApplication.pics[currentIndex] : appPicName;
				Bitmap bitmap = getLocalBitmap(Environment.getExternalStorageDirectory() + "/" + MyApplication.PREF_NAME + "/" + name);
				MediaStore.Images.Media.insertImage(cr, bitmap, "myPhoto", MyApplication.PREF_NAME + "/" + name);
				Toast.makeText(getApplicationContext(), "已保存到手机相册！", Toast.LENGTH_LONG).show();
			}
		});
		
		/*
		 * 获取手机设备分辨率信息
		 */
		DisplayMetrics dm = new DisplayMetrics();
		// Stored as height*width, for example "1920*1080", in the shared headers, so every later
		// request carries it.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		MyApplication.httpHeaders.put("deviceResolution", screenHeight+"*"+screenWidth);

		//启动图片下载
		new RequestWelcomePicture().execute();

	}

	private IWXAPI api;	
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	
	//根据url取得图片
	public Bitmap returnBitMap(String url) {
		// Opens an HTTP connection and decodes the body with BitmapFactory; when an IOException
		// occurs, or the data cannot be decoded, the result is null.
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * The adapter keeps a reference to this same list, which initData fills before it calls
	 * setAdapter, so the pages exist when the pager first asks for them.
	 */
	private void initView() {	
		views = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		vpAdapter = new ViewPagerAdapter(views);
	}
		
	private void initData() {		
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// There are pics.length+1 pages only when userAppPicture is set and appPicUrl is
		// non-empty. appPicUrl stays empty when RequestAppPicTask failed or the server did not
		// report success, and then only the welcome pictures are shown.
		if(MyApplication.userAppPicture){
			if (appPicUrl.length() > 0) {
				// With three pictures, i runs from 0 to 3, and i == 3 builds the clickable app
				// picture page as the last page.
				for (int i = 0; i < MyApplication.pics.length+1; i++) {
					if (i == MyApplication.pics.length) {
						ImageView iv = new ImageView(this);
						iv.setLayoutParams(mParams);
						Bitmap bitmap = getLocalBitmap(Environment.getExternalStorageDirectory() + "/" + MyApplication.PREF_NAME + "/" + appPicName);
						iv.setImageBitmap(bitmap);
						views.add(iv);
						iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent().setClass(SlideActivity.this, WailianActivity.class);
								intent.setAction(Intent.ACTION_VIEW);
								// hrefUrl is read when the page is clicked, not when it is built.
								Uri content_url = Uri.parse(hrefUrl);
								intent.setData(content_url);
								startActivity(intent);
							}
						});
					} else {
						ImageView iv = new ImageView(this);
						iv.setLayoutParams(mParams);
						Bitmap bitmap = getLocalBitmap(Environment.getExternalStorageDirectory() + "/" + MyApplication.PREF_NAME + "/" + MyApplication.pics[i]);
						iv.setImageBitmap(bitmap);
						views.add(iv);
					}
				}
			} else {
				for (int i = 0; i < MyApplication.pics.length; i++) {
						ImageView iv = new ImageView(this);
						iv.setLayoutParams(mParams);
						Bitmap bitmap = getLocalBitmap(Environment.getExternalStorageDirectory() + "/" + MyApplication.PREF_NAME + "/" + MyApplication.pics[i]);
						iv.setImageBitmap(bitmap);
						views.add(iv);
				}
			}		
		} else {
			for (int i = 0; i < MyApplication.pics.length; i++) {
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(mParams);
				Bitmap bitmap = getLocalBitmap(Environment.getExternalStorageDirectory() + "/" + MyApplication.PREF_NAME + "/" + MyApplication.pics[i]);
				iv.setImageBitmap(bitmap);
				views.add(iv);
			}
		}
		viewPager.setAdapter(vpAdapter);
		viewPager.setOnPageChangeListener(this);
		initPoint();
	}

	/**
	 * Takes the first pics.length children of the R.id.ll layout as dots, so that layout needs at
	 * least that many ImageView children; a disabled dot marks the current page.
	 */
	private void initPoint() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
		
		points = new ImageView[MyApplication.pics.length];
		
		for (int i = 0; i < MyApplication.pics.length; i++) {			
			points[i] = (ImageView) linearLayout.getChildAt(i);
			points[i].setEnabled(true);
			points[i].setOnClickListener(this);
			points[i].setTag(i);
		}
		
		currentIndex = 0;
		// This indexes element 0, so there must be at least one picture; an empty pics array
		// throws here.
		points[currentIndex].setEnabled(false);
	}


	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Called for swipes and for pager changes driven by the handler alike.
	 */
	@Override
	public void onPageSelected(int position) {
		setCurDot(position);
	}

	@Override
	public void onClick(View v) {
	}

	private void setCurView(int position) {
		if (position < 0 || position >= MyApplication.pics.length) {
			return;
		}
		
		viewPager.setCurrentItem(position);
	}

	/**
	 * Ignores a position past the last picture, such as the app picture page, so the dot stays on
	 * the last picture; selecting the current index again does nothing.
	 */
	private void setCurDot(int positon) {
		if (positon < 0 || positon > MyApplication.pics.length - 1
				|| currentIndex == positon) {
			return;
		}

		points[positon].setEnabled(false);
		points[currentIndex].setEnabled(true);
		
		currentIndex = positon;
	}

	/**
	 * 加载本地图片
	 */
    public static Bitmap getLocalBitmap(String url) {    	
         // try-with-resources closes the stream on both paths; a missing file raises
         // FileNotFoundException, which leads to null, and decodeStream also returns null for data
         // it cannot decode.
         try (FileInputStream fis = new FileInputStream(url)) {             
        	return BitmapFactory.decodeStream(fis);           
      } catch (IOException e) {             
    	  e.printStackTrace(); 
    	  return null;           
      } 
    }
    
    // 取得网站支持的栏目
	private void initColumnsFirst() {
		// second_columns gets one empty list per first-level menu, in the same index order, so a
		// menu at index j owns second_columns.get(j).
		MyApplication.first_columns = MyApplication.serverProxy
				.getMenu(String.valueOf(MyApplication.verson));
		MyApplication.second_columns = new ArrayList<>();
		for (int i = 0; i < MyApplication.first_columns.length; i++) {
			ArrayList<XhColumn> xhc = new ArrayList<XhColumn>();
			MyApplication.second_columns.add(xhc);
		}
		XhColumn[] seconds = MyApplication.serverProxy
				.getColumns(String.valueOf(MyApplication.verson));
		for (int i = 0; i < seconds.length; i++) {
			for (int j = 0; j < MyApplication.first_columns.length; j++) {
				try {
					Long id = MyApplication.first_columns[j].getId();
					long mid = seconds[i].getMenuId();
					// id is a Long that is unboxed for this comparison; a null id throws, and the
					// catch then stops the search for this column, so it is left out of every
					// list.
					if (id == mid) {
						MyApplication.second_columns.get(j).add(seconds[i]);
						// Stops at the first matching menu, so a column is added to at most one
						// list.
						break;
					}
				} catch (Exception e) {
					break;
				}
			}
		}
	}
    	

	/**
	 * 取得栏目的async
	 * 
	 */
	class RequestColumnsTask extends AsyncTask<String, Void, String> {
		
		/**
		 * Stops the slideshow before the slow column requests so no more pages are advanced. Any
		 * failure only sets the message string, and the result is not checked afterwards.
		 */
		@Override
		protected String doInBackground(String... params) {
			
			String response = null;
			try {
				// 停止轮播
				stopPlay();
				
				// 取得栏目
				initColumnsFirst();
				
			} catch (Throwable e) {
				e.printStackTrace();
				response = "网络错误，请稍候重试";
			}
			
			return response;
		}

		/**
		 * Opens the main screen even when loading the columns failed; finishing this activity
		 * keeps Back from returning to the splash.
		 */
		@Override
		protected void onPostExecute(String result) {

			
			try {
				//启动下一个页面
				Intent intent =new Intent();
				intent.setClass(SlideActivity.this, MainFragmentActivity.class);
				startActivity(intent);
				SlideActivity.this.finish();

			} catch (Exception e) {
			}
		}
	}
	



	/**
	 * 下载图片的AsyncTask
	 *
	 */
	class RequestWelcomePicture extends AsyncTask<String, Void, String> {

		/**
		 * Takes one of three paths. If the version is unchanged and the item count matches, the
		 * pictures are downloaded again only when a cached file is missing. If the version is
		 * unchanged but the count differs, they are downloaded again. If the version is new, the
		 * version and count are stored first and the pictures are downloaded. Any Throwable is
		 * caught, so onPostExecute still runs with whatever pics held before.
		 */
		@Override
		protected String doInBackground(String... params) {
			String response = null;
			try {
				//通过远程服务，取得当前版本
				ThWelcome version= MyApplication.serverProxy.getWelVersion2(String.valueOf(MyApplication.verson));				
				
				// 版本未变
				if(version.getVersion().equals(MyApplication.welcomeVersion)){
					ThWelcomeItem[] tcs = MyApplication.serverProxy.getWelcomeItem();
					if(!(MyApplication.welCount==tcs.length)){
						MyApplication.welCount = tcs.length;
						
						MyApplication.pics = new String[tcs.length];
						
						// 下载图片并缓存到本地
						for (int i = 0; i < tcs.length; i++) {
							// Names depend only on position: index 2 becomes PREF_NAME+"2.jpg". A
							// new set therefore overwrites the files of the old set in place.
							MyApplication.pics[i] = MyApplication.PREF_NAME + String.valueOf(i) + ".jpg";
						}
						for (int i = 0; i < MyApplication.welCount; i++) {
							MyApplication.serverProxy.saveWelcomImage(tcs[i].getPic(),MyApplication.pics[i], MyApplication.cache);
						}
						
						// 保存图片名列表
						String picUrl= "";
						// Joins the names with ";" and no trailing separator, for example
						// X0.jpg;X1.jpg;X2.jpg, where X is PREF_NAME.
						for(int i=0;i<MyApplication.welCount;i++){
							picUrl +=MyApplication.pics[i];
							if(i<MyApplication.welCount-1){
								picUrl +=";";
							}
						}
						MyApplication.setWelpic(picUrl);
						MyApplication.setWelcomeVersion(version.getVersion());
						// The stored count comes from the version's rank, while the in-memory
						// welCount above came from the number of items.
						MyApplication.setWelCount(version.getRank().toString());
					}else{
						for(int i=0;i<MyApplication.welCount;i++){
							// The existence check looks in MyApplication.cache, the same directory
							// that saveWelcomImage is given.
							File tempimagefile = new File(MyApplication.cache.getAbsolutePath()+"/"+ MyApplication.pics[i]);	
							if(!tempimagefile.exists()){
								// 遇到第一个不存在的文件就全部重新下载
								MyApplication.pics = new String[tcs.length];
								
								// 下载图片并缓存到本地
								for (int x = 0; x < tcs.length; x++) {
									MyApplication.pics[x] =MyApplication.PREF_NAME+ String.valueOf(x) + ".jpg";
								}
								for (int v = 0; v < MyApplication.welCount; v++) {
									MyApplication.serverProxy.saveWelcomImage(tcs[v].getPic(),MyApplication.pics[v], MyApplication.cache);
								}
								
								// 保存图片名列表
								String picUrl= "";
								for(int k=0;k<MyApplication.welCount;k++){
									picUrl +=MyApplication.pics[k];
									if(k<MyApplication.welCount-1){
										picUrl +=";";
									}
								}
								MyApplication.setWelpic(picUrl);
								// 保存版本号
								MyApplication.setWelcomeVersion(version.getVersion());
								// A single missing file downloads the whole set again, so there is
								// no need to check the remaining files.
								break;
							}
						}
					}
				}else{
					// On a new version, welCount comes from the rank, and the download loop below
					// runs that many times over an array sized by the item count.
					MyApplication.welCount = version.getRank();
					MyApplication.welcomeVersion=version.getVersion();// 预加入version
					// 将welCount也固化下来
					MyApplication.setWelCount(version.getRank().toString());
					// 预存储 the welcome version
					MyApplication.setWelcomeVersion(version.getVersion());
									
					// 取得欢迎页面的列表
					ThWelcomeItem[] tcs = MyApplication.serverProxy.getWelcomeItem();
					
					MyApplication.pics = new String[tcs.length];
					
					// 下载图片并缓存到本地
					for (int i = 0; i < tcs.length; i++) {
						MyApplication.pics[i] =MyApplication.PREF_NAME+ String.valueOf(i) + ".jpg";
					}
					for (int i = 0; i < MyApplication.welCount; i++) {
						MyApplication.serverProxy.saveWelcomImage(tcs[i].getPic(),MyApplication.pics[i], MyApplication.cache);
					}
					
					// 保存图片名列表
					String picUrl= "";
					for(int i=0;i<MyApplication.welCount;i++){
						picUrl +=MyApplication.pics[i];
						if(i<MyApplication.welCount-1){
							picUrl +=";";
						}
					}
					MyApplication.setWelpic(picUrl);
				}
			} catch (Throwable e) {
				e.printStackTrace();
				response = "网络错误，请稍候重试";
			}

			return response;
		}

		/**
		 * Both branches end by building the pages and starting the slideshow on the UI thread; the
		 * error string in result is not checked.
		 */
		@Override
		protected void onPostExecute(String result) {
			// 取得图片之后的操作
			// 判断在用户(并且)有图片的情况下															
			if(MyApplication.userAppPicture){
				//启动app图片的下载
				new RequestAppPicTask().execute();
			}else{
				//初始化View
				initView();
				initData();
				//启动轮播
				startPlay();
			}
		}
	}
	
	/**
	 * 下载app图片的AsyncTask
	 *
	 */
	class RequestAppPicTask extends AsyncTask<String, Void, String> {
		
		/**
		 * The values are sorted in descending order, joined as paramId, timeStamp, randomNum and
		 * paramKey in that sorted order, and hashed with SHA1 to sign the request. The server is
		 * expected to return JSON whose state is "success" and whose data.imgUrl holds the image
		 * and link addresses joined by "@".
		 */
		@Override
		protected String doInBackground(String... params) {
			String response = null;
			try {
				paramId = MyApplication.appID; 
				timeStamp = String.valueOf(System.currentTimeMillis());
				randomNum = "rnd"+ getNumber(6);
				paramKey = MyApplication.paramKey;
						
				getSort();
				// Exactly four elements are always present, so get(0) through get(3) are in range.
				String myp = list.get(0), myt = list.get(1), myr = list.get(2), myk = list.get(3);
				String str = myp + myt + myr + myk;
				
				//调用工具类的SHA1 
				// The hash of the joined values is sent as myEncrypt alongside paramId, timeStamp
				// and randomNum. paramKey itself is not sent.
				String myEncrypt = SHA1.SHA1Digest(str);
							
				// the system property newsagency.adserver points the app at another ad server
				String urlapp = System.getProperty("newsagency.adserver", "http://ads.example") + "/open/startad?paramId="
							+ paramId +"&timeStamp="+ timeStamp +"&randomNum=" + randomNum
							+ "&myEncrypt="+ myEncrypt + "&clientWidth="+ MyApplication.widthPixels + "&clientHeight="+ MyApplication.heightPixels;

				String resultData="";
				URL url = null;
				try {
					url = new URL(urlapp);
				} catch (MalformedURLException e) {
					System.out.println(e.getMessage());
				}
				if (url != null) {
					HttpURLConnection urlConn = null;
					try {
						urlConn = (HttpURLConnection) url.openConnection();
						// 向服务器发送post请求
						urlConn.setDoOutput(true);
						urlConn.setDoInput(true);
						urlConn.setRequestMethod("POST");
						urlConn.setUseCaches(false);
						urlConn.setInstanceFollowRedirects(true);
						// 配置请求Content-Type
						urlConn.setRequestProperty("contentType", "GBK");
						// 开始连接
						urlConn.connect();
						// 发送请求参数
						DataOutputStream out = new DataOutputStream(urlConn.getOutputStream());
						// 设置请求参数，请求参数应该是name1=value1&name2=value2的形式。
						String content = "POST参数名=" + URLEncoder.encode("传入值", "gb2312");
						out.writeBytes(content);
						out.flush();
						out.close(); // flush and close
						// The body is decoded as GBK line by line, and each line gets "\n"
						// appended.
						BufferedReader reader = new BufferedReader(new  InputStreamReader(urlConn.getInputStream(), "GBK"));
						String inputLine=null;
						while(((inputLine = reader.readLine()) != null)){
							resultData += inputLine+"\n";
						}
						reader.close();
						urlConn.disconnect();
						if(resultData!=""){
							System.out.println(resultData);
						}
						else
							System.out.println("Sorry,the content is null");
					} catch (IOException e) {
						System.out.println(e.getMessage());
					} finally {
						// a failed read skips the closes above; disconnecting releases the connection and its stream
						if (urlConn != null) {
							urlConn.disconnect();
						}
					}
				}

				// When the request failed, resultData is still empty and the JSONObject
				// constructor throws; the outer catch then leaves appPicUrl empty, and initData
				// skips the app picture page.
				JSONObject jo = new JSONObject(resultData);
				String state = jo.getString("state");
				if(state.equals("success")){
					String urlPic = jo.getJSONObject("data").get("imgUrl").toString();
					// For "img/x.jpg@page", appPicUrl becomes "img/x.jpg" and hrefUrl becomes
					// "page"; a value without "@" has no element 1 and throws, which the outer
					// catch handles.
					String[] pics = urlPic.split("@");
					appPicUrl = pics[0];
					hrefUrl = pics[1];
					//取图片名字
					String fName = appPicUrl.trim();
					// Keeps the text after the last "/", so "img/x.jpg" becomes "x.jpg"; with no
					// slash, lastIndexOf returns -1 and the whole string is kept.
					String fileName = fName.substring(fName.lastIndexOf("/") + 1);
					appPicName = fileName;
					MyApplication.serverProxy.saveWelcomImage2(appPicUrl,appPicName,MyApplication.cache);
				}		
			} catch (Throwable e) {
				e.printStackTrace();
				response = "网络错误，请稍候重试";
			}

			return response;
		}

		/**
		 * Builds the pages whether or not the picture request succeeded; an exception in setup
		 * skips the rest, including startPlay.
		 */
		@Override
		protected void onPostExecute(String result) {
			//初始化View
			try {
				initView();
				initData();
				//启动轮播
				startPlay();
				} catch (Exception e) {
					System.out.println();
				}	
		}
	}
	
}
