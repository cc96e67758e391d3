// Stand-in for the Alipay SDK (pay only): only the members this app calls. It pays nothing: pay() answers "user cancelled" (resultStatus 6001) unless a test calls PayTask.answerPaidForTests(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean answerPaid = false;

	/** Test-only switch: true makes every later pay() answer paid (resultStatus 9000). Nothing in the app sets it. */
	public static void answerPaidForTests(boolean paid) {
		answerPaid = paid;
	}

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 支付 orderInfo 描述的订单，返回 "resultStatus={..};memo={..};result={..}"，resultStatus 9000 为支付成功。
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (answerPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
