package com.alletor.app.model;

/**
 * 油站信息详情
 *
 */
public class CarOilDetailModel {
	
}
