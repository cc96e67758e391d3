/*
 * Converts between objects and JSON with one shared default Gson, which ignores @Expose and uses
 * every non-transient field.
 */
package com.alletor.app.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GsonUtil {

	private static final Gson gson = new Gson();

	public static String objectToJson(Object o) {
		return gson.toJson(o);
	}

	/** 解析失败返回 null */
	public static <T> T json2Object(String json, Class<T> cls) {
		try {
			// A null or empty string makes Gson return null; malformed text is turned into null
			// below.
			return gson.fromJson(json, cls);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}
}
