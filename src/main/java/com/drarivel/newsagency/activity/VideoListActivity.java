/*
 * Loads a video list on a background thread and shows it as a grid of thumbnails and names. A tap
 * resolves that entry's playable URL on a second thread, then starts VideoDisplayActivity with the
 * URL under "real_video_url". Each worker reports through its own handler: what 1 means success
 * and 2 means failure, which shows a toast. The list worker fills three parallel arrays before it
 * sends 1, and the grid reads them only after that message arrives. A non-cancelable spinner
 * covers each wait and is cancelled from the worker thread.
 */
package com.drarivel.newsagency.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.valleno.newsagency.MyApplication;
import com.valleno.newsagency.R;
import com.drarivel.util.GridViewAdapter;
import com.drarivel.util.VideoCollect;

import java.util.List;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class VideoListActivity extends Activity {

	private GridViewAdapter mGridViewAdapter;
	private ProgressDialog mypDialog1, mypDialog2;
	/**
	 * The three arrays share one index per video: thumbnail, page URL and name.
	 */
	private String[] img_url = null;
	private String[] vedio_url = null;
	private String[] vedio_name = null;

	/**
	 * Created during construction on the main thread with no looper argument, so it binds to the
	 * main looper and its callbacks may touch views.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				loadVedioGrid();
			} else if (msg.what == 2) {
				Toast.makeText(VideoListActivity.this, "查询失败!", Toast.LENGTH_LONG).show();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler mHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Bundle bldata = msg.getData();
				// The bundle holds the single "real_video_url" entry that VedioUrlThread packed.
				Intent intent = new Intent(VideoListActivity.this, VideoDisplayActivity.class);
				intent.putExtras(bldata);
				startActivity(intent);
			} else if (msg.what == 2) {
				Toast.makeText(VideoListActivity.this, "查询失败!", Toast.LENGTH_LONG).show();
			}
		}
	};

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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		mypDialog1 = new ProgressDialog(this);
		mypDialog2 = new ProgressDialog(this);
		progressWait();
		queryVedioList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.video_list, menu);
		return true;
	}

	private void loadVedioGrid() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		GridView mGridView = (GridView) findViewById(R.id.gridView1);
		mGridViewAdapter = new GridViewAdapter(this, 0, img_url, mGridView, vedio_name);
		// Screens wider than 500 pixels get three columns. Narrower ones keep the column count
		// from the layout.
		if (displayMetrics.widthPixels > 500) {
			mGridView.setNumColumns(3);
		}
		mGridView.setAdapter(mGridViewAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				progressWait2();
				// The grid position indexes vedio_url, matching the order of img_url and
				// vedio_name given to the adapter.
				VedioUrlThread query_vedio_url = new VedioUrlThread(vedio_url[position]);
				query_vedio_url.start();
			}
		});
	}

	private void queryVedioList() {
		VedioListThread query_vedio_list = new VedioListThread();
		query_vedio_list.start();
	}

	private void progressWait() {
		/** 设置进度条风格，风格为圆形，旋转的 */
		mypDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		/** 设置ProgressDialog 标题 */
		mypDialog1.setTitle("视频列表");
		/** 设置ProgressDialog 提示信息 */
		mypDialog1.setMessage("视频列表\n加载中");
		/** 设置ProgressDialog 标题图标 */
		mypDialog1.setIcon(null);
		/** 设置ProgressDialog 的进度条是否不明确 */
		mypDialog1.setIndeterminate(false);
		/** 设置ProgressDialog 是否可以按退回按键取消 */
		mypDialog1.setCancelable(false);
		/** 让ProgressDialog显示 */
		mypDialog1.show();
	}

	private void progressWait2() {
		/** 设置进度条风格，风格为圆形，旋转的 */
		mypDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		/** 设置ProgressDialog 标题 */
		mypDialog2.setTitle("准备播放");
		/** 设置ProgressDialog 提示信息 */
		mypDialog2.setMessage("请等待");
		/** 设置ProgressDialog 标题图标 */
		mypDialog2.setIcon(null);
		/** 设置ProgressDialog 的进度条是否不明确 */
		mypDialog2.setIndeterminate(false);
		/** 设置ProgressDialog 是否可以按退回按键取消 */
		mypDialog2.setCancelable(false);
		/** 让ProgressDialog显示 */
		mypDialog2.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter exists only after a successful list load, so it is null when the activity
		// closes early or the query failed.
		if (mGridViewAdapter != null) {
			mGridViewAdapter.cancelAllTasks();
		}
	}

	class VedioListThread extends Thread {

		private List<VideoCollect.videoObject> list_vedio = null;

		public VedioListThread() {
		}

		/**
		 * Any exception also cancels the spinner and reports failure, so the dialog never stays
		 * up.
		 */
		public void run() {
			try {
				int int_result = queryProcess();
				mypDialog1.cancel();
				mHandler1.sendEmptyMessage(int_result);
			} catch (Exception e) {
				mypDialog1.cancel();
				mHandler1.sendEmptyMessage(2);
			}
		}

		private int queryProcess() {
			// Stays 2 when the list is null, empty or throws. For example, zero videos leave the
			// arrays null and show the failure toast.
			int int_result = 2;
			try {
				VideoCollect v_collect = new VideoCollect();
				list_vedio = v_collect.get_vedio_list();
				if (list_vedio != null && list_vedio.size() > 0) {
					// The arrays are replaced only on a non-empty result, so a failed query leaves
					// them as they were.
					img_url = new String[list_vedio.size()];
					vedio_url = new String[list_vedio.size()];
					vedio_name = new String[list_vedio.size()];
					for (int i = 0; i < list_vedio.size(); i++) {
						VideoCollect.videoObject vobj = list_vedio.get(i);
						img_url[i] = vobj.v_img;
						vedio_url[i] = vobj.v_url;
						vedio_name[i] = vobj.v_name;
					}
					int_result = 1;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return int_result;
		}
	}

	class VedioUrlThread extends Thread {

		private String vedio_url = null;
		private String real_video_url = null;

		public VedioUrlThread(String vedio_url) {
			this.vedio_url = vedio_url;
		}

		/**
		 * A failed lookup sends 2 through the handler. On success the URL travels in a bundle to
		 * the main thread.
		 */
		public void run() {
			try {
				int int_result = queryProcess();
				if (int_result == 1) {
					Message msg = new Message();
					msg.what = 1;
					Bundle bldata = new Bundle();
					bldata.putSerializable("real_video_url", real_video_url);
					msg.setData(bldata);
					mHandler2.sendMessage(msg);
				} else {
					mHandler2.sendEmptyMessage(int_result);
				}
			} catch (Exception e) {
				mHandler2.sendEmptyMessage(2);
			}
			// Runs on every path after the message is posted, so the spinner closes whether or not
			// playback starts.
			mypDialog2.cancel();
		}

		private int queryProcess() {
			int int_result = 2;
			try {
				VideoCollect video_collect = new VideoCollect();
				real_video_url = video_collect.get_vedio_url(vedio_url);
				// Any returned value, including null, counts as success. Only an exception leaves
				// the result at 2.
				int_result = 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return int_result;
		}
	}
}
