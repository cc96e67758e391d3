/*
 * Holds one answer as mapped by Gson from JSON, with the answering user's profile fields, the
 * question id it belongs to and the user it replies to. Ids and flags are ints, so a value missing
 * from the JSON stays 0.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

public class Answer {
	@Expose
	public int id;
	@Expose
	public String avatar;
	@Expose
	public String series;
	@Expose
	public String userName;
	@Expose
	public int sex;
	@Expose
	public String content;
	@Expose
	public int questionId;
	@Expose
	public String toUserName;
	@Expose
	public int userId;
	@Expose
	public String cityCode;
	@Expose
	public String createtime;
	@Expose
	public int total;
	@Expose
	public int type;
	@Expose
	public int role;
	@Expose
	public String status;
	@Expose
	public String Brand_logo_name;
	@Expose
	public String toId;
	/**
	 * Prints Brand_logo_name under the avatar label, and leaves the avatar, status and toId fields
	 * out.
	 */
	@Override
	public String toString() {
		return "Answer [id=" + id + ", avatar="
				+ Brand_logo_name + ", series="
				+ series + ", userName=" + userName + ", sex=" + sex
				+ ", content=" + content + ", questionId=" + questionId
				+ ", toUserName=" + toUserName + ", userId=" + userId
				+ ", cityCode=" + cityCode + ", createTime=" + createtime
				+ ", total=" + total + ", type=" + type + ", role=" + role
				+"]";
	}
	
	
}
