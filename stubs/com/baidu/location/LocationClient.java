// Stand-in for the Baidu location SDK: only the members this app calls.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * start() 之后在主线程把一个位置报给已登记的监听者；stop() 停止报告。
 * 位置取自系统属性 stub.location（"纬度,经度"），未设置时为北京市中心（天安门）。
 */
public class LocationClient {

	public static final String LOCATION_PROPERTY = "stub.location";
	private static final double DEFAULT_LATITUDE = 39.908722;
	private static final double DEFAULT_LONGITUDE = 116.397499;

	private final Context context;
	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = readLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void start() {
		started = true;
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	/**
	 * The position only ever comes from the stub.location property or the fixed default and is
	 * never measured, unlike the Baidu SDK, which locates the device.
	 */
	private static BDLocation readLocation() {
		BDLocation location = new BDLocation();
		location.setLatitude(DEFAULT_LATITUDE);
		location.setLongitude(DEFAULT_LONGITUDE);
		String setting = System.getProperty(LOCATION_PROPERTY);
		if (setting != null) {
			String[] parts = setting.split(",");
			location.setLatitude(Double.parseDouble(parts[0].trim()));
			location.setLongitude(Double.parseDouble(parts[1].trim()));
		}
		return location;
	}
}
