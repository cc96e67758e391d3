/*
 * Profile of one car friend mapped from JSON by Gson, joining the user's identity, counts, car
 * brand and series, images and an AudioInfo clip. Int fields such as role, sex and is_public stay
 * 0 when the JSON omits them, and the other values are strings or nested models.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCarFriend implements Serializable{
	/**
	 * A fixed serialVersionUID keeps Java deserialization of stored instances working after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	@Expose
	public 	int id;
	@Expose
	public 	int userId;
	@Expose
	public 	String userName;
	@Expose
	public 	String mobile;
	@Expose
	public 	String avatar;
	@Expose
	public 	int sex;
	@Expose
	public 	String signature;
	@Expose
	public 	String background;
	@Expose
	public 	int count;
	@Expose
	public 	String score;
	@Expose
	public 	String cityCode;
	@Expose
	public 	int solve;
	@Expose
	public 	String createTime;
	@Expose
	public 	int role;
	@Expose
	public 	int total;
	@Expose
	public 	int collectTimes;
	@Expose
	public 	ArrayList<ImageInfoModel> pic;
	@Expose
	public 	String Brand_Series;
	@Expose
	public 	String Brand_Series_type;
	@Expose
	public 	int is_public;
	@Expose
	public 	String Brand_logo_name;
	@Expose
	public 	String toUserName;
	@Expose
	public 	String EnrollRatio;
	@Expose
	public 	String level;
	@Expose
	public 	String is_friend;
	@Expose
	public 	int isCarPic;
	@Expose
	public 	String series;
	@Expose
	public AudioInfo audio;
	@Expose
	public 	String content;
	
	
}
