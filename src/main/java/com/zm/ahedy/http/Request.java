/*
 * Base of each request. RequestQueue calls performRequest and parseResponse on a worker thread,
 * then deliverResponse or deliverError on the main thread. performRequest opens an
 * HttpURLConnection, sends getParams() as a form body only for POST, and returns the whole body.
 * Subclasses supply the params, the parsing and the delivery.
 */
package com.zm.ahedy.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 一个网络请求。POST 时把 getParams() 作为表单字段（UTF-8 URL 编码）发送。
 */
public abstract class Request<T> {

	public interface Method {
		int POST = 1;
	}

	private final int mMethod;
	private final String mUrl;
	private final Response.ErrorListener mErrorListener;
	private Object mTag;
	private boolean mShouldCache = true;

	public Request(int method, String url, Response.ErrorListener listener) {
		mMethod = method;
		mUrl = url;
		mErrorListener = listener;
	}

	public Request<?> setTag(Object tag) {
		mTag = tag;
		return this;
	}

	public Request<?> setShouldCache(boolean shouldCache) {
		mShouldCache = shouldCache;
		return this;
	}

	protected Map<String, String> getParams() {
		return null;
	}

	/** 把响应体解析成结果（后台线程）。 */
	protected abstract T parseResponse(byte[] data) throws Exception;

	/** 交付结果（主线程）。 */
	protected abstract void deliverResponse(T response);

	/** 交付错误（主线程），没有错误监听器时忽略。 */
	public void deliverError(VolleyError error) {
		if (mErrorListener != null) {
			mErrorListener.onErrorResponse(error);
		}
	}

	/** 发送请求并返回响应体（后台线程）。 */
	byte[] performRequest() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// setShouldCache(false) turns off the connection's use of caches for this call.
			conn.setUseCaches(mShouldCache);
			if (mMethod == Method.POST) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(encodeParams(getParams()).getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// Any status outside 200 to 299 becomes an IOException naming the code and URL, which
			// reaches the error listener as a VolleyError.
			if (code < 200 || code > 299) {
				throw new IOException("HTTP " + code + " " + mUrl);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} finally {
			// Runs on success and on every exception, so no connection stays open.
			conn.disconnect();
		}
	}

	private static String encodeParams(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		// A null map yields an empty body.
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// A null value is sent as an empty field; for example, {city: "a b", q: null}
				// encodes as city=a+b&q=, in the map's iteration order.
				String value = e.getValue() == null ? "" : e.getValue();
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		return sb.toString();
	}
}
