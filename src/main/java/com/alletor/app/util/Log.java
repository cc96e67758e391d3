/*
 * Thin wrapper around android.util.Log; appending "" turns a null message into the text "null".
 */
package com.alletor.app.util;

/**
 * 日志工具，转交给 android.util.Log
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg + "");
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg + "");
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg + "");
	}
}
