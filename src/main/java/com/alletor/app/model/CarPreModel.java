/*
 * Gson model holding a list of string maps, one map per list entry.
 */
package com.alletor.app.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车牌简码列表，每项的 "first_word" 为简码
 */
public class CarPreModel {
	@Expose
	public ArrayList<HashMap<String, String>> temp_addr;

}
