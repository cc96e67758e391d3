/*
 * Receives the payment result from the WeChat API, republishes it as a WxResponseEvent on the
 * default EventBus, and closes; it sets no layout of its own.
 */
package com.alletor.refresh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alletor.app.util.Log;
import com.alletor.app.util.wx.WxUtil;
import com.alletor.refresh.event.WxResponseEvent;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信支付结果回调：把结果以 WxResponseEvent 发到 EventBus（GoodPayActivity、PayUtil 接收）后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	public static final String TAG = "WXPayEntryActivity";
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, WxUtil.APP_ID);
		// An intent the API can't handle has no result to forward, so the screen just closes.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that getIntent matches the intent being handled when the activity is reused.
		setIntent(intent);
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onResp errCode = " + resp.errCode);
		EventBus.getDefault().post(new WxResponseEvent(resp));
		finish();
	}
}
