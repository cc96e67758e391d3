package com.alletor.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PushDataModel implements Serializable{
	@Expose
	public String orderid;
	/**
	 * The type codes 1 to 4 are listed in the note after this field.
	 */
	@Expose
	public int type;
	/*type     1 提货成功
	2 资金变动
	3 还款提醒
	4 积分变动*/
}
