package com.alletor.app.model;

import com.google.gson.annotations.Expose;

/**
 * Per their notes, opid and goodsid both carry a goods id. Amounts are Strings that need parsing
 * before arithmetic.
 */
public class OrderInfoModel {

	@Expose
	public String  orderid;//订单id
	@Expose
	public String  opid;//商品id
	@Expose
	public String  mobile;//手机号
	@Expose
	public String  totalfee;//yuanjine
	@Expose
	public String  offerset_rate;//优惠率
	@Expose
	public String  favbyus;//奖惩金额
	@Expose
	public String  useleft;//使用余额 支付金额
	@Expose
	public String  product_price;//	提货登记金额
	@Expose
	public String  product_number;//提货日期
	@Expose
	public String  shouldpay;//	实际支付金额
	@Expose
	public String  create_time;//订单添加时间
	@Expose
	public String  station_id;//代理商id
	@Expose
	public String  goodsid;//商品id
	
	
	
	
}
