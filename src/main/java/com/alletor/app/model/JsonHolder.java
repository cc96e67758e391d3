package com.alletor.app.model;

import com.google.gson.annotations.Expose;

/**
 * JsonHolder
 *
 * @param <T> 结果类型（在 msg 中；自动登录的结果在 data 中）
 */
public class JsonHolder<T> {
	@Expose
	public int code;  //		返回码，100 为成功
	@Expose
	public T msg;  //		结果
	@Expose
	public T data;
	@Override
	public String toString() {
		return "JsonHolder [code=" + code + ", msg=" + msg + ", data=" + data + "]";
	}

}
