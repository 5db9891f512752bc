/*
 * Shows one column's news as a list of items, each with an image, title, short text and time, with
 * an image carousel above the list. onCreate reads the column extras and resets every array to
 * empty. It then starts three independent background tasks: one for the news list, one for the
 * carousel and one that reports the column visit. Each fetch task rebuilds its parallel arrays in
 * doInBackground and attaches the adapter or carousel in onPostExecute only when it returned null,
 * which means success. Clicks index back into the same arrays by position to open the detail or
 * link screen.
 */
package com.drarivel.newsagency.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.drarivel.newsagency.bean.XhCarouse;
import com.drarivel.newsagency.bean.XhNews;
import com.drarivel.newsagency.proxy.UserMobileServiceProxy;
import com.drarivel.util.BaseListViewActivity;
import com.drarivel.util.BehaviorManager;
import com.drarivel.util.Constants;

import gaf.mobile.ui.widgest.ImageSlideView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewsSlideActivity extends BaseListViewActivity {

	/**
	 * Read from the launching intent and used by all three requests; the behaviour task also
	 * parses it as a number.
	 */
	String columnId;
	String columnName;
	String remark;

	/**
	 * Parallel arrays: index i in each one describes the same news item, and the list position is
	 * that index.
	 */
	String[] imageUrls;
	String[] titles;
	String[] contents;
	String[] contents2;
	String[] dates;
	String[] ids;
	String[] xmlIds;
	/**
	 * Built in RequestListNewsTask.onPostExecute before the adapter is set, so getView always
	 * finds it ready.
	 */
	DisplayImageOptions options;

	int page;
	boolean isend;

	/**
	 * Parallel carousel arrays; the carousel's item index selects the matching entry in url_slide.
	 */
	String[] images_slide;
	String[] titles_slide;
	String[] url_slide;

	int page_slide;
	boolean isend_slide;

	ImageSlideView imageslide;
	String type;

	/**
	 * Empty arrays make getCount return 0 and keep lookups non-null until a request replaces them.
	 */
	private void init() {
		imageUrls = new String[0];
		titles = new String[0];
		contents = new String[0];
		contents2 = new String[0];
		dates = new String[0];
		ids = new String[0];
		xmlIds = new String[0];
		isend = true;
		page = 0;

		images_slide = new String[0];
		titles_slide = new String[0];
		url_slide = new String[0];
		isend_slide = true;
		page_slide = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_slide);
		listView =  (ListView) findViewById(R.id.list_new_slide);
		imageslide = (ImageSlideView) findViewById(R.id.banner_list_news_slide);
		Intent it = getIntent();
		Bundle bd = it.getExtras();

		columnId = bd.getString("columnId");
		columnName = bd.getString("columnName");
		remark = bd.getString("remark");
		// Must run before the tasks start so the arrays exist if a task fails and leaves them
		// untouched.
		init();
		// The three tasks are not ordered, so the list and the carousel can appear in either
		// order.
		new RequestListNewsTask().execute();
		new RequestSlideNewsTask().execute();
		new RequestUserBehaviorTask().execute(columnId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.news_slide, menu);
		return true;
	}

	/**
	 * Sends the whole image URL array plus the clicked item's id, title, file name and full
	 * content; position comes from a list click, so it is within the arrays.
	 */
	private void startImagePagerActivity(int position) {

		Intent intent = new Intent(NewsSlideActivity.this, NewsDisplayActivity.class);
		intent.putExtra(Constants.Extra.IMAGES, imageUrls);
		intent.putExtra(Constants.Extra.IMAGE_POSITION, position);
		intent.putExtra("ids", ids[position]);
		intent.putExtra("newsTitle", titles[position]);
		intent.putExtra("xmlids", xmlIds[position]);
		// contents2 holds the untruncated text, while contents holds the shortened preview shown
		// in the list.
		intent.putExtra("contents", contents2[position]);
		startActivity(intent);
	}

	/**
	 * Fades an image in only the first time its URI finishes loading. The static list is shared by
	 * every instance, so a URI fades at most once while the process lives, and the list grows by
	 * one entry per distinct URI.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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

	/**
	 * Reads the outer arrays directly, so it shows whatever RequestListNewsTask stored there
	 * before the adapter was attached.
	 */
	class ItemAdapter extends BaseAdapter {

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			// A recycled row already carries its ViewHolder, so the view lookups run only once for
			// each inflated row.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_list_image_news, parent, false);
				holder = new ViewHolder();
				holder.text = (TextView) view.findViewById(R.id.news_title);
				holder.text2 = (TextView) view.findViewById(R.id.news_content);
				holder.text3 = (TextView) view.findViewById(R.id.news_time);
				holder.image = (ImageView) view.findViewById(R.id.list_image_news);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.text.setText(titles[position]);
			holder.text2.setText(contents[position]);
			holder.text3.setText(dates[position]);

			imageLoader.displayImage(imageUrls[position], holder.image, options, animateFirstListener);

			return view;
		}
	}

	private static class ViewHolder {
		public TextView text;
		public TextView text2;
		public TextView text3;
		public ImageView image;
	}

	/**
	 * Returns null on success or an error message on any Throwable; onPostExecute acts only on
	 * null.
	 */
	class RequestListNewsTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {		
			String result = null;
			try {			
				XhNews[] newsls = MyApplication.serverProxy.getNews(columnId);

				// A null response leaves the empty arrays in place and still returns null, so an
				// empty list is attached.
				if (newsls != null) {
					imageUrls = new String[newsls.length];
					titles = new String[newsls.length];
					contents = new String[newsls.length];
					contents2 = new String[newsls.length];
					dates = new String[newsls.length];
					ids = new String[newsls.length];
					xmlIds = new String[newsls.length];
					for (int i = 0; i < imageUrls.length; i++) {
						// The image URL is the host prefix followed by the item's pic path.
						imageUrls[i] = UserMobileServiceProxy.host_url_image + newsls[i].getPic();
						titles[i] = newsls[i].getTitle();
						// Text longer than 30 characters becomes its first 29 characters plus
						// "...". For example, 40 characters become 32, while exactly 30 characters
						// are kept whole.
						if (newsls[i].getContent() != null && newsls[i].getContent().length() > 30) {
							contents[i] = newsls[i].getContent().substring(0, 29) + "...";
						} else {
							contents[i] = newsls[i].getContent();
						}
						contents2[i] = newsls[i].getContent();
						// addTime is yyyyMMddHHmmss, shown as yyyy-MM-dd HH:mm:ss
						String temp = newsls[i].getAddTime().toString();
						// An addTime shorter than 14 characters throws here, and the catch below
						// then fails the whole list, not only that item.
						temp = temp.substring(0, 4) + "-" + temp.substring(4, 6) + "-" + temp.substring(6, 8) + " " + temp.substring(8, 10) + ":" + temp.substring(10, 12) + ":" + temp.substring(12, 14);
						dates[i] = temp;
						ids[i] = newsls[i].getId().toString();
						xmlIds[i] = newsls[i].getFileName();
					}
					
				}

			} catch (Throwable e) {
				// The arrays may already be replaced or partly filled at this point, but the
				// adapter is not attached, so they are never shown.
				e.printStackTrace();
				result = "网络错误，请稍候重试";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				// Sets a launcher-icon placeholder for loading, empty and failed images, memory
				// and disk caching, and corners rounded with radius 20.
				options = new DisplayImageOptions.Builder()
				.showStubImage(gaf.mobile.R.drawable.ic_launcher)
				.showImageForEmptyUri(gaf.mobile.R.drawable.ic_launcher).showImageOnFail(gaf.mobile.R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20)).build();

				((ListView) listView).setAdapter(new ItemAdapter());
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						startImagePagerActivity(position);
					}
				});

			}
		}
	}

	/**
	 * Fills the carousel arrays in the same null-means-success way as the list task.
	 */
	class RequestSlideNewsTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {			
				XhCarouse[] newsls = MyApplication.serverProxy.getSlide(columnId,type);

				if (newsls != null) {
					images_slide = new String[newsls.length];
					titles_slide = new String[newsls.length];
					url_slide = new String[newsls.length];
					for (int i = 0; i < newsls.length; i++) {
						images_slide[i] = UserMobileServiceProxy.host_url_image + newsls[i].getPic();
						titles_slide[i] = newsls[i].getTitle();
						url_slide[i] = newsls[i].getUrl();
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
				result = "网络错误，请稍候重试";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				imageslide.setImageArrayURL(images_slide , titles_slide);
				imageslide.setVisibility(View.VISIBLE);
				// Turns the carousel automatically every 10 seconds (10 × 1000 ms).
				imageslide.setAutoTurn(10 * 1000L);
				imageslide.setOnItemClickListener(new ImageSlideView.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int index) {
						startSlideActivity(url_slide[index]);
					}
				});
			}
		}
	}

	/**
	 * Opens WailianActivity with the carousel item's URL as its only extra.
	 */
	private void startSlideActivity(String url){
		Intent intent = new Intent(this, WailianActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
	
	/**
	 * Reports a column-click behaviour for columnId; its result is ignored because onPostExecute
	 * does nothing.
	 */
	class RequestUserBehaviorTask extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... params) {		
			String result = null;
			try {			
				String str = params[0];
				Long coid  = Long.valueOf(str);
				// column id is zero-padded to four digits
				String colid = "";
				// Ids below 10, 100 and 1000 get three, two and one leading zeros, e.g. 7 becomes
				// 0007 and 42 becomes 0042. Ids of 1000 or more are sent as they are, and a columnId
				// that is null or not numeric throws before the call is made.
				if(coid < Long.valueOf("10")){
					colid = "000"+coid.toString();
				}else if(coid < Long.valueOf("100")){
					colid = "00"+coid.toString(); 
				}else if(coid < Long.valueOf("1000")){
					colid = "0"+coid.toString();
				}else{
					colid = coid.toString();
				}
				
				// colid is already a String, so appending "" leaves the value unchanged.
				MyApplication.serverProxy.userbehavior(BehaviorManager.COLUMNCLICK, colid+"");
			} catch (Throwable e) {
				e.printStackTrace();
				result = "网络错误，请稍候重试";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}

}
