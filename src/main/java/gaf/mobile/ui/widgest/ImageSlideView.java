package gaf.mobile.ui.widgest;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import gaf.mobile.R;
import gaf.mobile.data.ImageCache;
import gaf.mobile.util.HttpRequest;

import java.io.File;
import java.util.Arrays;

/**
 * Inflates layout_image_slide, which must hold a ViewPager with id viewpager and a LinearLayout
 * with id dotlist. Pages come from one of three sources (resource ids, Uris or URLs), and one dot
 * is drawn per page.
 */
public class ImageSlideView extends FrameLayout {

	private LayoutInflater inflater;
	private DisplayMetrics metrics;

	private ViewPager viewPager;
	private ArrayPagerAdapter pagerAdapter;
	private LinearLayout dotlist;

	// 底部小点图片
	private View[] dotItems = new View[0];
	private Handler postHandler = new Handler();

	private OnItemClickListener mOnItemClickListener = null;

	public ImageSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		metrics = context.getResources().getDisplayMetrics();

		// 加载布局文件
		inflater.inflate(R.layout.layout_image_slide, this);
		
		dotlist = (LinearLayout) findViewById(R.id.dotlist);
		// The adapter is created before the pager lookup, so the setters can use it even when the
		// layout has no viewpager.
		pagerAdapter = new ArrayPagerAdapter(context);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		if (viewPager != null) {
			// 绑定数据源
			viewPager.setAdapter(pagerAdapter);
			// 设置页面改变后的监听器
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int position) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					// refresh dot list
					refreshDotList(position);
				}
			});
		}
	}

	/**
	 * Set the images info of the view
	 * 
	 * @param images
	 *            The resource images
	 */
	public void setImageArrayResource(int[] images) {
		setImageArrayResource(images, null);
	}

	/**
	 * Set the images info of the view
	 * 
	 * @param images
	 *            The image Uri
	 */
	public void setImageArrayURI(Uri[] images) {
		setImageArrayURI(images, null);
	}

	/**
	 * Set the images info of the view
	 * 
	 * @param images
	 *            The image URL
	 */
	public void setImageArrayURL(String[] images) {
		setImageArrayURL(images, null);
	}

	/**
	 * Set the images and titles of the view
	 * 
	 * @param images
	 *            The resource images
	 * @param titles
	 *            The image titles
	 */
	public void setImageArrayResource(int[] images, String[] titles) {
		// Titles go in before images because setImageArray calls notifyDataSetChanged, and the
		// pages built then read the titles.
		pagerAdapter.setTitleArray(titles);
		pagerAdapter.setImageArray(images);
		// Set up the dot list
		if (images == null || images.length == 0) {
			dotItems = new View[0];
		} else {
			// Makes one dot per image; the dots are replaced on every call, so their count always
			// matches the adapter's page count.
			dotItems = new View[images.length];
			// Initial the dots
			for (int i = 0; i < dotItems.length; i++) {
				dotItems[i] = new View(getContext());
			}
		}
		dotlist.removeAllViews();
		// dotList param, small 5dp,left and right both margin 2dp
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2pix(5), dp2pix(5));
		params.setMargins(dp2pix(2), 0, dp2pix(2), 0);
		// add to list
		for (int i = 0; i < dotItems.length; i++) {
			dotlist.addView(dotItems[i], params);
		}
		// Highlights the first dot, which matches a freshly reset pager.
		refreshDotList(0);
	}

	/**
	 * Set the images and titles of the view
	 * 
	 * @param images
	 *            The image uri
	 * @param titles
	 *            The image titles
	 */
	public void setImageArrayURI(Uri[] images, String[] titles) {
		pagerAdapter.setTitleArray(titles);
		pagerAdapter.setImageArray(images);
		// Set up the dot list
		if (images == null || images.length == 0) {
			dotItems = new View[0];
		} else {
			dotItems = new View[images.length];
			// Initial the dots
			for (int i = 0; i < dotItems.length; i++) {
				dotItems[i] = new View(getContext());
			}
		}
		dotlist.removeAllViews();
		// dotList param, small 5dp,left and right both margin 2dp
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2pix(5), dp2pix(5));
		params.setMargins(dp2pix(2), 0, dp2pix(2), 0);
		// add to list
		for (int i = 0; i < dotItems.length; i++) {
			dotlist.addView(dotItems[i], params);
		}
		refreshDotList(0);
	}

	/**
	 * Set the images and titles of the view
	 * 
	 * @param images
	 *            The image URL
	 * @param titles
	 *            The image titles
	 */
	public void setImageArrayURL(String[] images, String[] titles) {
		pagerAdapter.setTitleArray(titles);
		pagerAdapter.setImageArray(images);
		// Set up the dot list
		if (images == null || images.length == 0) {
			dotItems = new View[0];
		} else {
			dotItems = new View[images.length];
			// Initial the dots
			for (int i = 0; i < dotItems.length; i++) {
				dotItems[i] = new View(getContext());
			}
		}
		dotlist.removeAllViews();
		// dotList param, small 5dp,left and right both margin 2dp
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2pix(5), dp2pix(5));
		params.setMargins(dp2pix(2), 0, dp2pix(2), 0);
		// add to list
		for (int i = 0; i < dotItems.length; i++) {
			dotlist.addView(dotItems[i], params);
		}
		refreshDotList(0);
	}

	/**
	 * Gives the dot at position the focused drawable and all others the normal one. A position
	 * outside the range leaves every dot normal, and an empty dot list returns at once.
	 */
	private void refreshDotList(int position) {
		if (dotItems == null || dotItems.length == 0) {
			return;
		}
		for (int i = 0; i < dotItems.length; i++) {
			if (i == position) {
				dotItems[i].setBackgroundResource(R.drawable.dot_focused);
			} else {
				dotItems[i].setBackgroundResource(R.drawable.dot_normal);
			}
		}
	}

	/**
	 * 图片轮播适配器
	 * 
	 */
	class ArrayPagerAdapter extends PagerAdapter {
		private int[] images = new int[0];
		private Uri[] uri_images = new Uri[0];
		private String[] url_images = new String[0];
		private String[] titles = new String[0];
		private Context context;
		private View[] itemViews = new View[0];
		// 0 for resource, 1 for uri, 2 for remote image
		private int imageType = 0;

		/**
		 * Create a new view pager images adapter
		 * 
		 * @param context
		 *            The application context
		 */
		ArrayPagerAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Create a new view pager images adapter
		 * 
		 * @param context
		 *            The application context
		 * @param images
		 *            The slide image array
		 */
		ArrayPagerAdapter(Context context, int[] images) {
			this.context = context;
			if (images != null) {
				this.images = Arrays.copyOf(images, images.length);
			}
			// Unlike the setters, this constructor does not set imageType, so it stays 0 (resource
			// ids).
			if (images.length > 0) {
				itemViews = new View[images.length];
			}
		}

		public void setTitleArray(String[] titles) {
			if (titles != null && titles.length > 0) {
				this.titles = Arrays.copyOf(titles, titles.length);
			} else {
				this.titles = new String[0];
			}
		}

		public void setImageArray(int[] images) {
			// Clears all three sources first, so an array that is null or empty leaves zero pages
			// rather than the previous images.
			resetImages();
			if (images != null && images.length > 0) {
				this.images = Arrays.copyOf(images, images.length);
				itemViews = new View[images.length];
				imageType = 0;
			}
			notifyDataSetChanged();
		}

		public void setImageArray(Uri[] images) {
			resetImages();
			if (images != null && images.length > 0) {
				this.uri_images = Arrays.copyOf(images, images.length);
				itemViews = new View[uri_images.length];
				imageType = 1;
			}
			notifyDataSetChanged();
		}

		public void setImageArray(String[] images) {
			resetImages();
			if (images != null && images.length > 0) {
				this.url_images = Arrays.copyOf(images, images.length);
				itemViews = new View[url_images.length];
				imageType = 2;
			}
			notifyDataSetChanged();
		}

		private void resetImages() {
			imageType = 0;
			images = new int[0];
			uri_images = new Uri[0];
			url_images = new String[0];
			itemViews = new View[0];
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			// 取出已缓存的页面视图
			View itemView = itemViews[position];
			if (itemView == null) {
				// 加载布局文件
				itemView = inflater.inflate(R.layout.layout_image_slide_item, null);

				ImageView itemImage = (ImageView) itemView.findViewById(R.id.ItemImage);
				// Initialize image views
				itemViews[position] = itemView;
				if (imageType == 0) {
					itemImage.setImageResource(images[position]);
				} else if (imageType == 1) {
					// 根据ImageUri进行图片加载
					itemImage.setImageURI(uri_images[position]);
				} else if (imageType == 2) {
					// Remote images load on a background task, so the page shows without its image
					// until that task finishes.
					new ImageLoadTask(context, itemImage).execute(url_images[position]);
				}
				// 如果存在标题，初始化标题控件
				if (titles != null && titles.length > position) {
					TextView itemText = (TextView) itemView.findViewById(R.id.ItemText);
					itemText.setText(titles[position]);
					itemText.setVisibility(View.VISIBLE);
				}
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnItemClickListener != null) {
							// position is fixed when the page is built, so the listener reports
							// the page index and not the pager's current item.
							mOnItemClickListener.onItemClick(v, position);
						}
					}
				});
			}

			// 设置到容器中
			((ViewPager) container).addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
			// After a setter the position may lie beyond the new, shorter itemViews.
			if (position < itemViews.length) {
				itemViews[position] = null;
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// every page is built again after a setter changes the images
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// The page count comes from itemViews, not from the image arrays, which is why every
			// setter resizes it.
			return itemViews.length;
		}

	}

	/**
	 * Looks up the URL's last path segment in the "slide" ImageCache and downloads into the cache
	 * file only on a miss. It returns null when the download or any step fails.
	 */
	static class ImageLoadTask extends AsyncTask<String, Void, Uri> {

		private Context context;
		private ImageView targetView;
		private ImageCache imageCache;

		public ImageLoadTask(Context context, ImageView targetView) {
			this.context = context;
			this.targetView = targetView;
			imageCache = new ImageCache(context, "slide");
		}

		@Override
		protected Uri doInBackground(String... params) {
			Uri imageUri = null;
			try {
				targetView.setTag("loading");
				String url = params[0];
				// The cache key is the text after the last '/', so two URLs ending in the same
				// file name share one cached image.
				String imageName = url;
				int idx = url.lastIndexOf("/");
				if (idx >= 0) {
					imageName = url.substring(idx + 1);
				}
				imageUri = imageCache.getImageUri(imageName);
				if (imageUri == null) {
					File saveFile = imageCache.getImageFile(imageName);
					saveFile = HttpRequest.saveFileFromHttp(url, saveFile);
					if (saveFile != null) {
						imageUri = Uri.fromFile(saveFile);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				imageUri = null;
			}
			return imageUri;
		}

		@Override
		protected void onPostExecute(Uri result) {
			targetView.setTag(null);
			if (result != null && targetView != null) {
				targetView.setImageURI(result);
			} else {
				// a toast is shown from the main thread, here, not from the download
				Toast.makeText(context, "加载图片数据失败！", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * 将dp尺寸转换成pix尺寸
	 */
	private int dp2pix(int dp) {
		float pix = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 2.6px becomes 3.
		return (int) (0.5f + pix);
	}

	/**
	 * 设置自动切换的时间间隔
	 * 
	 * @param delay
	 *            时间间隔，毫秒
	 */
	public synchronized void setAutoTurn(final long delay) {
		// Each run moves to the next page, wraps from the last page back to the first, and then
		// schedules itself again until the view is detached. Every call starts a separate chain,
		// so calling this twice doubles how often the pages turn.
		postHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int count = pagerAdapter.getCount();
				int pos = viewPager.getCurrentItem();
				if (pos < (count - 1)) {
					viewPager.setCurrentItem(pos + 1);
				} else {
					viewPager.setCurrentItem(0);
				}
				setAutoTurn(delay);
			}
		}, delay);
	}

	@Override
	protected void onDetachedFromWindow() {
		// ends the auto turn, which would otherwise keep the view and its screen alive
		postHandler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	/**
	 * Define the item click listener.
	 * 
	 */
	public interface OnItemClickListener {
		/**
		 * This method will be invoked when an item in the slide view is clicked.
		 * 
		 * @param view
		 *            The view will be clicked.
		 * @param position
		 *            The position of view.
		 */
		void onItemClick(View view, int position);
	}

	/**
	 * Register a callback to be invoked when an item in this slide view has been
	 * clicked.
	 * 
	 * @param listener
	 *            The callback that will be invoked.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}
}
