/*
 * One message entry mapped from JSON by Gson, carrying content and parent_content together with
 * the author, the target user, the linked question id and a status string.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

public class NewMsgModel {
	@Expose
	public int id;
	@Expose
	public String avatar;
	@Expose
	public String userName;
	@Expose
	public String createTime;
	@Expose
	public int sex;
	@Expose
	public String content;
	@Expose
	public int questionId;
	@Expose
	public String parent_content;
	@Expose
	public String toUserName;
	@Expose
	public String status;
	/**
	 * Prints every field.
	 */
	@Override
	public String toString() {
		return "NewMsgModel [id=" + id + ", avatar=" + avatar + ", userName="
				+ userName + ", createTime=" + createTime + ", sex=" + sex
				+ ", content=" + content + ", questionId=" + questionId
				+ ", parent_content=" + parent_content + ", toUserName="
				+ toUserName + ", status=" + status + "]";
	}
	
	

}
