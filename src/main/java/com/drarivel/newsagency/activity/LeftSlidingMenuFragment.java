/*
 * Shows the first-level columns from MyApplication as a grid of titled images. A tap sends a
 * column-click behavior to the server in the background and opens the screen for that column. If
 * the column's second-level list holds exactly one entry, that entry is opened directly by its
 * type: news list or slides, pictures, video or external link. Otherwise a tabbed second-level
 * screen starts and the host activity is finished. The adapter reads first_columns by position and
 * the tap handler indexes second_columns by the same position, so the two must stay aligned.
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
import com.drarivel.newsagency.proxy.UserMobileServiceProxy;
import com.drarivel.util.BaseListViewFragment;
import com.drarivel.util.BehaviorManager;
import com.drarivel.util.SHA1;
import com.drarivel.util.VersionManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.security.SecureRandom;

import org.xinhua.analytics.analytics.AnalyticsAgent;
import org.xinhua.analytics.analytics.BeHaviorInfo;

public class LeftSlidingMenuFragment extends BaseListViewFragment implements View.OnClickListener
{


	LayoutInflater inflater;
	DisplayImageOptions options;
	/**
	 * Holds the four signing values in sorted order after getSort runs; startLonePagerActivity
	 * concatenates them in this order.
	 */
	static List<String> list;//存放要排序的字段
	static String paramId = "";
	static String timeStamp = "";
	static String randomNum = "";
	static String paramKey = "";

	/**
	 * Copies the current four static values into a fixed-size list and sorts it in descending
	 * string order, so the hash input does not depend on parameter order; for example a value
	 * starting with 'r' sorts ahead of one starting with a digit.
	 */
	public static void getSort(){
		list = Arrays.asList(paramId,timeStamp,randomNum,paramKey);
		Collections.sort(list,Collections.reverseOrder());//排序
	}

	public static String getCharacter(int strlong) {//获取长度为strlong的随机字符串
		String str = "";
		Random random = new SecureRandom();
		for (int i = 0; i < strlong; i++) {
			int j = random.nextInt(2);// 随机选择大写或小写字母
			int s = j % 2 == 0 ? 65 : 97;
			j = random.nextInt(26) + s;
			str = str + (char) j;
		}
		return str;
	}

	/**
	 * Appends strlong digits, each drawn separately from SecureRandom, so leading zeros are kept;
	 * getNumber(6) can return "042917". A strlong of zero or less returns an empty string.
	 */
	public static String getNumber(int strlong) {//获取长度为strlong的随机数字
		String str = "";
		Random random = new SecureRandom();
		for (int i = 0; i < strlong; i++) {
			str = str + random.nextInt(10);
		}
		return str;
	}
	
	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup container, Bundle savedInstanceState)
	{
		inflater = _inflater;
		View view = inflater.inflate(R.layout.activity_menu, container, false);
		// The launcher icon is shown while loading, for an empty URI and on failure; bitmaps are
		// cached in memory and on disc and decoded as RGB_565, at two bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showStubImage(gaf.mobile.R.drawable.ic_launcher)
				.showImageForEmptyUri(gaf.mobile.R.drawable.ic_launcher)
				.showImageOnFail(gaf.mobile.R.drawable.ic_launcher).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// listView is inherited from BaseListViewFragment, so it is cast to GridView to attach the
		// adapter.
		listView = (GridView) view.findViewById(R.id.gridview_menu);
		((GridView) listView).setAdapter(new ImageAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{

					// The tapped column's id is the behavior object.
					new RequestUserBehaviorTask().execute(MyApplication.first_columns[position].getId().toString());
					// The behavior report is not awaited, so navigation starts at once. Only a
					// list of size exactly one opens directly; any other size, empty included,
					// goes to the tabbed screen.
					if(MyApplication.second_columns.get(position).size() == 1){
						//单页栏目
						startLonePagerActivity(position);
					}else{
						//二级栏目
						startImagePagerActivity(position);
					}
				}
			});
		return view;

	}

	@Override
	public void onClick(View arg0)
	{

	}
	
	/**
	 * Logs a COLUMNCLICK analytics event using the same id remap as the server report: ids under
	 * 1000 get 9000 added, so 12 becomes 9012 while 1500 stays 1500. It then starts
	 * SecondColumnTabActivity with the raw id, title and position and finishes the host activity.
	 * A non-numeric id makes Long.valueOf throw NumberFormatException.
	 */
	private void startImagePagerActivity(int position) {
		String id = MyApplication.first_columns[position].getId().toString();
		Long colid = Long.valueOf(id);
		if (colid < 1000) {
			colid += 9000;
		}

		BeHaviorInfo beHaviorInfo = new BeHaviorInfo();
		beHaviorInfo.setOperateType(BehaviorManager.COLUMNCLICK);
		beHaviorInfo.setOperateObjID(colid.toString());
		AnalyticsAgent.setEvent(getActivity(), beHaviorInfo);
		
		Intent intent = new Intent(getActivity(), SecondColumnTabActivity.class);
		intent.putExtra("columnId", MyApplication.first_columns[position].getId().toString());
		intent.putExtra("columnName",MyApplication.first_columns[position].getTitle());
		intent.putExtra("position", position);
		
        startActivity(intent);
        getActivity().finish();
	}

	/**
	 * Reports the column click to the server off the main thread. onPostExecute ignores the
	 * returned message, so a failure appears only in the log.
	 */
	class RequestUserBehaviorTask extends AsyncTask<String, Void, String>
	{

		@Override
		protected String doInBackground(String... params)
		{
			String errorMsg = null;
			try
			{
				String id = params[0];
				// Any Throwable, including a NumberFormatException from a non-numeric id, is
				// caught below and becomes the returned message.
				Long colid = Long.valueOf(id);
	            if(colid < 1000)
	            {
	            	colid += 9000;
	            }
				MyApplication.serverProxy.userbehavior(BehaviorManager.COLUMNCLICK, String.valueOf(colid));
			} catch (Throwable e)
			{
				e.printStackTrace();
				errorMsg = "网络错误，请稍候重试";
			}

			return errorMsg;
		}

		@Override
		protected void onPostExecute(String result)
		{

		}

	}

	/**
	 * Fades in an image only the first time its URI loads successfully. The URI list is static and
	 * synchronized, so it is shared by every adapter instance and grows by one entry for each new
	 * URI.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener
	{

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage)
		{
			if (loadedImage != null)
			{
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay)
				{
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Supplies one grid cell per first-level column. getItem returns null, so callers work from
	 * the position instead.
	 */
	public class ImageAdapter extends BaseAdapter
	{
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount()
		{
			// A null column array gives an empty grid rather than a crash.
			return MyApplication.first_columns == null ? 0
					: MyApplication.first_columns.length;
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			final ViewHolder holder;
			// A new cell has its views looked up once and stored in its tag; a recycled cell reads
			// them back from the tag.
			if (convertView == null)
			{
				view = inflater.inflate(R.layout.item_grid_image, parent,
						false);
				holder = new ViewHolder();
				holder.text = (TextView) view.findViewById(R.id.textView_sub);
				holder.image = (ImageView) view.findViewById(R.id.image_sub);
				view.setTag(holder);
			} else
			{
				holder = (ViewHolder) view.getTag();
			}
			// Null entries are skipped, and the cell keeps whatever it currently shows.
			if (MyApplication.first_columns[position] != null)
			{
				holder.text.setText(MyApplication.first_columns[position].getTitle());
				// The image URL is the proxy's host prefix plus the column's pic path; imageLoader
				// is inherited.
				imageLoader.displayImage(
						UserMobileServiceProxy.host_url_image
								+ MyApplication.first_columns[position].getPic(),
						holder.image, options, animateFirstListener);
				
			}
			return view;
		}

		private class ViewHolder
		{
			public ImageView image;
			public TextView text;
		}

	}
	
	/**
	 * Dispatches on the type of the column's only second-level entry. For news, remark "01" opens
	 * NewsListActivity and any other remark opens NewsSlideActivity. Pictures go to
	 * PictureListActivity, video to VideoListActivity with no extras, and external links to
	 * WailianActivity. A type matching none of the four does nothing, and the host activity is
	 * never finished here.
	 */
	private void startLonePagerActivity(int position) {
		if(MyApplication.second_columns.get(position).get(0).getTypes().equals(VersionManager.type_news))//文本新闻列表
		{
			if(MyApplication.second_columns.get(position).get(0).getRemark().equals("01")){
				//多新闻列表
				Intent intent = new Intent().setClass(getActivity(),
						NewsListActivity.class);
				intent.putExtra("columnId", MyApplication.second_columns.get(position).get(0).getId().toString());
				intent.putExtra("remark", MyApplication.second_columns.get(position).get(0).getRemark());
				intent.putExtra("isAlone", "true");
				startActivity(intent);
			}else{
				//单新闻列表
				Intent intent = new Intent().setClass(getActivity(),
						NewsSlideActivity.class);
				intent.putExtra("columnId", MyApplication.second_columns.get(position).get(0).getId().toString());
				intent.putExtra("remark", MyApplication.second_columns.get(position).get(0).getRemark());
				intent.putExtra("isAlone", "true");
				startActivity(intent);
			}
			
		}
		else if(MyApplication.second_columns.get(position).get(0).getTypes().equals(VersionManager.type_picture))//图片列表
		{
			Intent intent = new Intent().setClass(getActivity(),
					PictureListActivity.class);
			intent.putExtra("columnId", MyApplication.second_columns.get(position).get(0).getId().toString());
			intent.putExtra("type", MyApplication.second_columns.get(position).get(0).getTypes());
			intent.putExtra("islone", "true");
			startActivity(intent);
		}
		else if(MyApplication.second_columns.get(position).get(0).getTypes().equals(VersionManager.type_video))//视频列表
		{
			Intent intent = new Intent().setClass(getActivity(),
					VideoListActivity.class);
			startActivity(intent);
		}
		else if(MyApplication.second_columns.get(position).get(0).getTypes().equals(VersionManager.type_wailian))//外链接
		{
			// One specific title gets a signed URL: app id, current milliseconds, "rnd" plus six
			// digits and the param key are sorted, joined and SHA-1 hashed into myEncrypt. The key
			// itself is left out of the query string.
			if(MyApplication.second_columns.get(position).get(0).getTitle().equals("新华发布")){
				paramId = MyApplication.appID;
				timeStamp = String.valueOf(System.currentTimeMillis());
				randomNum = "rnd" + getNumber(6);
	            paramKey = MyApplication.paramKey;
	            getSort();
	            // The values must be joined in sorted order, because the hash is computed over
	            // exactly this string.
	            String input = list.get(0)+list.get(1)+ list.get(2)+ list.get(3);
	    	    String myEncrypt = SHA1.SHA1Digest(input);
	    	    String url = "http://open.newsportal.example/open/index?paramId="+paramId+"&timeStamp="+timeStamp+"&randomNum="+randomNum
	    	    	+"&myEncrypt="+myEncrypt+"&clientWidth=&clientHeight=";
				Intent intent = new Intent().setClass(getActivity(),
						WailianActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", "新华发布");
				startActivity(intent);
			}else{
				// Any other link uses the stored URL unchanged; a null URL shows a toast and opens
				// nothing.
				if(MyApplication.second_columns.get(position).get(0).getUrl() != null){//有链接
					Intent intent = new Intent().setClass(getActivity(),
							WailianActivity.class);
					intent.putExtra("url", MyApplication.second_columns.get(position).get(0).getUrl());
					intent.putExtra("title", MyApplication.second_columns.get(position).get(0).getTitle());
					startActivity(intent);
				}else{
					Toast.makeText(getActivity(), "当前栏目没有设置链接!", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	


}
