/*
 * Holds one activity's detail as read from JSON through Gson; each field carries @Expose, so a
 * Gson built to skip unannotated fields still reads and writes it. Every value, counts and dates
 * included, stays a string, and pic is a list of image models. From id onward the fields carry a
 * linked question id and comment fields, set beside the activity's own data.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityDetailModel implements Serializable {
	@Expose
	public String name;
	@Expose
	public ArrayList<ImageInfoModel> pic;
	@Expose
	public String total;
	@Expose
	public String number;
	@Expose
	public String date;
	@Expose
	public String address;
	@Expose
	public String hits;
	@Expose
	public String status;
	
	@Expose
	public String id;
	@Expose
	public String questionId;
	@Expose
	public String comment_total;
	@Expose
	public String comment_content;
	@Expose
	public String comment_userName;
	@Expose
	public String comment_pic;
	@Expose
	public String comment_time;
	/**
	 * Lists every field in declaration order, and pic is printed through the list's own toString.
	 */
	@Override
	public String toString() {
		return "ActivityDetailModel [name=" + name + ", pic=" + pic
				+ ", total=" + total + ", number=" + number + ", date=" + date
				+ ", address=" + address + ", hits=" + hits + ", status="
				+ status + ", id=" + id + ", questionId=" + questionId
				+ ", comment_total=" + comment_total + ", comment_content="
				+ comment_content + ", comment_userName=" + comment_userName
				+ ", comment_pic=" + comment_pic + ", comment_time="
				+ comment_time + "]";
	}
	 
	
}
