package com.alletor.app.model;

import com.google.gson.annotations.Expose;

/**
 * JsonHolder
 *
 * @param <T> 结果类型
 */
public class JsonHolderNum<T> {
	/**
	 * Only msg and code are read; Gson ignores any other key in the JSON.
	 */
	@Expose
	public String msg;
	@Expose
	public int code;  //		返回码
	
	

}
