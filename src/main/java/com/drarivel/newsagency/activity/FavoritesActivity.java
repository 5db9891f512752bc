/*
 * Shows the device's saved favorites as a list and lets the user open or remove each one. onCreate
 * resets the arrays and starts RequestListTask. That task fetches the favorites for the device's
 * imei header on a background thread and formats them into parallel arrays. Back on the main
 * thread it swaps them in, builds the image options and attaches a fresh ItemAdapter. A row's
 * delete button runs RequestDelTask, which starts RequestListTask again, so each removal reloads
 * the whole list. Tapping a row or its picture opens NewsDisplayActivity with that entry's fields
 * read from the arrays at its position.
 */
package com.drarivel.newsagency.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valleno.newsagency.MyApplication;
import com.valleno.newsagency.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.drarivel.newsagency.bean.CollectModel;
import com.drarivel.newsagency.proxy.UserMobileServiceProxy;
import com.drarivel.util.BaseListViewActivity;
import com.drarivel.util.BehaviorManager;
import com.drarivel.util.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.xinhua.analytics.analytics.AnalyticsAgent;
import org.xinhua.analytics.analytics.BeHaviorInfo;

public class FavoritesActivity extends BaseListViewActivity {

	/**
	 * Rows are drawn from this list, while clicks read the parallel arrays; RequestListTask
	 * rebuilds both and hands them over together.
	 */
	private ArrayList<CollectModel> model = new ArrayList<CollectModel>();

	/**
	 * Parallel arrays in which index i in each one describes the same favorite, in server order.
	 * imageUrls holds full URLs, contents the shortened text and contents2 the full text.
	 */
	String[] imageUrls;
	String[] titles;
	String[] contents;
	String[] dates;
	String[] ids;
	/**
	 * ids holds getId() values and ids2 the getCollectId() values; only ids2 is passed to the
	 * detail screen.
	 */
	String[] ids2;
	/**
	 * Remote file name for each favorite, or an empty string when the server gave none, so a
	 * loaded entry is never null here.
	 */
	String[] xmlIds;
	String[] contents2;

	boolean isend;
	int page;
	
	String columnId;

	/**
	 * Built in RequestListTask.onPostExecute just before the adapter is attached, so getView
	 * always finds it set.
	 */
	DisplayImageOptions options;
	
	String type;

	String remark;
	String columnName;
	ImageButton imageButton_back;
	ImageButton imageButton_delete;
	
	TextView header_text_left;

