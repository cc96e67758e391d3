/*
 * One shop's detail mapped from JSON by Gson: name, images, address, coordinates as strings,
 * phone, id and hit count.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ShopDetailModel{
	@Expose
	public String name;
	@Expose
	public ArrayList<ImageInfoModel> pic;
	@Expose
	public String address;
	@Expose
	public String longitude;
	@Expose
	public String latitude;
	@Expose
	public String telephone;
	@Expose
	public String id;
	@Expose
	public String hits;
	/**
	 * Prints every field except hits.
	 */
	@Override
	public String toString() {
		return "ShopDetailModel [name=" + name + ", pic=" + pic + ", address="
				+ address + ", longitude=" + longitude + ", latitude="
				+ latitude + ", telephone=" + telephone + ", id=" + id + "]";
	}
	
	
}
