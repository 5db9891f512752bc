/*
 * Shows an about screen inside a custom title bar, setting its image from the edition value held
 * in MyApplication.verson and labelling the header "关于". When MyApplication.useSDK is true,
 * onResume and onPause report to AnalyticsAgent, so each visible session is bracketed by a resume
 * and a pause call. The back button closes the screen.
 */
package com.valleno.newsagency;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivel.util.VersionManager;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class AboutActivity extends Activity {
	
	/**
	 * Set in onCreate from the activity_about layout; the switch below decides which drawable it
	 * shows.
	 */
	ImageView imageView_about;
	ImageButton imageButton_back;
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is checked on both resume and pause, so the agent gets matched calls or none.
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
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_about);
		// Loads top_left into the custom title area. It runs after setContentView, so the header
		// view looked up later exists only from this point on.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.top_left);
		
		// Pick the about image for the configured edition
		imageView_about = (ImageView)findViewById(R.id.imageView_about);
		// Each edition constant maps to one drawable. An edition with no case leaves whatever
		// image activity_about itself declares.
		switch(MyApplication.verson){
			case VersionManager.NONGAN:
				imageView_about.setImageResource(R.drawable.about_nongan);
				break;
			case VersionManager.KUANCHENG:
				imageView_about.setImageResource(R.drawable.about_kuancheng);
				break;
			case VersionManager.FUSONG:
				imageView_about.setImageResource(R.drawable.about_fusong);
				break;
			case VersionManager.JIAOHE:
				imageView_about.setImageResource(R.drawable.about_jiaohe);
				break;
			case VersionManager.JIUTAI:
				imageView_about.setImageResource(R.drawable.about_jiutai);
				break;
			case VersionManager.JINGYU:
				imageView_about.setImageResource(R.drawable.about_jingyu);
				break;			
			case VersionManager.DONGFENG:
				imageView_about.setImageResource(R.drawable.about_dongfeng);
				break;
			case VersionManager.LIAOYUAN:
				imageView_about.setImageResource(R.drawable.about_liaoyuan);
				break;
			case VersionManager.HUNCHUN:
				imageView_about.setImageResource(R.drawable.about_hunchun);
				break;
			case VersionManager.LISHU:
				imageView_about.setImageResource(R.drawable.about_lishu);
				break;

			case VersionManager.YUSHU:
				imageView_about.setImageResource(R.drawable.about_yushu);
				break;
			case VersionManager.MEIHEKOU:
				imageView_about.setImageResource(R.drawable.about_meihekou);
				break;
			case VersionManager.WANGQING:
				imageView_about.setImageResource(R.drawable.about_wangqing);
				break;
			case VersionManager.FUYU:
				imageView_about.setImageResource(R.drawable.about_fuyu);
				break;
			case VersionManager.JIAN:
				imageView_about.setImageResource(R.drawable.about_jian);
				break;

			case VersionManager.NANGUAN:
				imageView_about.setImageResource(R.drawable.about_nanguan);
				break;
			case VersionManager.ANTU:
				imageView_about.setImageResource(R.drawable.about_antu);
				break;
			case VersionManager.TONGYU:
				imageView_about.setImageResource(R.drawable.about_tongyu);
				break;
			case VersionManager.JIANGYUAN:
				imageView_about.setImageResource(R.drawable.about_jiangyuan);
				break;
			case VersionManager.DEHUI:
				imageView_about.setImageResource(R.drawable.about_dehui);
				break;
				
			case VersionManager.SHULAN:
				imageView_about.setImageResource(R.drawable.about_shulan);
				break;
				
			case VersionManager.QIANGUO:
				imageView_about.setImageResource(R.drawable.about_qianguo);
				break;		
			case VersionManager.QIANAN:
				imageView_about.setImageResource(R.drawable.about_qianan);
				break;
			case VersionManager.NINGJIANG:
				imageView_about.setImageResource(R.drawable.about_ningjiang);
				break;
			case VersionManager.TAOBEI:
				imageView_about.setImageResource(R.drawable.about_taobei);
				break;
			
			case VersionManager.TAONAN:
				imageView_about.setImageResource(R.drawable.about_taonan);
				break;		
			case VersionManager.ZHENLAI:
				imageView_about.setImageResource(R.drawable.about_zhenlai);
				break;
			case VersionManager.DAAN:
				imageView_about.setImageResource(R.drawable.about_daan);
				break;
				

			// An unlisted edition, for example a new one, changes nothing, and no error is raised.
			default:
				break;
		}
		
		
		
		imageButton_back = (ImageButton)findViewById(R.id.imageButton_back);
		imageButton_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ends this activity, so the user returns to the screen that started it.
				finish();
			}
		});
		
		// This view comes from the top_left title layout, not from activity_about, so this lookup
		// depends on the setFeatureInt call above.
		header_text_left = (TextView)findViewById(R.id.header_text_left);
		header_text_left.setText("关于");
	}

	/**
	 * Declared after onCreate but assigned inside it, so it stays null until onCreate has run.
	 */
	TextView header_text_left;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about, menu);
		// Returning true makes the menu from R.menu.about visible.
		return true;
	}

}
