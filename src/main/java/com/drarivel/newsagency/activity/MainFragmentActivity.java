package com.drarivel.newsagency.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valleno.newsagency.R;

/**
 * The main screen: the home columns in the middle, the column menu on the left and the user menu
 * on the right, each side shown and hidden by its title-bar button.
 */
public class MainFragmentActivity extends FragmentActivity {

	View leftMenu, rightMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title has to be requested before setContentView, which throws if it comes
		// after; the title layout is set once the content is in place.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main_fragment);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top_main);

		// commit is not immediate, so the fragments attach later; their containers exist as soon
		// as the layout is set, so the lookups below find them.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_center, new FragmentDefaultMain())
				.replace(R.id.main_left, new LeftSlidingMenuFragment())
				.replace(R.id.main_right, new RightSlidingMenuFragment()).commit();
		leftMenu = findViewById(R.id.main_left);
		rightMenu = findViewById(R.id.main_right);

		((TextView) findViewById(R.id.header_text_top)).setText(R.string.app_name);
		findViewById(R.id.imageButton_left_top).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(leftMenu, rightMenu);
			}
		});
		findViewById(R.id.imageButton_right_top).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(rightMenu, leftMenu);
			}
		});
	}

	/**
	 * Shows the menu when it is hidden and hides it when it shows; the other side closes.
	 */
	private void toggle(View menu, View other) {
		// The other side is hidden first, so at most one menu shows at a time; a second press on
		// the same button closes its menu.
		other.setVisibility(View.GONE);
		menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
