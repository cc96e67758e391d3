/*
 * One activity entry read from JSON with Gson: an int id and status, title, date and number as
 * strings, and a cover image list.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityModel implements Serializable {
	@Expose
	public int id;
	@Expose
	public String title;
	@Expose
	public ArrayList<ImageInfoModel> pic_cover;
	@Expose
	public String date;
	@Expose
	public String number;
	@Expose
	public int status;
	/**
	 * pic_cover is printed under the label picl.
	 */
	@Override
	public String toString() {
		return "ActivityModel [id=" + id + ", title=" + title + ", picl="
				+ pic_cover + ", date=" + date + ", number=" + number + ", status=" + status +"]";
	}
	
	
}
