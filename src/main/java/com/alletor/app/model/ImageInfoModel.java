/*
 * Serializable Gson model of one image entry: picture address, link address and title, matched to
 * JSON keys by field name.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ImageInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	public String pic_url;
	@Expose
	public String url;
	@Expose
	public String title;

}
