package com.alletor.app.model;

import com.google.gson.annotations.Expose;

/**
 * 积分兑换
 *
 */
public class IntegralToMuneyModel {

	/**
	 * Every value is a String; parse before comparing against lowest or highest.
	 */
	@Expose
	public String points; //	当前积分
	@Expose
	public String tojine;  //	可兑换金额
	@Expose
	public String highest;  //最高兑换
	@Expose
	public String lowest;  //最低兑换
	@Expose
	public String str;  //	兑换积分=变化
	@Expose
	public String spoints;  //		使用积分
}
