/*
 * Holds the WeChat app id and makes merchant order numbers.
 */
package com.alletor.app.util.wx;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class WxUtil {

	/** 微信开放平台的 AppID */
	public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";

	/**
	 * 微信支付的商户订单号：当前时间（到毫秒）加 4 位随机数
	 */
	public static String genOutTradNo() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
		String key = format.format(new Date());
		// 17 time digits plus a zero-padded 4-digit random number, for example 7 becomes "0007",
		// giving 21 characters.
		return key + String.format(Locale.US, "%04d", new Random().nextInt(10000));
	}
}
