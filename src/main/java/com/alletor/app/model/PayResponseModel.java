/*
 * Plain holder for a payment response with id, data, message and an int type. No field has
 * @Expose, so Gson fills it only when annotations are not required.
 */
package com.alletor.app.model;

public class PayResponseModel{
	public String id;
	public String data;
	public String msg;
	public int type;
	@Override
	public String toString() {
		return "PayResponseModel [id=" + id + ", data=" + data + ", msg="
				+ msg + ", type=" + type + "]";
	}
}
