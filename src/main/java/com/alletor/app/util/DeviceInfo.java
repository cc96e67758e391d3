/*
 * Reports the display's size in pixels, density scale and dpi as one string; width and height
 * follow the current orientation.
 */
package com.alletor.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceInfo {

	/** 屏幕参数，如 "480*800,density=1.5,dpi=240" */
	public static String getMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels + ",density=" + dm.density + ",dpi=" + dm.densityDpi;
	}
}
