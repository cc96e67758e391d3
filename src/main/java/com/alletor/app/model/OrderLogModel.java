package com.alletor.app.model;

public class OrderLogModel {

	public String orderid;//订单号
	public String price;//订单金额
	public String price_y;//订单原始金额
	public String stationtype;//	服务类型
	public String stationname;//	网点
	public String create_time;//	日期
	public String station_id;//	代理商id
	
}
