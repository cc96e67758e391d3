package com.alletor.app.model;

import com.google.gson.annotations.Expose;

/**
 * Every amount is a String, including totalfee, backpay and shijizhifu; parse with BigDecimal to
 * keep exact cents.
 */
public class OrderDetailModel {

	@Expose
	public String  title;//标题
	@Expose
	public String  totalfee;
	@Expose
	public String  auto_number;//车牌
	@Expose
	public String  favbyus;//奖惩金额
	@Expose
	public String  create_time;//提货日期
	@Expose
	public String  plusmoney;//折扣
	@Expose
	public String  backpay;//返现金额
	@Expose
	public String  leavings;//油站应付
	@Expose
	public String  shijizhifu;//	实际支付
	@Expose
	public String  jifen;//	获得积分
	@Expose
	public String  finish_time;//	支付时间
	@Expose
	public String  stationname;//	油站名称
	@Expose
	public String  orderid;//	订单ID
	@Expose
	public String  product_price;//	金额
}
