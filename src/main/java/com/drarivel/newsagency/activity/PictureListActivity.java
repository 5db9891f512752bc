/*
 * Shows a column's picture galleries as a grid of thumbnails with titles. onCreate reads the
 * columnId, type and islone extras. When islone is "true" it adds a custom title bar whose button
 * finishes the activity. It then resets the arrays and starts RequestListNewsTask, which fills
 * parallel arrays in the background and attaches ImageAdapter on success. A grid click opens
 * PicturePlayActivity for that gallery's id and title, and analytics pause and resume events are
 * forwarded when MyApplication.useSDK is set.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valleno.newsagency.MyApplication;
import com.valleno.newsagency.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.drarivel.newsagency.bean.XhGrllery;
import com.drarivel.newsagency.proxy.UserMobileServiceProxy;
import com.drarivel.util.BaseListViewActivity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class PictureListActivity extends BaseListViewActivity {
	String columnId;

	/**
	 * Parallel arrays indexed by grid position, replaced as a whole by RequestListNewsTask.
	 */
	String[] imageUrls;
	String[] titles;
	String[] contents;
	String[] dates;
	String[] ids;

	DisplayImageOptions options;
	String type ;
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics are reported only when the application-wide useSDK flag is on, paired with the
		// matching call in onPause.
		if(MyApplication.useSDK) AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(MyApplication.useSDK) AnalyticsAgent.onPause(this);
	}
	
	private void init() {
		imageUrls = new String[0];
		titles = new String[0];
		contents = new String[0];
		dates = new String[0];
		ids = new String[0];

	}
	/**
	 * Replaced in onCreate by the "islone" extra, which can make it null.
	 */
	String islone = "false" ;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens MainFragmentActivity and finishes this one, whatever screen started
		// it. Every other key gets the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			Intent it = new Intent(PictureListActivity.this,MainFragmentActivity.class);
			startActivity(it);
			finish();
		}
		// Back is always consumed, so repeated back events do nothing; every other key returns the
		// default result.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = getIntent();
		Bundle bd = it.getExtras();
		columnId = bd.getString("columnId");
		type = bd.getString("type");
		islone = bd.getString("islone");
		// Null is checked first so equals is never called on null; any value other than "true"
		// gets the plain layout.
		if (islone == null) {
			setContentView(R.layout.activity_picture_list);
		}else if (islone.equals("true")) {
			// Android requires requestWindowFeature before setContentView, and setFeatureInt after
			// it, for the custom title to apply.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.activity_picture_list);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top_left);   
			Button btn = (Button) this.findViewById(R.id.header_left_btn_);
			btn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					PictureListActivity.this.finish();
				}
			});
			
		}else {
			setContentView(R.layout.activity_picture_list);
		}
		// The inherited listView field holds the GridView here, so the cast in onPostExecute
		// matches.
		listView = (GridView) findViewById(R.id.gridview_picture);
		// Resetting before the request gives getCount a valid 0 if the fetch fails.
		init();
		new RequestListNewsTask().execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.picture_list, menu);
		return true;
	}

	/**
	 * Passes only the clicked gallery's id and title; the position comes from a grid click, so it
	 * is within the arrays.
	 */
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(PictureListActivity.this, PicturePlayActivity.class);
		intent.putExtra("ids",ids[position]);
		intent.putExtra("title", titles[position]);
		startActivity(intent);

	}

	/**
	 * Fades each URI in once per process; the static list is shared across adapters and grows with
	 * each distinct URI.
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
	 * Reads the outer arrays directly; its count is the length of imageUrls.
	 */
	public class ImageAdapter extends BaseAdapter {

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		public ImageAdapter( ) {
			
		}

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			// Inflates and looks up views only for new rows; recycled rows reuse the holder stored
			// in their tag.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
				holder = new ViewHolder();
				holder.text = (TextView) view.findViewById(R.id.textView_sub);
				holder.image = (ImageView) view.findViewById(R.id.image_sub);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.text.setText(titles[position]);
			imageLoader.displayImage(imageUrls[position], holder.image, options, animateFirstListener);

			return view;
		}
	}

	private class ViewHolder {
		public TextView text;
		public ImageView image;
	}

	class RequestListNewsTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				XhGrllery[] newsls = MyApplication.serverProxy.getGrllery(columnId);

				// A null response keeps the empty arrays and still counts as success, so an empty
				// grid is attached.
				if (newsls != null) {
					imageUrls = new String[newsls.length];
					titles = new String[newsls.length];
					dates = new String[newsls.length];
					ids = new String[newsls.length];
					for (int i = 0; i < imageUrls.length; i++) {
						// For galleries, the url field gives the image path, which is added after
						// the host prefix.
						imageUrls[i] = UserMobileServiceProxy.host_url_image + newsls[i].getUrl();
						titles[i] = newsls[i].getTitle();
						// addTime is yyyyMMddHHmmss, shown as yyyy-MM-dd HH:mm:ss
						String temp = newsls[i].getAddTime().toString();
						temp = temp.substring(0, 4) + "-" + temp.substring(4, 6) + "-" + temp.substring(6, 8) + " " + temp.substring(8, 10) + ":" + temp.substring(10, 12) + ":"
								+ temp.substring(12, 14);
						dates[i] = temp;
						ids[i] = newsls[i].getId().toString();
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
			// A null result means success; the adapter is attached only then, so a failed request
			// leaves an empty grid and shows its error text.
			if (result == null) {
				// RGB_565 uses 2 bytes per pixel instead of the 4 that ARGB_8888 uses, which
				// halves bitmap memory but drops the alpha channel.
				options = new DisplayImageOptions.Builder()
				.showStubImage(gaf.mobile.R.drawable.ic_launcher)
				.showImageForEmptyUri(gaf.mobile.R.drawable.ic_launcher)
				.showImageOnFail(gaf.mobile.R.drawable.ic_launcher)
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

				((GridView) listView).setAdapter(new ImageAdapter());
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						startImagePagerActivity(position);
					}
				});
			} else {
				Toast.makeText(PictureListActivity.this, result, Toast.LENGTH_LONG).show();
			}
		}
	}
}
