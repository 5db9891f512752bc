package com.drarivel.newsagency.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.widget.MediaController;
import android.widget.VideoView;

import com.valleno.newsagency.MyApplication;
import com.valleno.newsagency.R;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * Plays the stream named by the "real_video_url" extra, with a blocking spinner until the player
 * is prepared.
 */
public class VideoDisplayActivity extends Activity {

	VideoView videoView;
	MediaController mController;
	private ProgressDialog mypDialog;

	@Override
	protected void onResume() {
		super.onResume();
		if (MyApplication.useSDK) {
			AnalyticsAgent.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (MyApplication.useSDK) {
			AnalyticsAgent.onPause(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_display);
		// The key must match the one VideoListActivity puts in the bundle.
		String video_url = (String) getIntent().getSerializableExtra("real_video_url");
		System.out.println(video_url);
		// A translucent window format is set before the video surface is used.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		mypDialog = new ProgressDialog(this);
		videoView = (VideoView) findViewById(R.id.video);
		mController = new MediaController(this);
		try {
			videoView.setVideoURI(Uri.parse(video_url));

			videoView.setMediaController(mController);
			// Links both ways so the controller can drive play, pause and seek.
			mController.setMediaPlayer(videoView);
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					// The dialog cannot be dismissed with back, so this callback or the error
					// callback is what removes it.
					mypDialog.cancel();
				}
			});
			// a stream that fails to load or prepare also takes the spinner away; the player
			// then shows its own error
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mypDialog.cancel();
					return false;
				}
			});

			// Shown before start() so the spinner is up while the stream buffers.
			progressWait();
			videoView.requestFocus();
			videoView.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.video_display, menu);
		return true;
	}

	private void progressWait() {
		/** 设置进度条风格，风格为圆形，旋转的 */
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		/** 设置ProgressDialog 标题 */
		mypDialog.setTitle(null);
		/** 设置ProgressDialog 提示信息 */
		mypDialog.setMessage("正在加载中");
		/** 设置ProgressDialog 标题图标 */
		mypDialog.setIcon(null);
		/** 设置ProgressDialog 的进度条是否不明确 */
		mypDialog.setIndeterminate(false);
		/** 设置ProgressDialog 是否可以按退回按键取消 */
		mypDialog.setCancelable(false);
		/** 让ProgressDialog显示 */
		mypDialog.show();
	}
}
