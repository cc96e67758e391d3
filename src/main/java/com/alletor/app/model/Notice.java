/*
 * One notice mapped from JSON by Gson, with id, title, content, picture and creation time. It is
 * Serializable, so it can travel through Java serialization.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Notice implements Serializable{
	@Expose
	public int id;
	@Expose
	public String title;
	@Expose
	public String content;
	@Expose
	public String pic;
	@Expose
	public String createtime;
	
}
