/*
 * Runs one payment. doPay either pays the whole amount through the chosen platform or first asks
 * BalanceHelper to hold the balance, whose reply on balanceHandler starts the platform step.
 * balanceHeld records that a hold exists, so payFailed rolls it back at most once per hold. The
 * Alipay branch reports success to the caller's handler. The WeChat branch registers this object
 * on EventBus and waits for onEventMainThread.
 */
package com.alletor.app.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.alletor.app.model.PayModel;
import com.alletor.app.model.PayResponseModel;
import com.alletor.app.util.wx.WxUtil;
import com.alletor.app.widget.ToastFactory;
import com.alletor.refresh.event.WxResponseEvent;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.Random;

/**
 * 第三方支付（payType 1 支付宝，2 微信）。
 * 使用余额时先冻结余额（BalanceHelper.doBalancePay），再用支付宝/微信付剩下的 getPlatformPrice()；
 * 没付成功就退回冻结的余额（BalanceHelper.doBalanceRollBack）。
 * 支付宝付成功：给界面的 handler 发 6004，obj 为 PayResponseModel（type 1，data 为支付宝返回的结果）。
 * 微信付的结果由 WXPayEntryActivity 以 WxResponseEvent 发出，界面自己处理。
 */
public class PayUtil {

	public static final String TAG = "PayUtil";
	public static final int PAY_TYPE_ALIPAY = 1;
	public static final int PAY_TYPE_WX = 2;
	/** 支付成功，界面保存订单 */
	public static final int PAY_SUCCESS = 6004;
	/** BalanceHelper 的结果：余额已冻结 / 余额异常 */
	private static final int BALANCE_HELD = 1;
	/**
	 * Forwarded to the caller's handler with the same what value, so the UI must handle 6005.
	 */
	private static final int BALANCE_FAILED = 6005;

	private Activity activity;
	private Handler handler;
	private PayModel payModel;
	private boolean balanceHeld;

	public PayUtil(Activity activity, Handler handler, PayModel payModel) {
		this.activity = activity;
		this.handler = handler;
		this.payModel = payModel;
	}

	/**
	 * Field initializers run before the constructor, and a Handler created without a Looper
	 * throws. PayUtil must therefore be created on a thread with a Looper, such as the main
	 * thread, and BalanceHelper replies are handled on that thread.
	 */
	private Handler balanceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BALANCE_HELD:
				// Set before the platform step so a failure there rolls the hold back.
				balanceHeld = true;
				payPlatform();
				break;
			case BALANCE_FAILED:
				handler.sendEmptyMessage(BALANCE_FAILED);
				break;
			default:
				break;
			}
		}
	};

	public void doPay() {
		if (payModel.isBalanceUse()) {
			BalanceHelper.doBalancePay(activity, balanceHandler, payModel);
		} else {
			payPlatform();
		}
	}

	private void payPlatform() {
		switch (payModel.payType) {
		case PAY_TYPE_ALIPAY:
			aliPay();
			break;
		case PAY_TYPE_WX:
			wxPay();
			break;
		default:
			// An unknown payType counts as a failure and releases any held balance.
			payFailed();
			ToastFactory.toast(activity, "支付失败", "failed");
			break;
		}
	}

	private void aliPay() {
		String orderInfo = "out_trade_no=\"" + payModel.orderId + "\""
				+ "&subject=\"" + payModel.name + "\""
				+ "&body=\"" + payModel.body + "\""
				+ "&total_fee=\"" + payModel.getPlatformPrice() + "\"";
		Log.d(TAG, "alipay orderInfo: " + orderInfo);
		// PayTask.pay blocks until the Alipay flow returns its result string; only a resultStatus
		// of "9000" counts as success.
		String result = new PayTask(activity).pay(orderInfo, true);
		Log.d(TAG, "alipay result: " + result);
		if ("9000".equals(getResultStatus(result))) {
			PayResponseModel prm = new PayResponseModel();
			prm.type = PAY_TYPE_ALIPAY;
			prm.id = payModel.orderId;
			prm.data = result;
			handler.obtainMessage(PAY_SUCCESS, prm).sendToTarget();
		} else {
			payFailed();
			ToastFactory.toast(activity, "支付失败", "failed");
		}
	}

	/** 支付宝结果 "resultStatus={9000};memo={...};result={...}" 中的 resultStatus */
	private static String getResultStatus(String result) {
		String key = "resultStatus={";
		// For example, "resultStatus={9000};memo={}" puts start just after the "{" and end at the
		// next "}", returning "9000". A null result, or one without the key, returns null, which
		// aliPay treats as failure.
		int start = result == null ? -1 : result.indexOf(key);
		if (start < 0) {
			return null;
		}
		start += key.length();
		int end = result.indexOf("}", start);
		return end < 0 ? null : result.substring(start, end);
	}

	private void wxPay() {
		// Checked because registering the same subscriber twice makes EventBus throw.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		IWXAPI api = WXAPIFactory.createWXAPI(activity, WxUtil.APP_ID);
		PayReq req = new PayReq();
		req.appId = WxUtil.APP_ID;
		req.prepayId = payModel.orderId;// 没有统一下单服务，商户订单号代替预支付单号
		// nonceStr is a random number below 100000000; timeStamp is Unix time in seconds.
		req.nonceStr = String.valueOf(new Random().nextInt(100000000));
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		Log.d(TAG, "wx pay orderId: " + payModel.orderId + " total_fee: " + payModel.getWxPlatFormPrice());
		api.sendReq(req);
	}

	/** 微信支付结果（界面自己提示成功/失败）：没付成功就退回余额 */
	public void onEventMainThread(WxResponseEvent event) {
		// Unregistered on the first result, so later WeChat results don't reach this instance.
		EventBus.getDefault().unregister(this);
		BaseResp resp = event.getData();
		// errCode 0 means success; a null response or any other code releases the held balance.
		if (resp == null || resp.errCode != 0) {
			payFailed();
		}
	}

	private void payFailed() {
		if (balanceHeld) {
			// Cleared first so a second failure report doesn't roll back twice.
			balanceHeld = false;
			BalanceHelper.doBalanceRollBack(activity, balanceHandler, payModel);
		}
	}
}
