package com.alletor.app.model;

import com.google.gson.annotations.Expose;

/**
 * JsonHolder
 *
 * @param <T> 结果类型
 */
public class JsonHolderNetwork<T> {
	/**
	 * Same shape as JsonHolderCarOilModel without toString; result needs a TypeToken for T.
	 */
	@Expose
	public String msg;
	@Expose
	public int code;  //		返回码
	@Expose
	public T result;  //		结果
	
	

}
