/*
 * Gson model whose id and car number MobileUser.convertToThis copies.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

/**
 * 登录用户（自动登录返回，缓存于 kv "user"）
 */
public class User {
	@Expose
	public int id;
	@Expose
	public String carNo;

}
