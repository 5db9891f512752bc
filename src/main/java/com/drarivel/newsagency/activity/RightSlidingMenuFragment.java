/*
 * Builds a side-menu view with five image buttons and a version label. Login, favorites and
 * settings each start their screen and then finish the hosting activity. The mobile-zone button
 * opens a fixed URL in WailianActivity and leaves the host running. The upgrade button runs an
 * update check against the current activity.
 */
package com.drarivel.newsagency.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleno.newsagency.MyApplication;
import com.valleno.newsagency.R;
import com.drarivel.util.UpdateManager;

public class RightSlidingMenuFragment extends Fragment implements OnClickListener {
	
	ImageView imageView_login, imageView_soucang, imageView_set, imageView_yidong, imageView_shengji;
	LayoutInflater inflater;
	TextView tv_version;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		this.inflater=inflater;
	
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.activity_right, container, false);
        
        
        imageView_login=(ImageView)view.findViewById(R.id.imageView_login);
        imageView_login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
				// Finishing the host drops it from the back stack, so back from the login screen
				// does not return to this menu.
				getActivity().finish();
			}
		});
        
        imageView_soucang=(ImageView)view.findViewById(R.id.imageView_soucang);
        imageView_soucang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), FavoritesActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		});
        
        imageView_set=(ImageView)view.findViewById(R.id.imageView_set);
        imageView_set.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		});
        
        imageView_yidong=(ImageView)view.findViewById(R.id.imageView_yidong);
        imageView_yidong.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent1= new Intent().setClass(getActivity(), WailianActivity.class);
				// This one does not finish the host, so back from the web page returns here.
				intent1.putExtra("url", "http://203.0.113.34/mobile/");
				intent1.putExtra("title", "移动专区");
				startActivity(intent1);
			}
		});
        
        imageView_shengji=(ImageView)view.findViewById(R.id.imageView_shengji);
        imageView_shengji.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap builds a new UpdateManager bound to whichever activity hosts the
				// fragment at that moment.
				UpdateManager mUpdateManager=new UpdateManager(getActivity());
				mUpdateManager.checkUpdateInfo();
			}
		});
        
        tv_version=(TextView)view.findViewById(R.id.editText_version);
        // The static version string is read once, when the view is built, so a later change shows
        // only after the view is recreated.
        tv_version.setText(MyApplication.appVersion);
        
        return view;
	}

	@Override
	public void onClick(View v) {
		
	}
	 
}
