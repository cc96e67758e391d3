package com.alletor.app.model;

import com.google.gson.annotations.Expose;

/**
 * 商品信息列表
 *
 */
public class CarOilModelListItem {

	/**
	 * Same keys as GoodModel plus youhuilv. Each class is filled separately, so an edit to one
	 * does not carry over.
	 */
	@Expose
	public String id;//Y, 商品ID                 
	@Expose
	public String station_id;//Y, 运营商                 
	@Expose
	public String goodsids;//N                 
	@Expose
	public String title;//Y, 名称               
	@Expose
	public String description;//Y, 描述               
	@Expose
	public String price;//N, 金额               
	@Expose
	public String time1;//Y, 起始时间               
	@Expose
	public String time2;//Y, 结束时间               
	@Expose
	public String price1;//N, 0号柴油                 
	@Expose
	public String price2;//N, 90#车用汽油               
	@Expose
	public String status;//Y, 状态               
	@Expose
	public String create_time;//Y, 添加时间               
	@Expose
	public String is_default;//N, 是否默认         
	@Expose
	public String youhuilv;//Y, 优惠率        
	@Expose
	public String price_y;//Y, 实际金额               
}
