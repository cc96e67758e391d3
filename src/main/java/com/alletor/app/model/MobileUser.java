/*
 * Lazily created, process-wide holder of the logged-in user's id and car number.
 */
package com.alletor.app.model;

/**
 * 当前登录用户
 */
public class MobileUser {

	private static MobileUser instance;

	public int id;
	public String carNo;

	public static synchronized MobileUser getInstance() {
		if (instance == null) {
			instance = new MobileUser();
		}
		return instance;
	}

	/**
	 * Copies both fields from a parsed User; u must not be null.
	 */
	public void convertToThis(User u) {
		id = u.id;
		carNo = u.carNo;
	}
}
