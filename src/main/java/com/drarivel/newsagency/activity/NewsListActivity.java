/*
 * Lists the news items of one column and opens a chosen item in NewsDisplayActivity. onCreate
 * reads the column id and name from the intent, empties the item arrays and starts
 * RequestListNewsTask. That task fetches the column's news in the background and fills seven
 * parallel arrays, giving each item the same index in every one. Only when the fetch succeeds does
 * onPostExecute build the image options and attach ItemAdapter and the click handler. The adapter
 * then reads the arrays by position and hands images to the inherited image loader. Pressing back
 * returns to MainFragmentActivity instead of the previous screen.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valleno.newsagency.MyApplication;
import com.valleno.newsagency.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.drarivel.newsagency.bean.XhNews;
import com.drarivel.newsagency.proxy.UserMobileServiceProxy;
import com.drarivel.util.BaseListViewActivity;
import com.drarivel.util.Constants;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewsListActivity extends BaseListViewActivity {

	/**
	 * Parallel arrays: index i of each one holds one field of the i-th news item. All of them must
	 * have the same length, because getCount uses imageUrls while getView indexes the others by
	 * the same position.
	 */
	String[] imageUrls;
	String[] titles;
	String[] contents;
	/**
	 * contents holds the shortened list text, while contents2 keeps the full text that is passed
	 * on to the detail screen.
	 */
	String[] contents2;
	String[] dates;
	String[] ids;
	String[] xmlIds;
	String remark;

	ImageButton imageButton_left_top, imageButton_right_top;
	String columnId, columnName;
	boolean isend;
	int page;

	TextView header_text_top;
	String type;
	DisplayImageOptions options;

	/**
	 * Empty arrays make getCount return 0 and keep every array non-null until the first fetch
	 * finishes.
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
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		listView = (ListView) findViewById(R.id.list_new);

		Bundle extra = getIntent().getExtras();

		columnId = extra.getString("columnId");
		columnName = extra.getString("columnName");
		remark = extra.getString("remark");

		init();
		new RequestListNewsTask().execute();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.news_list, menu);
		return true;
	}

	class RequestListNewsTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				// Runs on a background thread and replaces the field arrays whole; the adapter
				// reads them only after onPostExecute attaches it on the main thread. A null list
				// leaves the empty arrays from init and still counts as success, so the screen
				// shows an empty list.
				XhNews[] newList = MyApplication.serverProxy
						.getNews(columnId);
				if (newList != null) {
					imageUrls = new String[newList.length];
					titles = new String[newList.length];
					contents = new String[newList.length];
					contents2 = new String[newList.length];
					dates = new String[newList.length];
					ids = new String[newList.length];
					xmlIds = new String[newList.length];
					for (int i = 0; i < imageUrls.length; i++) {
						// Each image URL is the image host followed by the item's picture path.
						imageUrls[i] = UserMobileServiceProxy.host_url_image
								+ newList[i].getPic();
						titles[i] = newList[i].getTitle();

						// Text longer than 30 characters keeps its first 29 plus "...", so a
						// 40-character text becomes 32 characters long. Text of 30 or fewer
						// characters, or null, is kept as it is.
						if (newList[i].getContent() != null
								&& newList[i].getContent().length() > 30) {
							contents[i] = newList[i].getContent().substring(0,
									29)
									+ "...";
						} else {
							contents[i] = newList[i].getContent();
						}
						contents2[i] = newList[i].getContent();
						if (newList[i].getAddTime() != null) {
							// The add time's string form needs at least 14 characters, split into
							// groups of 4-2-2-2-2-2; for example, 12345678901234 becomes
							// "1234-56-78 90:12:34".
							String time = newList[i].getAddTime().toString();
							String date = time.substring(0, 4) + "-"
									+ time.substring(4, 6) + "-"
									+ time.substring(6, 8) + " "
									+ time.substring(8, 10) + ":"
									+ time.substring(10, 12) + ":"
									+ time.substring(12, 14);
							dates[i] = date;
						} else {
							dates[i] = "";
						}
						// getId must not return null. Any exception in this loop, including one
						// from a too-short time string, is caught below and turns the whole fetch
						// into the network error text.
						ids[i] = newList[i].getId().toString();
						xmlIds[i] = newList[i].getFileName();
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
			// On failure nothing is attached, the list stays blank and the error text is shown.
			if (result == null) {
				// Every placeholder (while loading, for an empty URI and on failure) is the
				// launcher icon. Images are cached in memory and on disk and drawn with 20-pixel
				// rounded corners.
				options = new DisplayImageOptions.Builder()
						.showStubImage(gaf.mobile.R.drawable.ic_launcher)
						.showImageForEmptyUri(gaf.mobile.R.drawable.ic_launcher)
						.showImageOnFail(gaf.mobile.R.drawable.ic_launcher)
						.cacheInMemory(true).cacheOnDisc(true)
						.displayer(new RoundedBitmapDisplayer(20)).build();
				((ListView) listView).setAdapter(new ItemAdapter());
				// The clicked position indexes the same arrays the adapter displays.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						startImagePagerActivity(position);
					}
				});
			} else {
				Toast.makeText(NewsListActivity.this, result, Toast.LENGTH_LONG).show();
			}
		}
	}

	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(this, NewsDisplayActivity.class);
		// These key names must match what NewsDisplayActivity reads: it reads ids, xmlids,
		// newsTitle, contents and columnName, and gets the full text from contents2 rather than
		// the shortened list text.
		intent.putExtra(Constants.Extra.IMAGES, imageUrls);
		intent.putExtra("columnName", columnName);
		intent.putExtra(Constants.Extra.IMAGE_POSITION, position);
		intent.putExtra("ids", ids[position]);
		intent.putExtra("xmlids", xmlIds[position]);
		intent.putExtra("newsTitle", titles[position]);
		intent.putExtra("contents", contents2[position]);
		startActivity(intent);
	}

	class ItemAdapter extends BaseAdapter {

		/**
		 * Each adapter has its own listener, but the set of already-shown URIs it checks is static
		 * and shared.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			return imageUrls.length;

		}

		@Override
		public Object getItem(int position) {
			// Item and id are both just the position, since callers look up data in the arrays by
			// position.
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
			// A recycled row reuses the holder stored in its tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				view = getLayoutInflater().inflate(
						R.layout.item_list_image_news, parent, false);
				holder = new ViewHolder();
				holder.text = (TextView) view.findViewById(R.id.news_title);
				holder.text2 = (TextView) view.findViewById(R.id.news_content);
				holder.text3 = (TextView) view.findViewById(R.id.news_time);
				holder.image = (ImageView) view.findViewById(R.id.list_image_news);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// The title is shown wrapped in square brackets.
			holder.text.setText("[" + titles[position] + "]");
			holder.text2.setText(contents[position]);
			holder.text3.setText(dates[position]);
			imageLoader.displayImage(imageUrls[position], holder.image, options,
					animateFirstListener);
			return view;
		}

		private class ViewHolder {
			public TextView text, text2, text3;
			public ImageView image;
		}
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and shared by every listener in the process, so an image fades in only the first
		 * time its URI finishes loading and appears at once on later loads. The list gains one
		 * entry per distinct URI and is never cleared.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap, as after a failed load, leaves the view untouched.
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

	private void startSlideActivity(String url) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event triggers navigation; repeats while the key is held are
		// consumed and nothing is done.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Back opens MainFragmentActivity and finishes this activity, so this screen is not
			// left behind it.
			Intent intent = new Intent(this, MainFragmentActivity.class);
			startActivity(intent);
			this.finish();
		}
		// Back is handled here; every other key gets the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}

}
