package com.alletor.app.config;

public class Constant {

	/** 车牌简码。只有一项时由 CarPreHelper 从服务器取全表替换 */
	public static String[] CAR_PRE_DATA = { "京" };

	/** 微信提现提醒页地址（get_one_page id 2） */
	public static String WX_TX_URL;

	/** 关于我们页地址（get_one_page id 1） */
	public static String ABOUT_US_URL;
}
