// Stand-in for the JPush SDK: only the members this app calls.
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

/** 推送通知的样式：图标、flags 和提示方式（声音/震动） */
public class BasicPushNotificationBuilder {

	public int statusBarDrawable;
	public int notificationFlags;
	public int notificationDefaults = Notification.DEFAULT_ALL;

	protected final Context context;

	public BasicPushNotificationBuilder(Context context) {
		this.context = context;
	}
}
