/*
 * Shows one tab for each sub-column of a parent column. The parent is chosen by the "position"
 * extra, which indexes MyApplication.second_columns. Each tab hosts an activity picked by the
 * column's type (news slide or list, picture, video or link), and its id is "tab" plus the
 * column's index in that list. Switching tabs records a column-click analytics event carrying the
 * column id padded to four digits. The back key and both title-bar buttons start
 * MainFragmentActivity and finish this one. Lifecycle analytics calls run only while
 * MyApplication.useSDK is set.
 */
package com.drarivel.newsagency.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.valleno.newsagency.MyApplication;
import com.valleno.newsagency.R;
import com.drarivel.newsagency.bean.XhColumn;
import com.drarivel.util.BehaviorManager;
import com.drarivel.util.VersionManager;

import java.util.ArrayList;

import org.xinhua.analytics.analytics.AnalyticsAgent;
import org.xinhua.analytics.analytics.BeHaviorInfo;

public class SecondColumnTabActivity extends TabActivity implements OnTabChangeListener{

	
	TextView txt1;
	
	TabHost tabHost;
	ImageButton imageButton_left_top,imageButton_right_top;
	TextView header_text_top;
	String columnId,columnName;
	
	int position;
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

		// The window feature must be requested before setContentView, and setFeatureInt must come
		// after it, to install top_main as the custom title bar.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
		setContentView(R.layout.activity_second_column_tab);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top_main);
		 
		tabHost = getTabHost();  
		
		// The listener reads the position field, which is assigned below before any tab is added.
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				
				// tab ids are "tab" followed by the column index
				String tabIndex=tabId.substring(3);
				// For example, "tab2" gives the substring "2", which selects the third column of
				// the list. Tab ids use the loop index even when a column of an unmatched type
				// adds no tab, so an id always points at its own column.
				XhColumn column=MyApplication.second_columns.get(position).get(Integer.valueOf(tabIndex));
				// Both branches currently build the same COLUMNCLICK event, so the column type
				// only chooses the branch.
				if(column.getTypes().equals(VersionManager.type_wailian)){
					String colId = "";
					// Unboxing this Long in the comparisons below throws if the column has no id.
					Long colsid = column.getId();
					// Left-pads the column id to four digits for the analytics event. For example,
					// 7 becomes "0007" and 42 becomes "0042". An id of 1000 or more stays as it is.
					if(colsid < 10){
						colId = "000" + colsid.toString();
					}
					else if(colsid < 100){
						colId = "00" + colsid.toString();
					}
					else if(colsid < 1000){
						colId = "0" + colsid.toString();
					}
					else{
						colId = colsid.toString();
					}
					BeHaviorInfo beHaviorInfo = new BeHaviorInfo();
					beHaviorInfo.setOperateType(BehaviorManager.COLUMNCLICK);
					beHaviorInfo.setOperateObjID(colId);
					AnalyticsAgent.setEvent(SecondColumnTabActivity.this, beHaviorInfo);
				}
				else{
					String colId = "";
					Long colsid = column.getId();
					if(colsid < 10){
						colId = "000" + colsid.toString();
					}
					else if(colsid < 100){
						colId = "00" + colsid.toString();
					}
					else if(colsid < 1000){
						colId = "0" + colsid.toString();
					}
					else{
						colId = colsid.toString();
					}
					BeHaviorInfo beHaviorInfo = new BeHaviorInfo();
					beHaviorInfo.setOperateType(BehaviorManager.COLUMNCLICK);
					beHaviorInfo.setOperateObjID(colId);
					AnalyticsAgent.setEvent(SecondColumnTabActivity.this, beHaviorInfo);
				}
			
			
			}
		});
		
		
		
		
		
		Intent intent =getIntent(); 
		// getExtras returns null if the activity was started without extras, and the next line
		// would then throw. A missing "position" reads as 0.
		Bundle bundle=intent.getExtras();
		columnId=bundle.getString("columnId");
		columnName=bundle.getString("columnName");
		position=bundle.getInt("position");
		// Throws if position is past the end of the list. An empty list adds no tabs, and only the
		// title is set.
		ArrayList<XhColumn> cols=MyApplication.second_columns.get(position);
		if(cols.size()!=0)
		{			
			for(int i=0;i< cols.size();i++)
			{
				// The indicator is inflated against the tab widget for its layout params but is
				// not attached. addTab attaches it.
				RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.top_tab_indicator, tabHost.getTabWidget(), false);
				txt1 = (TextView) relativeLayout.findViewById(R.id.title); 
				txt1.setText(cols.get(i).getTitle());
				if(cols.get(i).getTypes().equals(VersionManager.type_news)){	
					// News columns open the slide view only when the remark is "02", and the
					// news list otherwise.
					if(cols.get(i).getRemark().equals("02"))
					{	
						Intent xt = new Intent().setClass(this, NewsSlideActivity.class);
						xt.putExtra("columnId",cols.get(i).getId().toString());
						xt.putExtra("columnName", cols.get(i).getTitle());
						xt.putExtra("remark", cols.get(i).getRemark());
					    // Only the slide activity receives the remark. The list, picture and video
					    // tabs receive the type instead.
					    TabSpec spec1 = tabHost.newTabSpec("tab"+String.valueOf(i)).setIndicator(relativeLayout).setContent(xt); 
					           //绑定到tabHost去
					     tabHost.addTab(spec1);
					     // Resetting to tab 0 after each add keeps the first column selected
					     // however many tabs follow.
					     tabHost.setCurrentTab(0);
						
					}else {
						Intent xt = new Intent().setClass(this, NewsListActivity.class);
						xt.putExtra("columnId",cols.get(i).getId().toString());
						xt.putExtra("columnName", cols.get(i).getTitle());
						xt.putExtra("type", cols.get(i).getTypes());
					    TabSpec spec1 = tabHost.newTabSpec("tab"+String.valueOf(i)).setIndicator(relativeLayout).setContent(xt); 
					           //绑定到tabHost去
					     tabHost.addTab(spec1);
					     tabHost.setCurrentTab(0);
					}	
				}
				else if(cols.get(i).getTypes().equals(VersionManager.type_picture)){
					Intent xt = new Intent().setClass(this, PictureListActivity.class);							
					xt.putExtra("columnId",cols.get(i).getId().toString());
					xt.putExtra("columnName", cols.get(i).getTitle());
					xt.putExtra("type", cols.get(i).getTypes());
					// The flag is passed as the string "false", not a boolean, so the receiver
					// must read it as a string.
					xt.putExtra("islone", "false");
				    TabSpec spec1 = tabHost.newTabSpec("tab"+String.valueOf(i)).setIndicator(relativeLayout).setContent(xt); 
				           //绑定到tabHost去
				     tabHost.addTab(spec1);
				     tabHost.setCurrentTab(0);
				}
				else if(cols.get(i).getTypes().equals(VersionManager.type_video)){
					Intent xt = new Intent().setClass(this, VideoListActivity.class);	
					xt.putExtra("columnId",cols.get(i).getId().toString());
					xt.putExtra("columnName", cols.get(i).getTitle());
					xt.putExtra("type", cols.get(i).getTypes());
				    TabSpec spec1 = tabHost.newTabSpec("tab"+String.valueOf(i)).setIndicator(relativeLayout).setContent(xt); 
				           //绑定到tabHost去
				     tabHost.addTab(spec1);
				     tabHost.setCurrentTab(0);
				}
				else if(cols.get(i).getTypes().equals(VersionManager.type_wailian)){
					// Link columns load their own URL in WailianActivity2, with the title
					// passed as "title".
					Intent xt = new Intent().setClass(this, WailianActivity2.class);
					xt.putExtra("columnId",cols.get(i).getId().toString());
					xt.putExtra("type", cols.get(i).getTypes());
					xt.putExtra("url", cols.get(i).getUrl());
					xt.putExtra("title", cols.get(i).getTitle());
				    TabSpec spec1 = tabHost.newTabSpec("tab"+String.valueOf(i)).setIndicator(relativeLayout).setContent(xt); 
				           //绑定到tabHost去
				     tabHost.addTab(spec1);
				     tabHost.setCurrentTab(0);
				}			
			}
		}
		
		// The left and right title buttons act alike: each returns to the main screen and closes
		// this one.
		imageButton_left_top=(ImageButton)findViewById(R.id.imageButton_left_top);
		imageButton_left_top.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SecondColumnTabActivity.this, MainFragmentActivity.class);
				startActivity(intent);
				SecondColumnTabActivity.this.finish();
			}
		});
		
		imageButton_right_top=(ImageButton)findViewById(R.id.imageButton_right_top);
		imageButton_right_top.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SecondColumnTabActivity.this,MainFragmentActivity.class);
				startActivity(intent);
				SecondColumnTabActivity.this.finish();
			}
		});
		
		
		header_text_top=(TextView)findViewById(R.id.header_text_top);
		// columnName comes from the extras and may be null if the caller did not supply it.
		header_text_top.setText(columnName);
		
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.second_column_tab, menu);
		return true;
	}
	
	/**
	 * The tab host in onCreate is given its own anonymous listener, so this method is not the one
	 * registered there.
	 */
	@Override
	public void onTabChanged(String tabId) {
		System.out.println(tabId);
	}
	
	private void updateTab(TabHost tabHost){
        for(int i=0;i<tabHost.getTabWidget().getChildCount();i++){
                tabHost.getTabWidget().getChildAt(i);
                TextView tv=(TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                if(tabHost.getCurrentTab()==i){
                    tv.setTextColor(android.R.color.white);
                }else{
                    tv.setTextColor(android.R.color.white);
                }
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		 
		    // Checking the repeat count means holding back launches the main screen only once.
		    if (keyCode == KeyEvent.KEYCODE_BACK 
		            && event.getRepeatCount() == 0) {
			    Intent intent = new Intent(this, MainFragmentActivity.class);
				startActivity(intent);
				SecondColumnTabActivity.this.finish();
		    }
		    // Every key other than back gets the default handling.
		    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		}
}
