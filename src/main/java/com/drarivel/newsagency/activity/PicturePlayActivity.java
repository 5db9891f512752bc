/*
 * Shows a swipeable gallery of photos for one item identified by the "ids" and "title" extras.
 * onCreate sets up the title bar and pager, restores the saved page index, and starts
 * RequestListNewsTask. That task fetches Photo records through the app's server proxy off the main
 * thread and turns them into absolute image URLs. On success, onPostExecute builds the image
 * display options, installs ImagePagerAdapter and jumps to the saved page. Each page then loads
 * its image asynchronously and manages its own spinner.
 */
package com.drarivel.newsagency.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valleno.newsagency.MyApplication;
import com.valleno.newsagency.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.drarivel.newsagency.bean.Photo;
import com.drarivel.newsagency.proxy.UserMobileServiceProxy;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 图片轮播
 */
public class PicturePlayActivity extends Activity {

	/**
	 * Bundle key under which onSaveInstanceState keeps the pager's current page, read back in
	 * onCreate so a recreated screen returns to the same photo.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Built in onPostExecute just before the adapter is set; every page load passes it to the
	 * image loader.
	 */
	DisplayImageOptions options;
	
	/**
	 * Starts empty in onCreate and is replaced by the background fetch; if the server returns no
	 * array it stays empty and the pager gets no pages.
	 */
	String[] imageUrls  ;
	ImageButton imageButton_back;
	ViewPager pager ;
	String id;
	String title;
	
	int pagerPosition=0 ;

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics sessions are reported only when the app-wide flag is set; onPause makes the
		// matching call.
		if (MyApplication.useSDK)
			AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (MyApplication.useSDK)
			AnalyticsAgent.onPause(this);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageUrls= new String[]{};
		// The custom title feature must be requested before setContentView, and its layout is
		// applied with setFeatureInt once the content is in place.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_picture_play);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top_left);
		imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
		imageButton_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		pager = (ViewPager) findViewById(R.id.pager);
		Bundle bundle = getIntent().getExtras();//得到传过来的bundle   
		 id = bundle.getString("ids"); //读出bundle中的数据   
		 title = bundle.getString("title"); //读出bundle中的数据   
		
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		
		
		// The photo list is not kept in the instance state, so it is fetched again on every
		// creation, including after rotation; only the page index carries over.
		RequestListNewsTask task = new RequestListNewsTask();
		task.execute();
		
		

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.picture_play, menu);
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the current page index beside the window's own state.
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}


	private class ImagePagerAdapter extends PagerAdapter {

		private String[] images;
		private LayoutInflater inflater;

		ImagePagerAdapter(String[] images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return images == null ? 0 : images.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

			// Loads into the page's ImageView with the shared options; the listener shows this
			// page's spinner at start and hides it on success or failure.
			imageLoader.displayImage(images[position], imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					String message = null;
					// Maps the loader's failure type to a short toast text; the view itself shows
					// the failure drawable set in the options.
					switch (failReason.getType()) {
						case IO_ERROR:
							message = "Input/Output error";
							break;
						case DECODING_ERROR:
							message = "Image can't be decoded";
							break;
						case NETWORK_DENIED:
							message = "Downloads are denied";
							break;
						case OUT_OF_MEMORY:
							message = "Out Of Memory error";
							break;
						case UNKNOWN:
							message = "Unknown error";
							break;
					}
					Toast.makeText(PicturePlayActivity.this, message, Toast.LENGTH_SHORT).show();

					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
			});

			((ViewPager) view).addView(imageLayout, 0);
			// The returned layout is the key the pager later hands to destroyItem and compares in
			// isViewFromObject.
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	/**
	 * Runs the photo fetch off the main thread and returns null on success or a user-facing error
	 * text, which onPostExecute uses to choose between filling the pager and showing a toast.
	 */
	class RequestListNewsTask extends AsyncTask<String, Void, String> {
		
		@Override                      
		protected String doInBackground(String... params) {
			String errorMessage =null;
			try {
				Photo[] newsls=MyApplication.serverProxy.getPhotos(id, title);
				if(newsls!=null){
					imageUrls= new String[newsls.length];
					for(int i=0;i<imageUrls.length;i++){
						// Each URL is the image host prefix followed by the photo's pic path, kept
						// in server order so page i shows photo i.
						imageUrls[i]=UserMobileServiceProxy.host_url_image+newsls[i].getPic();
					}
				}
				
			} catch (Throwable e) {
				e.printStackTrace();
				// Any Throwable, not only a network failure, is reported with the same fixed
				// network-error text.
				errorMessage="网络错误，请稍候重试";
			}
			return errorMessage;
		}

		@Override
		protected void onPostExecute(String result) {
			
			
			// A null result means the fetch succeeded; on failure the message is shown and the
			// pager is left without an adapter.
			if (result == null) {
				
				// Загрузить изображения
				options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(gaf.mobile.R.drawable.ic_launcher)
						.showImageOnFail(gaf.mobile.R.drawable.ic_launcher)
						.resetViewBeforeLoading(true)
						.cacheOnDisc(false)
						.imageScaleType(ImageScaleType.EXACTLY)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.displayer(new FadeInBitmapDisplayer(300)).build();
				
				// The options above must be assigned before this call, since the pager
				// instantiates pages, and so calls displayImage, once it has an adapter.
				pager.setAdapter(new ImagePagerAdapter(imageUrls));

				pager.setCurrentItem(pagerPosition);
				
			} else {
				Toast.makeText(PicturePlayActivity.this, result, Toast.LENGTH_LONG).show();
			}

		}
	}
}
