/*
 * Main-thread callbacks: Listener takes the parsed result, ErrorListener the failure.
 */
package com.zm.ahedy.http;

/**
 * 请求结果的回调接口。
 */
public class Response {

	public interface Listener<T> {
		void onResponse(T response);
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}
}
