/*
 * One circle post mapped from JSON by Gson: author, text, city, praise count and a list of images.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CirclePostModel implements Serializable{
	@Expose
	public String id;
	@Expose
	public String userId;
	@Expose
	public String userName;
	@Expose
	@SerializedName(value="Brand_logo_name")
	public String avatar;
	@Expose
	public String content;
	@Expose
	public String cityCode;
	/**
	 * Bound to the lowercase JSON key createtime.
	 */
	@Expose
	@SerializedName(value="createtime")
	public String createTime;
	@Expose
	public String praise;
	@Expose
	public ArrayList<ImageInfoModel> pic;
	@Override
	public String toString() {
		return "CirclePostModel [id=" + id + ", userName=" + userName
				+ ", avatar=" + avatar + ", content=" + content
				+ ", createTime=" + createTime + ", praise=" + praise + "]";
	}
	 
	
}
