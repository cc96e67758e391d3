package com.alletor.app.model;

import com.google.gson.annotations.Expose;

/**
 * Every field is a String, including points, balances and flags such as red and is_delete, so
 * compare them as text.
 */
public class MemberModel {

	
	@Expose
	public String id;	//T,ID
	@Expose
	public String sn;//	T, 用户编码
	@Expose
	public String name;	//Y, 姓名
	@Expose
	public String password;	//T,密码
	@Expose
	public String lock_password;	//Y,锁屏密码
	@Expose
	public String mobile;	//N, 电话
	@Expose
	public String company;	//Y,公司名称
	@Expose
	public String address;	//Y,地址
	@Expose
	public String zipcode;	//Y,邮编
	@Expose
	public String email;	//Y,E-mail
	@Expose
	public String verify_code;	//Y,验证码
	@Expose
	public String create_time;	//T,注册时间
	@Expose
	public String last_time;	//T,上次登陆时间
	@Expose
	public String status;	//T,状态 pending-待审核 active-正常 forbidden-禁用
	/**
	 * red shows the dot only for the text value 1.
	 */
	@Expose
	public String red;	//N,为1时，显示小红点
	/**
	 * from is a legal Java field name, so it maps straight to the JSON key from.
	 */
	@Expose
	public String from;	//N, 用户来源
	@Expose
	public String forbidden_reason;	//Y,禁用原因
	@Expose
	public String grade;	//Y,用户级别
	@Expose
	public String operate_time;	//T,密码操作时间
	@Expose
	public String gift_postal_address;	//Y,领取礼物邮寄地址
	@Expose
	public String points;	//Y,总积分
	@Expose
	public String spoints;	//Y,已使用积分
	@Expose
	public String zengsong;	//Y,赠送金额
	@Expose
	public String pay_total_money;	//Y, 消费总额
	@Expose
	public String cash_account;	//Y, 账户余额
	@Expose
	public String pay_account;	//Y, 累计充值
	@Expose
	public String is_delete;	//Y,是否删除 0-否 1-是 4-bm
	@Expose
	public String fromuserid;	//Y,推荐人ID
	@Expose
	public String auto_trips;	//Y,行驶里程
	@Expose
	public String identity_number;	//Y,身份证号
	@Expose
	public String driving_license;	//Y,行驶证号
	@Expose
	public String auto_buy_time;	//Y,购车时间
	@Expose
	public String auto_pdi_location;	//Y,PDI所在地
	@Expose
	public String auto_size;	//Y,车辆尺寸
	@Expose
	public String auto_license;	//Y,车牌号
	@Expose
	public String auto_number;	//N,车牌
	@Expose
	public String auto_brand;	//Y,车品牌型号
	@Expose
	public String auto_attribute;	//Y,车辆属性
	@Expose
	public String updatepwd_code;	//T,修改密码验证码
	@Expose
	public String mixed;	//T,签名
	
	
}
