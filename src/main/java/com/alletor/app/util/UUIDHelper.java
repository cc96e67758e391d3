/*
 * Returns a random UUID kept in its own preferences file, creating it on first use.
 */
package com.alletor.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一号：首次生成后保存，之后不变（单独存放，注销清空 kv 时不受影响）
 */
public class UUIDHelper {

	private static final String PREFS = "device_uuid";
	private static final String KEY = "uuid";

	/**
	 * Synchronized so two first calls can't create and save different ids; commit finishes writing
	 * before the id is returned.
	 */
	public static synchronized String create(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String uuid = sp.getString(KEY, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString(KEY, uuid).commit();
		}
		return uuid;
	}
}
