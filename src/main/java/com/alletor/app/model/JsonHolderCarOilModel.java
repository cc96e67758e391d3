/*
 * Generic Gson envelope: a message, an int return code and a result whose type T is fixed by the
 * type token the caller passes when parsing.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

/**
 * JsonHolder
 *
 * @param <T> 结果类型
 */
public class JsonHolderCarOilModel<T> {
	@Expose
	public String msg;
	@Expose
	public int code;  //		返回码
	@Expose
	public T result;  //		结果
	@Override
	public String toString() {
		return "JsonHolder [msg=" + msg + ", code=" + code + ", result="
				+ result + "]";
	}
	
	

}
