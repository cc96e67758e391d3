/*
 * Wraps a sending or parsing failure; RequestQueue uses the Throwable constructor.
 */
package com.zm.ahedy.http;

/**
 * 网络或解析错误。
 */
public class VolleyError extends Exception {

	private static final long serialVersionUID = 1L;

	public VolleyError(String message) {
		super(message);
	}

	public VolleyError(Throwable cause) {
		super(cause);
	}
}
