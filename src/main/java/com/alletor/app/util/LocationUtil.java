/*
 * Reads the last stored coordinates from kv, opening a new KV on each call; the values are the
 * decimal strings the location callback wrote.
 */
package com.alletor.app.util;

import android.content.Context;

/**
 * 当前位置（定位回调写入 kv 的 "longitude"/"latitude"），未定位时为 ""
 */
public class LocationUtil {

	public static String getLongitude(Context context) {
		return new KV(context).getString("longitude", "");
	}

	public static String getLatitude(Context context) {
		return new KV(context).getString("latitude", "");
	}
}
