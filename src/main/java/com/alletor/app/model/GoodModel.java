/*
 * One goods entry of a station as mapped from JSON by Gson. Every value, prices and times
 * included, is held as a string, so turning them into numbers is left to the caller.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

public class GoodModel {
	
	@Expose
	public String id;
	@Expose
	public String station_id;
	@Expose
	public String goodsids;
	@Expose
	public String title;
	@Expose
	public String description;
	@Expose
	public String price;
	@Expose
	public String time1;
	@Expose
	public String time2;
	@Expose
	public String price1;
	@Expose
	public String price2;
	@Expose
	public String status;
	@Expose
	public String create_time;
	@Expose
	public String is_default;
	@Expose
	public String price_y;

}
