// Stand-in for the JPush SDK: only the members this app calls (no push service behind it).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static Context appContext;
	private static BasicPushNotificationBuilder defaultBuilder;

	public static void init(Context context) {
		appContext = context;
	}

	/** 保存默认的通知样式 */
	public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
		defaultBuilder = builder;
	}
}
