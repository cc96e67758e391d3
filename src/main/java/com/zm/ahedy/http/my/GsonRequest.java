/*
 * Request that posts the given map as form fields, turns the UTF-8 JSON body into the TypeToken's
 * type, and hands the result to the listener.
 */
package com.zm.ahedy.http.my;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交表单参数，用 Gson 把 JSON 响应解析成 TypeToken 给出的类型。
 */
public class GsonRequest<T> extends Request<T> {

	private final TypeToken<T> mTypeToken;
	private final Response.Listener<T> mListener;
	private final HashMap<String, String> mParams;

	public GsonRequest(int method, String url, TypeToken<T> typeToken, Response.Listener<T> listener,
			Response.ErrorListener errorListener, HashMap<String, String> params) {
		super(method, url, errorListener);
		mTypeToken = typeToken;
		mListener = listener;
		mParams = params;
	}

	@Override
	protected Map<String, String> getParams() {
		return mParams;
	}

	@Override
	protected T parseResponse(byte[] data) throws Exception {
		// The TypeToken keeps the full generic type, such as JsonHolder<UserInfo>, which a plain
		// Class would lose to erasure; a JSON null body yields null.
		return new Gson().fromJson(new String(data, "UTF-8"), mTypeToken.getType());
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}
}
