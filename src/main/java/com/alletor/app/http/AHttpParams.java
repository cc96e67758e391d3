/*
 * Each call returns a new, empty string map for one request's parameters.
 */
package com.alletor.app.http;

import java.util.HashMap;

/**
 * 请求参数表，每次请求一个新的
 */
public class AHttpParams {

	public static HashMap<String, String> getInstance() {
		return new HashMap<String, String>();
	}
}
