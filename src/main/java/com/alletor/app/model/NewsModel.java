/*
 * One news item from JSON: a title, a url and an id, all strings.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

public class NewsModel {

	@Expose
	public String title;
	@Expose
	public String url;
	@Expose
	public String id;
	
	
}
