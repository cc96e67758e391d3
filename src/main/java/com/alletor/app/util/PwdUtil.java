package com.alletor.app.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 请求参数值的编码：UTF-8 字节的 Base64（不换行）
 */
public class PwdUtil {

	/**
	 * @param s 参数值，可为 null（按 "" 处理）
	 * @return Base64 串
	 */
	public static String getBaseStr(String s) {
		if (s == null) {
			return "";
		}
		try {
			return Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
