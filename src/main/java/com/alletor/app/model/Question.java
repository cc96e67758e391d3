/*
 * Gson model of one question record; JSON keys must match these field names exactly, including
 * their mix of camelCase and underscore spellings.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

public class Question {
	@Expose
	public int id;
	@Expose
	public String userName;
	@Expose
	public int is_public;
	@Expose
	public int sex;
	@Expose
	public String avatar;
	@Expose
	public String toUserName;
	@Expose
	public String content;
	@Expose
	public String createtime;
	@Expose
	public int pushId;
	@Expose
	public String answercontent;

}
