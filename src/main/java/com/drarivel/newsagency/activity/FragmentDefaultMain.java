/*
 * Shows the home column as a news list. onCreateView resets state with init and starts
 * RequestListNewsTask, which fetches XhNews items for MyApplication.verson. The task fills lsnews
 * and the parallel arrays imageUrls, titles, contents, dates and ids, where index i in each array
 * describes the same item. onPostExecute then attaches ItemAdapter and an item-click handler that
 * opens NewsDisplayActivity for the tapped position. The adapter picks one of two row layouts from
 * each item's show type and loads row images through imageLoader, fading in an image the first
 * time it is shown.
 */
package com.drarivel.newsagency.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.drarivel.newsagency.bean.XhNews;
import com.drarivel.newsagency.proxy.UserMobileServiceProxy;
import com.drarivel.util.BaseListViewFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FragmentDefaultMain extends BaseListViewFragment implements
		View.OnClickListener {
	int page, positionListView;
	/**
	 * Must stay in the same order as the arrays, because the adapter and the click handler use one
	 * position index for both.
	 */
	private ArrayList<XhNews> lsnews = new ArrayList<XhNews>();

	String[] columnIds;
	String[] showTypes;
	String[] imageUrls;
	String[] titles;
	String[] contents;
	String[] dates;
	String[] ids;
	String columnId, showType, remark, type;
	boolean isend;
	DisplayImageOptions options;
	LayoutInflater inflater;

	/**
	 * Empty arrays make getCount return 0, so the list shows no rows until the task replaces them.
	 */
	private void init() {
		columnIds = new String[0];
		showTypes = new String[0];
		imageUrls = new String[0];
		titles = new String[0];
		contents = new String[0];
		dates = new String[0];
		ids = new String[0];
		lsnews.clear();
		isend = true;
		page = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.activity_main, container, false);
		listView = (ListView) v.findViewById(R.id.list_new_home1);
		// Uses the launcher icon while loading, for an empty URI and on failure, caches in memory
		// and on disk, and rounds corners with radius 20.
		options = new DisplayImageOptions.Builder()
				.showStubImage(gaf.mobile.R.drawable.ic_launcher)
				.showImageForEmptyUri(gaf.mobile.R.drawable.ic_launcher)
				.showImageOnFail(gaf.mobile.R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		init();
		new RequestListNewsTask().execute();
		return v;
	}

	@Override
	public void onClick(View v) {

	}

	class RequestListNewsTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... arg0) {
			try {
				XhNews[] mXhNews = MyApplication.serverProxy
						.getHomeColumn(String.valueOf(MyApplication.verson));
				// A null answer leaves the arrays as init set them, so the list stays empty.
				if (mXhNews != null) {
					int m = 0;
					imageUrls = new String[mXhNews.length];
					titles = new String[mXhNews.length];
					contents = new String[mXhNews.length];
					dates = new String[mXhNews.length];
					ids = new String[mXhNews.length];
					for (int i = 0; i < mXhNews.length; i++) {
						lsnews.add(mXhNews[i]);
						// m stays 0, so every index is just i; the image URL is host_url_image
						// followed by the item's pic value.
						imageUrls[i + m] = UserMobileServiceProxy.host_url_image
								+ mXhNews[i].getPic();
						titles[i + m] = mXhNews[i].getTitle();
						// Content longer than 30 characters is cut to its first 29 characters plus
						// "...", so 40 characters become 32; null or shorter content is stored
						// unchanged.
						if ((mXhNews[i].getContent() != null)
								&& (mXhNews[i].getContent().length() > 30))
							contents[i + m] = mXhNews[i].getContent()
									.substring(0, 30 - 1) + "...";
						else
							contents[i + m] = mXhNews[i].getContent();
						// Splits the add-time text into 4, 2 and 2 digits joined by '-', then 2, 2
						// and 2 joined by ':'. For example, "11112233445566" becomes "1111-22-33
						// 44:55:66". Text shorter than 14 characters throws, and that ends the
						// whole task with the error result.
						String tempStr = mXhNews[i].getAddTime().toString();
						tempStr = tempStr.substring(0, 4) + "-"
								+ tempStr.substring(4, 6) + "-"
								+ tempStr.substring(6, 8) + " "
								+ tempStr.substring(8, 10) + ":"
								+ tempStr.substring(10, 12) + ":"
								+ tempStr.substring(12, 14);
						dates[i + m] = tempStr;
						ids[i + m] = mXhNews[i].getId().toString();
					}
				}
				return null;
			} catch (Throwable e) {
				e.printStackTrace();
				// When the result is non-null, onPostExecute does nothing, so no adapter is set
				// and the list stays empty.
				return "网络错误，请稍候重试";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				options = new DisplayImageOptions.Builder()
				.showStubImage(gaf.mobile.R.drawable.ic_launcher)
				.showImageForEmptyUri(gaf.mobile.R.drawable.ic_launcher)
				.showImageOnFail(gaf.mobile.R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
				((ListView) listView).setAdapter(new ItemAdapter());
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The title comes from the array, but the full untruncated content comes
						// from lsnews.
						Intent intent = new Intent(getActivity(), NewsDisplayActivity.class);
						intent.putExtra("ids", ids[position]);
						intent.putExtra("xmlids", lsnews.get(position).getFileName());
						intent.putExtra("newsTitle", titles[position]);
						intent.putExtra("contents", lsnews.get(position).getContent());
						startActivity(intent);
					}
				});
			}
		}
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by every listener and thread; a URI fades in
		 * over 500 ms only the first time it loads while the process lives.
		 */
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
			// The row count comes from imageUrls, which the task sized to the fetched item count.
			return imageUrls.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {

			// BaseAdapter's default of 0 remains when the show type cannot be parsed. A show type
			// of "1" maps to 0, "2" maps to 1 and null maps to 1.
			int rs = super.getItemViewType(position);
			try {
				String showType = lsnews.get(position).getShowType();
				// view types must lie in 0..getViewTypeCount()-1; a missing show type uses the second layout
				rs = showType == null ? 1 : Integer.parseInt(showType) - 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("getItemViewType::" + position + " is " + rs);
			return rs;

		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// Chooses the layout: null gives 2, otherwise the parsed show type; a parse failure
			// keeps 1.
			int type = 1;
			try {
				if (lsnews.get(position).getShowType() == null) {
					type = 2;
				} else {
					type = Integer
							.parseInt(lsnews.get(position).getShowType());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (view == null) {
				// Any type other than 1 or 2 inflates nothing, so view stays null and null is
				// returned.
				switch (type) {
				case 1:
					try {
						view = inflater.inflate(
								R.layout.item_list_image_news2, parent, false);
						holder = new ViewHolder();
						holder.text = (TextView) view
								.findViewById(R.id.news_title2);
						holder.image = (ImageView) view
								.findViewById(R.id.list_image_news2);
						view.setTag(holder);
						holder.text.setText(titles[position]);
						imageLoader.displayImage(imageUrls[position],
								holder.image, options, animateFirstListener);
					} catch (Exception e) {
						e.printStackTrace();
						// A failure while building the row returns null instead of a view.
						return null;
					}
					break;
				case 2:
					try {
						view = inflater.inflate(
								R.layout.item_list_image_news, parent, false);
						holder = new ViewHolder();
						holder.text = (TextView) view
								.findViewById(R.id.news_title);
						holder.text2 = (TextView) view
								.findViewById(R.id.news_content);
						holder.text3 = (TextView) view
								.findViewById(R.id.news_time);
						holder.image = (ImageView) view
								.findViewById(R.id.list_image_news);
						view.setTag(holder);
						holder.text.setText(titles[position]);
						holder.text2.setText(contents[position]);
						holder.text3.setText(dates[position]);
						imageLoader.displayImage(imageUrls[position],
								holder.image, options, animateFirstListener);
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
					break;

				}

			} else {
				try {
					holder = (ViewHolder) view.getTag();
					// a recycled row still shows the old item; bind the current one
					holder.text.setText(titles[position]);
					// Only the layout for type 2 fills text2 and text3; the holder for type 1 has
					// just the title and image.
					if (holder.text2 != null) {
						holder.text2.setText(contents[position]);
						holder.text3.setText(dates[position]);
					}
					imageLoader.displayImage(imageUrls[position],
							holder.image, options, animateFirstListener);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			return view;
		}

		private class ViewHolder {
			public TextView text;
			public TextView text2;
			public TextView text3;
			public ImageView image;
		}
	}

}
