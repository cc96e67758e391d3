/*
 * Shows a full-screen, title-less swipe pager whose pages come from GuideFragmentAdapter, and
 * registers the activity with the app's activity manager under its simple class name.
 */
package com.alletor.refresh.guide;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.alletor.app.BaseApp;
import com.alletor.refresh.R;

public class GuideActivity extends FragmentActivity {
	public static final String TAG =GuideActivity.class.getSimpleName();
	private ViewPager mDirectionalViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so both window calls stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide_fragment_v);
		mDirectionalViewPager = (ViewPager) this.findViewById(R.id.guide_pager_v);
		mDirectionalViewPager.setAdapter(new GuideFragmentAdapter(getSupportFragmentManager()));
		BaseApp.mApp.getAppManager().putActivity(TAG, this);
		setListener();
	}
	private void setListener(){
		
	}
}
