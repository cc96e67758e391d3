/*
 * Application object that sets up shared services when the process starts: the kv store, a device
 * id, the image loader, push notifications and a location client whose callback stores the latest
 * coordinates in kv. It also holds a process-wide registry of live activities grouped by tag.
 * MyActivity adds and removes itself, and exitActivity finishes every activity under a tag.
 */
package com.alletor.app;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

import com.alletor.app.util.JpushUtil;
import com.alletor.app.util.KV;
import com.alletor.app.util.UUIDHelper;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseApp extends Application {

	/**
	 * Set in onCreate, so it is null only before the application has started.
	 */
	public static BaseApp mApp;
	/** 设备标识 */
	public static String udid;

	static final AppManager appManager = new AppManager();

	public KV kv;
	public LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
		kv = new KV(this);
		udid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// Falls back to an id kept in its own preferences file when ANDROID_ID is missing or
		// empty.
		if (udid == null || udid.length() == 0) {
			udid = UUIDHelper.create(this);
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		JPushInterface.init(this);
		JPushInterface.setDefaultPushNotificationBuilder(JpushUtil.createBuilder(this));
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				// Coordinates are stored as decimal strings and committed at once, which is where
				// LocationUtil reads them.
				kv.put("latitude", location.getLatitude() + "");
				kv.put("longitude", location.getLongitude() + "");
				kv.commit();
			}
		});
	}

	public AppManager getAppManager() {
		return appManager;
	}

	/** 关闭按 tag 登记的所有页面；没有登记的 tag 忽略 */
	public static void exitActivity(String tag) {
		appManager.finishActivity(tag);
	}

	/** 页面登记表：tag -> 活着的页面 */
	public static class AppManager {
		private final HashMap<String, List<Activity>> activities = new HashMap<String, List<Activity>>();

		public synchronized void putActivity(String tag, Activity activity) {
			List<Activity> list = activities.get(tag);
			if (list == null) {
				list = new ArrayList<Activity>();
				activities.put(tag, list);
			}
			// Duplicates are not checked; adding the same activity twice needs two removals.
			list.add(activity);
		}

		public synchronized void removeActivity(String tag, Activity activity) {
			List<Activity> list = activities.get(tag);
			if (list != null) {
				list.remove(activity);
			}
		}

		public synchronized void finishActivity(String tag) {
			// The list leaves the map before the finishes, so the removeActivity calls from those
			// activities' onDestroy find no list and do nothing; a later putActivity under the
			// same tag starts a new list.
			List<Activity> list = activities.remove(tag);
			if (list != null) {
				for (Activity a : list) {
					a.finish();
				}
			}
		}
	}
}
