package com.alletor.app.model;

import com.google.gson.annotations.Expose;

/**
 * Gson matches these mixed-case names to JSON keys exactly, so keep the casing of
 * Business_Latitude_new and Business_Longitude_new. Both values stay Strings.
 */
public class ShopDetailAll {

	/*"Business_image ":" /images/shop/20140523002ea9129892ce0fc317f63.jpg ",//商户照片
	 * "Business_content " :" 汽车装潢 ",//分类
	 * "Business_tele ":" 1234 ",//电话号码
	 * "Business_activity_content ":" 产品或活动内容说明文字 ",//简要说明
	 * "Business_Latitude_new ":" 12.123 ",//纬度
	 * "Business_Longitude_new ":" 23.345 ",//经度
	 * "Business_type_code ":"0 ",//
	 * "Business_app ":"",//
	 * "Business_dress ":"dfs ",//地址
	 * "endtime ":"123213 ",
	 * "flag ":"1 ",//
	 */
	
	@Expose
	public String Business_image;
	@Expose
	public String Business_content;
	@Expose
	public String Business_tele;
	@Expose
	public String Business_activity_content;
	@Expose
	public String Business_Latitude_new;
	@Expose
	public String Business_Longitude_new;
	@Expose
	public String Business_type_code;
	@Expose
	public String Business_app;
	@Expose
	public String Business_dress;
	@Expose
	public String endtime;
	@Expose
	public String flag;
	
}
