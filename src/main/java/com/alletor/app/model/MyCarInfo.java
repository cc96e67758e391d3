/*
 * Describes one of the user's cars. The brand, series, colour and code fields come from JSON
 * through Gson. carNo, carEengine and index have no @Expose, so a Gson that skips unannotated
 * fields neither reads nor writes them, and they must be set in code.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

public class MyCarInfo {
	//Brand_logo_name  String 品牌图标地址
	//Brand_Series  String 品牌型号
	//Brand_Series_type  String 类型（0 一般；1 智能通；2 外匹）
	//Manufacturer_logo_name  String 品牌logo地址
	@Expose
	public String Brand_Series ;         
	@Expose
	public String Brand_Series_type;
	@Expose
	public String Brand_logo_name ;   
	@Expose
	public String Manufacturer_logo_name;
	@Expose
	public String default1;
	@Expose
	public String carColor;
	//车牌
	public String carNo;
	//车架号
	public String carEengine;
	//确认是第几辆
	public String index;
	@Expose
	public int code;
	/**
	 * Prints the unannotated fields as well.
	 */
	@Override
	public String toString() {
		return "MyCarInfo [Brand_Series=" + Brand_Series
				+ ", Brand_Series_type=" + Brand_Series_type
				+ ", Brand_logo_name=" + Brand_logo_name
				+ ", Manufacturer_logo_name=" + Manufacturer_logo_name
				+ ", default1=" + default1 + ", carColor=" + carColor
				+ ", carNo=" + carNo + ", carEengine=" + carEengine + ", index="
				+ index + ", code=" + code+ "]";
	}
 
	
	

}
