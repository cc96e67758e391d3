/*
 * One consumer voucher mapped from JSON by Gson. The snake_case keys card_no and endtime are bound
 * to camelCase fields through @SerializedName, and the other keys match the field names.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConsumerVoucherModel implements Serializable{
	@Expose
	public String id;
	@Expose
	public String title;
	@Expose
	@SerializedName("card_no")
	public String cardNo;//	发放编码
	@Expose
	public String status;//	0未领取 1已领取 2已使用
	@Expose
	@SerializedName("endtime")
	public String endTime;
	@Expose
	public String pic;
	@Expose
	public String goodsId;
	/**
	 * Prints all seven fields.
	 */
	@Override
	public String toString() {
		return "ConsumerVoucherModel [id=" + id + ", title=" + title
				+ ", cardNo=" + cardNo + ", status=" + status + ", endTime="
				+ endTime + ", pic=" + pic + ", goodsId=" + goodsId + "]";
	}

	
	

}
