// Stand-in for the WeChat SDK (pay only): only the members this app calls. It pays nothing: a pay request answers "user cancelled" unless a test calls WXAPIFactory.answerPaidForTests(true).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}
