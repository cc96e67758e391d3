// Stand-in for the WeChat SDK (pay only): only the members this app calls. It pays nothing: a pay request answers "user cancelled" unless a test calls WXAPIFactory.answerPaidForTests(true).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	/** 发起支付；结果送到应用的 <包名>.wxapi.WXPayEntryActivity */
	boolean sendReq(PayReq req);

	/** 从 WXPayEntryActivity 收到的 intent 中取出结果交给 handler.onResp；intent 里没有结果时返回 false */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
