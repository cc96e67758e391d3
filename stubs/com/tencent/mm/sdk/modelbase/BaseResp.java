// Stand-in for the WeChat SDK (pay only): only the members this app calls. It pays nothing: a pay request answers "user cancelled" unless a test calls WXAPIFactory.answerPaidForTests(true).
package com.tencent.mm.sdk.modelbase;

/** 微信返回给应用的结果；errCode 0 为成功 */
public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;

	@Override
	public String toString() {
		return "BaseResp [errCode=" + errCode + ", errStr=" + errStr + "]";
	}
}
