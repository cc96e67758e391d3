package com.alletor.app.model;

/**
 * 油站信息列表
 *
 */
public class CarOilDetailListModel {
	
}
