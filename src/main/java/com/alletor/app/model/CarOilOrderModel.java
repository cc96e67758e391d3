package com.alletor.app.model;

import com.google.gson.annotations.Expose;

/**
 * Amounts, balance and points arrive as Strings; parse them with BigDecimal before arithmetic, as
 * PayModel does.
 */
public class CarOilOrderModel {
	
	@Expose
	public String id;//Y, 关联ID    
	@Expose
	public String description;//Y, 描述       
	@Expose
	public String title;//N, 标题    
	@Expose
	public String price;//N, 价格     
	@Expose
	public String price_y;//N, 价格     
	@Expose
	public String mobile;//N, 手机号     
	@Expose
	public String auto_number;//N, 车牌       
	@Expose
	public String cash_account;//Y, 账户余额       
	@Expose
	public String points;//Y, 总积分    
	
	
	
}