	@Override
	protected void onResume() {
		super.onResume();
		if(MyApplication.useSDK){
			AnalyticsAgent.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(MyApplication.useSDK){
			AnalyticsAgent.onPause(this);
		}
	}
	
	/**
	 * Resets the paging state and sets seven of the eight arrays to empty ones before the first
	 * load starts.
	 */
	private void init() {
		imageUrls = new String[0];
		titles = new String[0];
		contents = new String[0];
		dates = new String[0];
		ids = new String[0];
		ids2 = new String[0];
		xmlIds = new String[0];
		isend = true;
		page = 0;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Android requires the custom title to be requested before setContentView and its layout
		// to be set after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_favorites);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top_left);
		
		listView = (ListView) findViewById(R.id.list_favorites);
		
		imageButton_back = (ImageButton)findViewById(R.id.imageButton_back);
		// Opens the main screen explicitly instead of only finishing, the same as the Back key
		// handling below.
		imageButton_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(
						FavoritesActivity.this,
						MainFragmentActivity.class);
				startActivity(intent);
				FavoritesActivity.this.finish();
			}
		});
		
		header_text_left = (TextView)this.findViewById(R.id.header_text_left);
	    header_text_left.setText("收藏");
	    
	    init();
		new RequestListTask().execute();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.favorites, menu);
		return true;
	}

	/**
	 * Back goes explicitly to the main screen; every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press navigates; held-down repeats are still consumed by the return
		// below.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			Intent intent = new Intent(FavoritesActivity.this,
					MainFragmentActivity.class);
			startActivity(intent);
			FavoritesActivity.this.finish();
		}
		// Back always returns true, so the default finish never runs as well; other keys go to the
		// base class.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * position is a row index and indexes the parallel arrays, which line up with the rows after
	 * any load that returned entries. The whole imageUrls array is sent along with the position.
	 */
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(this, NewsDisplayActivity.class);
		intent.putExtra(Constants.Extra.IMAGES, imageUrls);
		intent.putExtra("columnName", columnName);
		intent.putExtra(Constants.Extra.IMAGE_POSITION, position);
		intent.putExtra("ids", ids2[position]);
		intent.putExtra("xmlids", xmlIds[position]);
		intent.putExtra("newsTitle", titles[position]);
		intent.putExtra("contents", contents2[position]);
		startActivity(intent);
	}
	
	/**
	 * Returns null on success or a message string on any failure. onPostExecute acts only on null,
	 * so a failed load leaves the current list and adapter as they were.
	 */
	class RequestListTask extends AsyncTask<String, Void, String> {

		// The load fills these, which hide the activity's fields of the same names, on the
		// background thread; onPostExecute hands them to the activity on the main thread, so the
		// rows and clicks shown meanwhile keep reading the previous list.
		private ArrayList<CollectModel> model;
		private String[] imageUrls, titles, contents, contents2, dates, ids, ids2, xmlIds;

		@Override
		protected String doInBackground(String... arg0) {
			try {
				
				// The imei header value picks whose favorites are fetched, and the app version
				// goes along as a string.
				String imeiCode = MyApplication.serverProxy.getHttpHeaders().get("imei");
				CollectModel[] ls = MyApplication.serverProxy.getCollect(imeiCode, String.valueOf(MyApplication.verson));

				// model is always replaced by a new list, so a null or empty reply gives zero
				// rows. The arrays are created only when there is at least one entry; otherwise
				// they stay null.
				model = new ArrayList<CollectModel>();
				
				if (ls != null) {
					if(ls.length > 0){
						
						imageUrls = new String[ls.length];
						titles = new String[ls.length];
						contents = new String[ls.length];
						contents2 = new String[ls.length];
						dates = new String[ls.length];
						ids = new String[ls.length];
						ids2 = new String[ls.length];
						xmlIds = new String[ls.length];
						
						for (int i = 0; i < ls.length; i++) {
							imageUrls[i] = UserMobileServiceProxy.host_url_image+ls[i].getPic();
							titles[i] = ls[i].getTitle();
							// Text over 30 characters is cut to its first 29 plus "...", so 45
							// characters become 32. Text of 30 or fewer is kept as is, and null
							// stays null.
							if(ls[i].getContent()!=null&&ls[i].getContent().length()>30)
								contents[i] = ls[i].getContent().substring(0, 29)+"...";
							else
								contents[i] = ls[i].getContent();
							contents2[i] = ls[i].getContent();
							// The collect time's string is read as a 14-character yyyyMMddHHmmss
							// value and laid out as "yyyy-MM-dd HH:mm:ss". A shorter string
							// throws, which fails the whole load.
							String tmp = ls[i].getCollectTime().toString();
							String tmp1 = tmp.substring(0, 4)+"-"+tmp.substring(4, 6)+"-"+tmp.substring(6, 8)+" "+tmp.substring(8, 10)+
									":"+tmp.substring(10, 12)+":"+tmp.substring(12, 14);
							dates[i] = tmp1;
							ids[i] = ls[i].getId().toString();
							ids2[i] = ls[i].getCollectId().toString();
							if(ls[i].getRemoteFile()!=null&&ls[i].getRemoteFile().length()>0){
								xmlIds[i] = ls[i].getRemoteFile();
							}
							else{
								xmlIds[i] = "";
							}
							// model holds the beans themselves, in the same order as the arrays.
							model.add(ls[i]);
						}
					}
				}
				return null;
			} catch (Throwable t) {
				t.printStackTrace();
				return "网络错误，请稍候重试";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				FavoritesActivity.this.model = model;
				// Null arrays mean the reply was empty. The previous arrays are then kept while
				// model, and so the row count, drops to zero.
				if (imageUrls != null) {
					FavoritesActivity.this.imageUrls = imageUrls;
					FavoritesActivity.this.titles = titles;
					FavoritesActivity.this.contents = contents;
					FavoritesActivity.this.contents2 = contents2;
					FavoritesActivity.this.dates = dates;
					FavoritesActivity.this.ids = ids;
					FavoritesActivity.this.ids2 = ids2;
					FavoritesActivity.this.xmlIds = xmlIds;
				}
				// The launcher icon shows while loading, for empty URLs and on failure. Images are
				// cached in memory and on disc and drawn with corners of radius 20.
				options = new DisplayImageOptions.Builder()
						.showStubImage(gaf.mobile.R.drawable.ic_launcher)
						.showImageForEmptyUri(gaf.mobile.R.drawable.ic_launcher)
						.showImageOnFail(gaf.mobile.R.drawable.ic_launcher)
						.cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20))
						.build();
				((ListView) listView).setAdapter(new ItemAdapter());
				// A new adapter and click listener are attached on each load, so rows always read
				// the current model; arg2 is the clicked row's position.
				listView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								startImagePagerActivity(arg2);
							}
						});
			
			}
		}

	}

	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading. The URI list is
	 * static and synchronized, so it is shared by every adapter instance. Once a URI is in it,
	 * later displays of that URI appear without the fade.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	class ItemAdapter extends BaseAdapter {
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			// The row count comes from model alone; the parallel arrays are read only on clicks.
			return model.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			// Views are looked up once when a row is inflated and kept in its tag, so recycled
			// rows skip findViewById.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_list_image_collect, parent,
						false);
				holder = new ViewHolder();
				holder.text = (TextView) view.findViewById(R.id.collect_title);
				holder.text2 = (TextView) view.findViewById(R.id.collect_content);
				holder.text3 = (TextView) view.findViewById(R.id.collect_time);
				holder.image = (ImageView) view
						.findViewById(R.id.list_image_collect);
				holder.image2 = (ImageButton)view.findViewById(R.id.imageButton_delete);
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Listeners are bound on every call so recycled rows act on their current position
			holder.image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					startImagePagerActivity(position);
				}
			});
			holder.image2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					BeHaviorInfo beHaviorInfo = new BeHaviorInfo();
					beHaviorInfo.setOperateType(BehaviorManager.MANUSCRIPTCOLLECTIONCANCEL);
					// The remote file name, when present, becomes the analytics object id;
					// otherwise the event is sent without one.
					if(xmlIds[position]!=null&&xmlIds[position].length()>0){
						beHaviorInfo.setOperateObjID(xmlIds[position]);
					}
					AnalyticsAgent.setEvent(FavoritesActivity.this, beHaviorInfo);
					// Deletion uses the bean's getId(), not the collect id that the detail screen
					// receives.
					new RequestDelTask().execute(model.get(position).getId().toString());
				}
			});

			// Row text is built again from model, using the same 29-character cut and time layout
			// as RequestListTask.
			holder.text.setText("["+ model.get(position).getTitle()+"]");
			String content;
			if(model.get(position).getContent()!=null&&model.get(position).getContent().length()>30)
				content = model.get(position).getContent().substring(0, 29)+"...";
			else
				content = model.get(position).getContent();
			holder.text2.setText(content);
			String tmp = model.get(position).getCollectTime().toString();
			String tmp1 = tmp.substring(0, 4)+"-"+tmp.substring(4, 6)+"-"+tmp.substring(6, 8)+" "+tmp.substring(8, 10)+
					":"+tmp.substring(10, 12)+":"+tmp.substring(12, 14);
			holder.text3.setText(tmp1);
			// The URL is the image host prefix followed by the bean's picture path.
			String urlImg = UserMobileServiceProxy.host_url_image+model.get(position).getPic();
			imageLoader.displayImage(urlImg,
					holder.image, options, animateFirstListener);

			
			return view;
		}

		private class ViewHolder {
			public TextView text;
			public TextView text2;
			public TextView text3;
			public ImageView image;
			public ImageButton image2;
		}
		
		/**
		 * Deletes the favorite whose id, taken when its row was tapped, is params[0], then
		 * reloads the whole list on success.
		 */
		class RequestDelTask extends AsyncTask<String,Void,String>{
			@Override
			protected String doInBackground(String... params) {
				try {
					// delcollect2 replies with a string. Any reply other than "false" is logged as
					// a second cancel event, with that string as the object id.
					String xmlname = MyApplication.serverProxy.delcollect2(params[0]);
							
					if(!xmlname.equals("false")){
						BeHaviorInfo beHaviorInfo = new BeHaviorInfo();
						beHaviorInfo.setOperateType(BehaviorManager.MANUSCRIPTCOLLECTIONCANCEL);
						beHaviorInfo.setOperateObjID(xmlname);
						AnalyticsAgent.setEvent(FavoritesActivity.this, beHaviorInfo);
					}
					// Returns null whether or not the reply was "false", so the list reloads after
					// any call that did not throw. A thrown error returns the message and skips
					// the reload.
					return null;
				} catch (Throwable t) {
					t.printStackTrace();
					return "网络错误，请稍候重试";
				}
			}

			@Override
			protected void onPostExecute(String result) {
				if (result == null) {
					new RequestListTask().execute();
				}
			}

		}
	}

}
