/*
 * Reports network state from ConnectivityManager: whether any active network is usable, or whether
 * a network named WIFI is connected. A variant also tells the user when the device is offline.
 */
package com.alletor.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.alletor.app.widget.ToastFactory;
import com.alletor.refresh.R;

public class NetUtil {
	
	static final String TAG = "NetUtil";
	
	/**
	 * 判断手机是否连接网络
	 * @param context
	 * @return
	 */
	public static boolean isConnected(Context context) {
		
		ConnectivityManager cManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		// A null active network counts as offline.
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}
	
	
	
	public static boolean checkIsWifiActive(Context mContext) {
		ConnectivityManager connectivity = (ConnectivityManager) mContext.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// Only the type name "WIFI" matches, so a connected mobile network alone
					// returns false.
					if ("WIFI".equals(info[i].getTypeName())
							&& info[i].isConnected()) {
						Log.d(TAG, "wifi is ok");
						return true;
					}
				}
			}
		}
		Log.d(TAG, "wifi is unable");
		return false;
	}

	/**
	 * 判断手机是否连接网络 并提示用户
	 * @param context
	 * @return
	 */
	public static boolean isConnected(Context context, View v) {
		
		// When offline it shows an error toast and makes a non-clickable view clickable again, so
		// a button disabled before the check can be tapped again.
		if (!NetUtil.isConnected(context)) {
			
			ToastFactory.toast(context, R.string.net_error, "error", false);
			if (v != null && !v.isClickable())
				v.setClickable(true);
			
			return false;
		} else {
			return true;
		}
	}
	
	
}
