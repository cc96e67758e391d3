/*
 * Opens a web page described by the launching intent: title, url and an optional share model. Both
 * the title-bar back button and the hardware back key step back through the WebView's history
 * before the screen closes.
 */
package com.alletor.refresh.web;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alletor.app.AWebActivity;
import com.alletor.app.BaseApp;
import com.alletor.app.model.ShareModel;
import com.alletor.app.util.StringUtil;
import com.alletor.refresh.R;

/**
 * 描述：  公用的web详情 支持分享
 */
public class PublicWebDetail extends AWebActivity {
    public static final String TAG = PublicWebDetail.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_web_v);
    }

    @Override
    public void doGetBundleData() {
        super.doGetBundleData();
        // A missing "shareModel" extra leaves shareModel null. HelpListActivity sends only "title"
        // and "cur_url".
        titleStr = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("cur_url");
        shareModel = (ShareModel) getIntent().getSerializableExtra("shareModel");
    }

    @Override
    public void initData() {
        super.initData();
        // This falls back to a fixed title when the caller sent none.
        if (StringUtil.empty(titleStr)) {
            navTitleTv.setText("详情");
        }
    }

    @Override
    protected void leftBtnClick(View v) {
        exitCurActivity();
    }

    /**
     * The screen closes through BaseApp.exitActivity(TAG) only when the WebView has no earlier
     * page to return to.
     */
    public void exitCurActivity() {
        if (mWebView.canGoBack()) {// 如果web页面有上一级，直接退到上一级
            mWebView.goBack();
        } else {
            BaseApp.exitActivity(TAG);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Other keys, and the back key when there is no history, go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && mWebView.canGoBack()) {
            mWebView.goBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
