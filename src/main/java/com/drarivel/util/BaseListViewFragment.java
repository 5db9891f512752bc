/*
 * A base Fragment for list screens that pauses image loading while the list scrolls or flings.
 * Each time it resumes, it attaches a fresh PauseOnScrollListener to listView, built from the
 * shared ImageLoader and the two pause flags. When MyApplication.useSDK is set, resume and pause
 * are also reported to AnalyticsAgent. The two flags are written to a Bundle under fixed keys and
 * can be read back from one.
 */
package com.drarivel.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;

import com.valleno.newsagency.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class BaseListViewFragment extends Fragment implements View.OnClickListener {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Subclasses must assign this before onResume runs, because applyScrollListener dereferences
	 * it there.
	 */
	protected AbsListView listView;

	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;

	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";

	@Override
	public void onClick(View v) {

	}

	/**
	 * The defaults here (false, true) match the field initialisers, so a bundle without these keys
	 * leaves the behaviour unchanged.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		pauseOnScroll = savedInstanceState.getBoolean(STATE_PAUSE_ON_SCROLL, false);
		pauseOnFling = savedInstanceState.getBoolean(STATE_PAUSE_ON_FLING, true);
	}

	public void onResume() {
		super.onResume();
		applyScrollListener();
		if (MyApplication.useSDK)
		{
		    AnalyticsAgent.onResume(getActivity());
		}
	}
	
	public void onPause() {
		super.onPause();
		if (MyApplication.useSDK)
		{
		    AnalyticsAgent.onPause(getActivity());
		}
	}

	/**
	 * Replaces any scroll listener already set on listView.
	 */
	private void applyScrollListener() {
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
		outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
	}
}
