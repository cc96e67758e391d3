/*
 * Finishes the activity when doDoubleClick is called twice within ms milliseconds, and shows a
 * toast after the first call.
 */
package com.alletor.app.util;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * 再按一次退出
 */
public class ExitDoubleClick {

	/**
	 * Static so the check works across the fresh instance getInstance returns each time. For
	 * example, with ms 2000, calls at uptime 10000 and 11500 differ by 1500, so the second
	 * finishes and resets this to 0, while a gap of 2500 only restarts the window.
	 */
	private static long lastClickTime;

	private Activity mActivity;

	private ExitDoubleClick(Activity activity) {
		mActivity = activity;
	}

	public static ExitDoubleClick getInstance(Activity activity) {
		return new ExitDoubleClick(activity);
	}

	/**
	 * @param ms 两次按下的最长间隔
	 * @param msg 第一次按下的提示，null 时为"再按一次退出"
	 */
	public void doDoubleClick(int ms, String msg) {
		long now = SystemClock.uptimeMillis();
		if (lastClickTime > 0 && now - lastClickTime < ms) {
			lastClickTime = 0;
			mActivity.finish();
		} else {
			lastClickTime = now;
			Toast.makeText(mActivity, msg == null ? "再按一次退出" : msg, Toast.LENGTH_SHORT).show();
		}
	}
}
