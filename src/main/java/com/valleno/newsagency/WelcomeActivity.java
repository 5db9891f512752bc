/*
 * Splash screen that puts the screen size into the shared HTTP headers and refreshes the cached
 * welcome picture when the server's version differs or the file is missing. It shows the picture,
 * then loads the first- and second-level columns into MyApplication and opens the main screen. The
 * steps run in fixed order across two AsyncTasks, each started from the previous one's
 * onPostExecute. Failures are caught and printed, and the main screen still opens.
 */
package com.valleno.newsagency;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.drarivel.newsagency.activity.MainFragmentActivity;
import com.drarivel.newsagency.bean.XhColumn;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class WelcomeActivity extends Activity {

	ImageView img;
	
	String filename;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the no-title and fullscreen features to be set before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);
		
		img = (ImageView)findViewById(R.id.imageView1);
		
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;  // 屏幕宽度（像素）
		int height = metric.heightPixels;  // 屏幕高度（像素）
		// Stored as height*width in pixels, so a screen 1080 wide and 1920 high gives "1920*1080".
		MyApplication.httpHeaders.put("deviceResolution", height+"*"+width);
		
		// Starts the chain of work: the picture task, when done, starts RequestColumnsTask, which
		// opens the main screen. It starts after the header is put, as its requests read the headers.
		new RequestWelcomePicture().execute();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.welcome, menu);
		return true;
	}
	
	class RequestColumnsTask extends AsyncTask<String,Void,String>{

		@Override
		protected String doInBackground(String... arg0) {
			try{
				initColumnsFirst();
				return null;
			}
			catch(Throwable t){
				t.printStackTrace();
				return "网络错误，请稍候重试";
			}
		}
		
		@Override
		protected void onPostExecute(String res) {
			// Opens the main screen even when the column load failed, since res is not checked.
			try{
				Intent intent = new Intent();
				intent.setClass(WelcomeActivity.this, MainFragmentActivity.class);
				startActivity(intent);
				WelcomeActivity.this.finish();
			}
			catch(Exception e){
				
			}
		}
		
	}
	
	/**
	 * Returns null when the file can't be opened or read, for example when no picture was saved.
	 * The stream is closed either way.
	 */
	public static Bitmap getLocalBitmap(String url) {
		 try (FileInputStream fis = new FileInputStream(url)) {
			 return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片

		 } catch (IOException e) {
			 e.printStackTrace();
			 return null;
		 }
	}
	
	class RequestWelcomePicture extends AsyncTask<String,Void,String>{

		@Override
		protected String doInBackground(String... arg0) {
			try{
				// Set first, so onPostExecute has a name even when the server call below throws.
				filename = "welcome_"+MyApplication.PREF_NAME+".jpg";
				String res = MyApplication.serverProxy.getWelVersion(String.valueOf(MyApplication.verson));
				// For the same version, the picture is downloaded only if the cached file is
				// missing. For a new version it is always downloaded and the version is stored.
				if(res.equals(MyApplication.welcomeVersion)){
					File file = new File(MyApplication.cache.getAbsolutePath()+"/"+filename);
					if(!file.exists()){
						MyApplication.serverProxy.saveWelcomImage(filename, MyApplication.cache);
						MyApplication.setWelcomeVersion(res);
					}
				}
				else{
					MyApplication.serverProxy.saveWelcomImage(filename, MyApplication.cache);
					MyApplication.setWelcomeVersion(res);
				}
				return null;
			}
			catch(Throwable t){
				t.printStackTrace();
				return "网络错误，请稍候重试";
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Runs whether or not the download failed and shows whatever file is on external
			// storage under PREF_NAME.
			Bitmap bap = getLocalBitmap(Environment.getExternalStorageDirectory()
	                + "/" + MyApplication.PREF_NAME + "/"+ filename);
			img.setImageBitmap(bap);
			new RequestColumnsTask().execute();
		}
		
	}
	
	private void initColumnsFirst(){
		MyApplication.first_columns = MyApplication.serverProxy.getMenu(String.valueOf(MyApplication.verson));
		// One empty list is added for each first-level menu, index-aligned with first_columns.
		MyApplication.second_columns = new ArrayList<>();
		for(int i = 0;i<MyApplication.first_columns.length;i++){
			ArrayList<XhColumn> list = new ArrayList<XhColumn>();
			MyApplication.second_columns.add(list);
		}
		
		XhColumn[] sec_cols = MyApplication.serverProxy.getColumns(String.valueOf(MyApplication.verson));
		
		// Each second-level column goes to the first menu whose id equals its menuId. For menu ids
		// [7, 9], a column with menuId 9 goes into second_columns.get(1); a column that matches no
		// menu is dropped.
		for(int i = 0;i<sec_cols.length;i++){
			for(int j = 0;j<MyApplication.first_columns.length;j++){
				try{
					// Unboxing a null id or menuId throws here; the catch then ends the search for
					// that column, leaving it unplaced.
					Long menuid = MyApplication.first_columns[j].getId();
					long menu_id = sec_cols[i].getMenuId();
					if(menuid == menu_id){
						MyApplication.second_columns.get(j).add(sec_cols[i]);
						break;
					}
				}
				catch(Exception e){
					break;
				}
			}
		}
	}
}
