/*
 * Generic Gson envelope with an int code and a msg of caller-chosen type T.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

public class JsonHolderPay<T> {

	
	@Expose
	public int code;
	
	@Expose
	public T msg;
}
