/*
 * Appends query parameters to a base address without encoding them.
 */
package com.alletor.app.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 拼接带参数的地址（参数不编码）
 */
public class UrlProduce {

	public static String getUrl(String baseUrl, HashMap<String, String> params) {
		StringBuilder sb = new StringBuilder(baseUrl);
		// Uses '&' if the base already has a '?': "a/b" with {k=v} gives "a/b?k=v", "a/b?x=1"
		// gives "a/b?x=1&k=v", and an empty map returns the base unchanged.
		char sep = baseUrl.indexOf('?') < 0 ? '?' : '&';
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sep).append(e.getKey()).append('=').append(e.getValue());
			sep = '&';
		}
		return sb.toString();
	}
}
