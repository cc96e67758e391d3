/*
 * Share payload parsed by Gson and made Serializable so it can travel in an Intent extra. Gson
 * reads type as a ShareHelper.ShareType constant and leaves it null when the string names no
 * constant.
 */
package com.alletor.app.model;

import com.alletor.app.util.ShareHelper;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 分享内容。type 在 JSON 中为 "SHARE_IMG" 或 "SHARE_URL"
 */
public class ShareModel implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	public String content;
	@Expose
	public String dialogtitle;
	@Expose
	public String imgurl;
	@Expose
	public String sharestr;
	@Expose
	public String title;
	@Expose
	public ShareHelper.ShareType type;
	@Expose
	public String url;

}
