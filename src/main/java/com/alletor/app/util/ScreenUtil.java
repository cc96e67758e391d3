/*
 * Returns the display width in pixels for the current orientation.
 */
package com.alletor.app.util;

import android.content.Context;

public class ScreenUtil {

	/** 屏幕宽度(px) */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
