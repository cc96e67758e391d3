package com.alletor.app.model;

import com.google.gson.annotations.Expose;

/**
 * JsonHolder
 *
 * @param <T> 结果类型
 */
public class JsonHolderChangePWD<T> {
	@Expose
	public int code;
	/**
	 * data is read as a plain String whatever T is.
	 */
	@Expose
	public String data;
	

}
