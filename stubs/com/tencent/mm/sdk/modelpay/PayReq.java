// Stand-in for the WeChat SDK (pay only): only the members this app calls. It pays nothing: a pay request answers "user cancelled" unless a test calls WXAPIFactory.answerPaidForTests(true).
package com.tencent.mm.sdk.modelpay;

/** 调起微信支付的请求 */
public class PayReq {
	public String appId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
}
