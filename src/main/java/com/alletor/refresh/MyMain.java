package com.alletor.refresh;

import android.content.Intent;
import android.os.Bundle;

import com.alletor.app.BaseApp;
import com.alletor.refresh.guide.GuidePage;

/**
 * 主界面：首页（侧滑菜单、广告、会员累计、洗车/加油/加气入口），即 HomeSlidingActivity 的内容。
 * 有自己的 TAG，登录成功后 LoginActivity 用 BaseApp.exitActivity(MyMain.TAG) 关掉旧的主界面。
 * 首次运行（"three_version_guide" 还不是 false）先打开引导页 GuidePage 并关掉自己，
 * 引导页的开始按钮会重新打开主界面。
 */
public class MyMain extends HomeSlidingActivity {

	public static final String TAG = MyMain.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (BaseApp.mApp.kv.getBoolean("three_version_guide", true)) {
			startActivity(new Intent(this, GuidePage.class));
			finish();
		}
	}
}
