/*
 * Base screen for lists whose pictures come from the shared ImageLoader. On each resume it puts a
 * PauseOnScrollListener on listView, which holds back loading while the list moves. It also
 * reports resume and pause to the analytics agent when useSDK is set. The two pause flags survive
 * recreation through the saved state.
 */
package com.drarivel.util;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AbsListView;

import com.valleno.newsagency.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * The Activity twin of BaseListViewFragment: subclasses set listView in onCreate.
 */
public class BaseListViewActivity extends Activity {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Subclasses must assign this before onResume runs, because applyScrollListener uses it
	 * without a null check.
	 */
	protected AbsListView listView;

	/**
	 * With these defaults, loading goes on during slow scrolls and stops during flings.
	 */
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;

	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The defaults passed here equal the field defaults, so a bundle without these keys leaves
		// the behaviour unchanged.
		pauseOnScroll = savedInstanceState.getBoolean(STATE_PAUSE_ON_SCROLL, false);
		pauseOnFling = savedInstanceState.getBoolean(STATE_PAUSE_ON_FLING, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is rebuilt on every resume, so it carries the flag values as they stand at
		// that moment.
		applyScrollListener();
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

	private void applyScrollListener() {
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
		outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
	}
}
