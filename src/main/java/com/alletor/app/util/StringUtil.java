/*
 * Null and blank checks for strings, plus a check for a missing user id.
 */
package com.alletor.app.util;

/**
 * 字符串工具
 */
public class StringUtil {

	/** null 或 "" */
	public static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	/** null、空白或 "null" */
	public static boolean emptyAll(String s) {
		if (s == null) {
			return true;
		}
		String t = s.trim();
		// Trimmed and case-insensitive: " NULL " counts as empty, while getRealStr returns a
		// non-empty s untrimmed.
		return t.length() == 0 || "null".equalsIgnoreCase(t);
	}

	/** s 为空时返回 def */
	public static String getRealStr(String s, String def) {
		return emptyAll(s) ? def : s;
	}

	/** 没有用户ID（未登录） */
	public static boolean isUserEmpty(int id) {
		// Zero and negative ids both mean no user.
		return id <= 0;
	}
}
