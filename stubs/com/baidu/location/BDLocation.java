// Stand-in for the Baidu location SDK: only the members this app calls.
package com.baidu.location;

/** 一次定位结果 */
public class BDLocation {

	private double latitude;
	private double longitude;

	public BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "BDLocation [latitude=" + latitude + ", longitude=" + longitude + "]";
	}
}
