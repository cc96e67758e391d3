/*
 * Gson model of account information in which every value, money and points included, is a String,
 * so callers parse numbers themselves.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

/**
 * 会员信息（get_account_info）
 */
public class UserInfo {
	@Expose
	public String amount_savings;// 累计省钱
	@Expose
	public String cash_account;// 余额
	@Expose
	public String points;// 积分
	@Expose
	public String JfToYuE;// 积分可换金额
	@Expose
	public String auto_number;// 车牌号（首字为车牌简码）
	@Expose
	public String name;
	@Expose
	public String email;
	@Expose
	public String mobile;
	@Expose
	public String auto_attribute;// 车辆属性，从1开始
	/**
	 * Prints all nine fields in one line for logs.
	 */
	@Override
	public String toString() {
		return "UserInfo [amount_savings=" + amount_savings + ", cash_account="
				+ cash_account + ", points=" + points + ", JfToYuE=" + JfToYuE
				+ ", auto_number=" + auto_number + ", name=" + name
				+ ", email=" + email + ", mobile=" + mobile
				+ ", auto_attribute=" + auto_attribute + "]";
	}

}
