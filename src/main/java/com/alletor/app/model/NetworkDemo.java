/*
 * One network station as mapped from JSON by Gson, covering location, contact, operating and price
 * fields. It repeats most fields of CarOilModel, but here every value, type included, is a string.
 * operator_count, the image fields, title, youhuilv and distance are absent.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

public class NetworkDemo {
	
	@Expose
	public String id;
	@Expose
	public String name;
	@Expose
	public String sort;
	@Expose
	public String address;
	@Expose
	public String latitude;
	@Expose
	public String longitude;
	@Expose
	public String type;
	@Expose
	public String telephone;
	@Expose
	public String cname;
	@Expose
	public String pos_x;
	@Expose
	public String pos_y;
	@Expose
	public String status;
	@Expose
	public String machine_count;
	@Expose
	public String auth_code;
	@Expose
	public String default_goodsid;
	@Expose
	public String offerset;
	@Expose
	public String round;
	@Expose
	public String create_time;
	@Expose
	public String charge_man;
	@Expose
	public String charge_man_mobile;
	@Expose
	public String mailbox;
	@Expose
	public String work_hours;
	@Expose
	public String description;
	@Expose
	public String description_r;
	@Expose
	public String surplus;
	@Expose
	public String price1;
	@Expose
	public String price2;
	@Expose
	public String statusname;
	@Expose
	public String typename;
	@Expose
	public String station_id;
	
}
