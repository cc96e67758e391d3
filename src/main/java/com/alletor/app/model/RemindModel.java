/*
 * Gson model holding a page's address, title and content as strings.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

/**
 * 单页（get_one_page）：1 关于我们，2 微信提现提醒
 */
public class RemindModel {
	@Expose
	public String url;
	@Expose
	public String title;
	@Expose
	public String content;

}
