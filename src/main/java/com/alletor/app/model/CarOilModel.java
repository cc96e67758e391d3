package com.alletor.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 油站信息
 *
 */
public class CarOilModel implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized copies readable after compatible field
	 * additions.
	 */
	private static final long serialVersionUID = 1L;
	@Expose
	public String id;
	@Expose
	public String name;
	@Expose
	public String sort;
	@Expose
	public String address;//N, 地址
	@Expose
	public String latitude;//N, 纬度
	@Expose
	public String longitude;//N, 经度
	/**
	 * type is the only int field. Coordinates, prices and counts stay Strings and must be parsed
	 * by the reader.
	 */
	@Expose
	public int type;//Y,
	@Expose
	public String telephone;//N, 电话
	@Expose
	public String cname;//Y, 行政区
	@Expose
	public String pos_x;//N
	@Expose
	public String pos_y;//N
	/**
	 * status is compared as text, open or close, per its note.
	 */
	@Expose
	public String status;//Y open-打开 close-关闭
	@Expose
	public String machine_count;//N, 电机数量
	@Expose
	public String operator_count;
	@Expose
	public String auth_code;//Y, 授权码
	@Expose
	public String default_goodsid;//N,默认商品
	@Expose
	public String offerset;//Y, 优惠秒数
	@Expose
	public String round;//Y, 轮数
	@Expose
	public String create_time;//Y, 添加时间    
	@Expose
	public String charge_man;//N, 联系人    
	@Expose
	public String charge_man_mobile;//N, 联系人电话   
	@Expose
	public String mailbox;//N, 邮箱   
	@Expose
	public String work_hours;//N, 营业时间    
	@Expose
	public String description;//N, 描述  
	@Expose
	public String description_r;//N   
	@Expose
	public String surplus;//N, 剩余支付额度  
	@Expose
	public String price1;//N, 0号柴油   
	@Expose
	public String price2;//N, 90#车用汽油   
	@Expose
	public String img_url;//N, 图片   
	@Expose
	public String statusname;//N, 状态名称
	@Expose
	public String imageurl;//N, 图片地址
	@Expose
	public String typename;//N, 服务商名称
	@Expose
	public String station_id;//N, 运营商
	@Expose
	public String title;
	@Expose
	public String youhuilv;
	@Expose
	public String distance;
	
	
	
}
