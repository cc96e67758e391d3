/*
 * Gson model of one detail row; every value, amounts and dates included, is kept as the raw JSON
 * string.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

/**
 * 明细行（余额、节约金额、积分、积分转现）
 */
public class ScroeMxModel {
	@Expose
	public String course;// 事由
	@Expose
	public String sname;// 网点名
	@Expose
	public String stationtype;
	@Expose
	public String create_time;
	@Expose
	public String qu;// 金额/积分
	@Expose
	public String jifen;

}
