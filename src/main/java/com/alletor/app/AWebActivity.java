/*
 * Base screen that shows mUrl in a WebView with JavaScript on, titled with titleStr.
 */
package com.alletor.app;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alletor.app.model.ShareModel;
import com.alletor.refresh.R;

/**
 * 网页页面的基类：布局中的 web_v 加载 mUrl，标题显示 titleStr。
 * 子类在 doGetBundleData 中给 mUrl / titleStr / shareModel 赋值。
 */
public class AWebActivity extends MyActivity {

	protected WebView mWebView;
	protected String mUrl;
	protected String titleStr;
	protected ShareModel shareModel;

	@Override
	public void initUi() {
		super.initUi();
		mWebView = (WebView) findViewById(R.id.web_v);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面内打开
		mWebView.setWebViewClient(new WebViewClient());
	}

	@Override
	public void initData() {
		super.initData();
		// Both values are read here, after doGetBundleData has set them; the layout must contain
		// nav_title_tv, or navTitleTv is null.
		navTitleTv.setText(titleStr);
		mWebView.loadUrl(mUrl);
	}
}
