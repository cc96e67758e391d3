/*
 * Runs a full-screen guide in which a SwitchLayout holds the screens and a LinearLayout holds one
 * dot ImageView per screen, with the disabled dot marking the current screen. Tapping a dot and
 * swiping both go through setCurPoint, which keeps curSel and the dot states in step, and a dot
 * tap also snaps the pager. The start button opens MyMain and exits this page, and the back key is
 * swallowed. setCurPoint relies on pointViews, which only initUi builds.
 */
package com.alletor.refresh.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alletor.app.BaseApp;
import com.alletor.app.MyActivity;
import com.alletor.app.util.KV;
import com.alletor.app.util.Log;
import com.alletor.app.widget.SwitchLayout;
import com.alletor.refresh.MyMain;
import com.alletor.refresh.R;
import com.zm.ahedy.annotation.view.ViewInject;

public class GuidePage extends MyActivity {
	public static final String TAG="GuidePage";
	
	@ViewInject(id=R.id.gp_liner_layout)
	LinearLayout linearLayout;//图片圆点布局
	
	@ViewInject(id=R.id.gp_switch_layout)
	SwitchLayout switchLayout;
	private ImageView[] pointViews;
	
	@ViewInject(id=R.id.gdp_start_btn,click="btnClick")
	ImageButton startBtn;
	
	private int viewCount;      //默认0
	private int curSel;         //默认0
	
	private KV  kv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide_page_v);
		
		
	}
	@Override
	public void doBeforSetUI() {
		super.doBeforSetUI();
		kv=new KV(this);
		// The flag is committed as soon as the page opens, before the user reaches the start
		// button.
		kv.put("three_version_guide", false);
		kv.commit();
	}
	@Override
	public void initData() {
		super.initData();
	}
	@Override
	public void initUi() {
		// Dots are matched to screens by child index, so the dot row needs at least as many
		// ImageView children as there are screens. There must also be at least one screen, since
		// dot 0 is disabled unconditionally below.
		viewCount=switchLayout.getChildCount();
		pointViews=new ImageView[viewCount];
		for (int i = 0; i < viewCount; i++) {
			pointViews[i]=(ImageView) linearLayout.getChildAt(i);
			pointViews[i].setEnabled(true);
			pointViews[i].setOnClickListener(new MOnClickListener());
			pointViews[i].setTag(i);
		}
		curSel=0;
		pointViews[curSel].setEnabled(false);
	}
	@Override
	public void initListener() {
		switchLayout.setOnViewChangeListener(new MOnViewChangeListener());		
	}
	@Override
	public void btnClick(View v) {
		if (v==startBtn) {
			Intent intent=new Intent(this, MyMain.class);
			startActivity(intent);
			BaseApp.exitActivity(TAG);
		}
	}
	
	private class MOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int pos=(Integer) v.getTag();
			Log.d(TAG, "pos:--"+pos);
			setCurPoint(pos);
			// curSel is updated before snapping, so if the pager reports the change back,
			// onViewChange sees curSel equal to the screen and does nothing.
			switchLayout.snapToScreen(pos);
		}
	}
	private class MOnViewChangeListener implements SwitchLayout.OnViewChangeListener{
		@Override
		public void onViewChange(int screen) {
			if (screen>=0) {
				if (curSel!=screen&&screen<=viewCount-1) {
					setCurPoint(screen);
				}
			}
		}
	}
	
	private void setCurPoint(int pos){
		// With three screens, pos 3 or -1 is ignored, as is a tap on the dot already marked
		// current.
		if (pos<0||pos>viewCount-1||curSel==pos) {
			return;
		}
		pointViews[curSel].setEnabled(true);
		pointViews[pos].setEnabled(false);
		curSel=pos;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			// Returning on back-down without calling super skips the default handling that would
			// finish the activity.
			return false;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
