package com.alletor.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class OwnActivity implements Serializable{
/** 'id': '', //Y, 活动ID                   
    'userId': '', //Y, 用户ID                   
    'content': '', //Y, 简介                   
    'time': '', //Y, 活动时间                   
    'title': '', //Y, 活动主题                   
    'questionId': '', //Y, 讨论帖ID                   
    'userName': '', // N, 需要登录参与活动，这是用户名 */
	@Expose
	public int id;// 活动ID
	@Expose
	public int userId;// 用户ID
	@Expose
	public String content;// 简介
	@Expose
	public String time;// 活动时间
	@Expose
	public String title;// 活动主题
	@Expose
	public int questionId;// 讨论帖id
	@Expose
	public String userName;// 用户名
	/**
	 * pic holds Picture, not ImageInfoModel. Serializing fails with NotSerializableException
	 * unless Picture is Serializable or the list is null or empty.
	 */
	@Expose
	public ArrayList<Picture> pic;// 图片
	@Expose
	public int total;
	@Override
	public String toString() {
		return "OwnActivity [id=" + id + ", userId=" + userId + ", content="
				+ content + ", time=" + time + ", title=" + title
				+ ", questionId=" + questionId + ", userName=" + userName
				+ ", pic=" + pic + ", total=" + total + "]";
	}
	
	
}
