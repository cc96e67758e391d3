/*
 * Tracks the logged-in user through the MobileUser singleton, backed by a JSON copy stored under
 * the "user" key in the app's key-value store. When the singleton's id is empty, initUser fills it
 * from that copy, and most checks call initUser first. saveUserSerializableStr writes the copy,
 * and clearUserCache blanks it along with the stored credentials. autoLogin posts the stored
 * userName and password to the login endpoint and, on success, refreshes both the singleton and
 * the cached copy.
 */
package com.alletor.app.util;

import android.content.Context;
import android.content.Intent;

import com.alletor.app.BaseApp;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.JsonHolder;
import com.alletor.app.model.MobileUser;
import com.alletor.app.model.User;
import com.alletor.app.widget.ToastFactory;
import com.alletor.refresh.memeber.LoginActivity;
import com.google.gson.reflect.TypeToken;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.HashMap;

/**
 * <p>
 * Description: 用户处理的工具类
 * </p>
 * 
 */
public class UserUtil {

	public static final String TAG = "UserUtil";

	/**
	 * 是否登录
	 * 
	 * @return 返回是否登录状态
	 */
	public final static boolean isUserLogin() {
		boolean isLogin = false;
		// Loading the cached user first means a user saved earlier counts as logged in even when
		// the singleton was empty.
		initUser();
		MobileUser user = MobileUser.getInstance();
		if (user != null && !StringUtil.isUserEmpty(user.id) ) {
			isLogin = true;
			Log.d(TAG, "---用户已经登录--");
		} else {
			Log.d(TAG, "---用户未登录-----------");
		}
		return isLogin;
	}

	/**
	 * 判断用户是否登录
	 * 
	 * @return
	 */
	public final static boolean isLogin() {
		boolean isLogin = false;
		// This checks the "username" key, not the user id; autoLogin and clearUserCache use the
		// separate key "userName".
		String accountStr = BaseApp.mApp.kv.getString("username", "");
		if (!StringUtil.emptyAll(accountStr)) {
			Log.d(TAG, "---用户已经登录--");
			isLogin = true;
		} else {
			Log.d(TAG, "---用户未登录-----------");
		}
		return isLogin;
	}
	
	/**
	 * 判断用户是否登录
	 * 
	 * @return
	 */
	public final static boolean isLogin(Context c) {
		boolean isLogin = false;
		String accountStr = BaseApp.mApp.kv.getString("username", "");
		if (!StringUtil.emptyAll(accountStr)) {
			Log.d(TAG, "---用户已经登录--");
			isLogin = true;
		} else {
			// When no account is stored, this overload opens LoginActivity and shows a toast
			// before returning false.
			Intent it = new Intent(c,LoginActivity.class);
			c.startActivity(it);
			ToastFactory.toast(c, "请先登录", "info");
		}
		return isLogin;
	}
	

	/**
	 * 验证登录用户是否已绑定车牌
	 * 
	 * @return
	 */
	public static boolean userLimitVertify(Context c) {
		boolean isOK = false;
		MobileUser user = MobileUser.getInstance();
		// Passing redirect false means no toast is shown; the result is true only when the user is
		// logged in and carNo is non-empty.
		if (isUserLogin(c, false)) {
			Log.d(TAG, "---检测-用户登录--");
			if (StringUtil.empty(user.carNo)) {
				Log.d(TAG, "---检测-用户未绑定车牌--");
			} else {
				isOK = true;
			}
		}
		return isOK;
	}
	/**
	 * 是否登录(有弹出提示)
	 * 
	 * @return 返回是否登录状态
	 */
	public static boolean isUserLogin(Context c) {
		return isUserLogin(c, true);
	}

	/**
	 * 获取用户登录ID
	 * 
	 * @return
	 */
	public static int getUserId() {
		// Trying the cache first means the result reflects a saved user even when none was set in
		// memory.
		initUser();
		MobileUser user = MobileUser.getInstance();
		return user.id;
	}

	/**
	 * 是否登录
	 * 
	 * @param c
	 * @param redirect
	 * @return
	 */
	public static boolean isUserLogin(Context c, boolean redirect) {
		boolean isLogin = true;
		if (!isUserLogin()) {
			Log.d(TAG, "---检测-用户登录--");
			// redirect only shows a toast; unlike isLogin(Context), this never opens the login
			// screen.
			if (redirect) {
				ToastFactory.toast(c, "请先登录", "info");
			}
			isLogin = false;
		}
		return isLogin;
	}

	/**
	 * 缓存用户数据对象
	 * 
	 * @param u
	 */
	public static void saveUserSerializableStr(User u) {
		// The user is stored as JSON so that initUser can rebuild it with GsonUtil.json2Object.
		String userSerializable = GsonUtil.objectToJson(u);
		BaseApp.mApp.kv.put("user", userSerializable);
		BaseApp.mApp.kv.commit();
		Log.e(TAG, "-------------Save-User-To-Cache-----------");
	}

	/**
	 * 清除用户本地缓存信息，（避免因账号信息修改导致的,出现用户信息缓存数据错误）
	 */
	public static void clearUserCache() {
		// Only the stored values are blanked. The in-memory MobileUser keeps its id, so
		// isUserLogin still reports the old user until the singleton is reset.
		BaseApp.mApp.kv.put("user", "");
		BaseApp.mApp.kv.put("userName", "");
		BaseApp.mApp.kv.put("password", "");
		BaseApp.mApp.kv.commit();
	}

	/**
	 * 从本地缓存中取出用户数据
	 */
	public static void initUser() {
		MobileUser mobileUser = MobileUser.getInstance();
		// An existing id wins, and the cache is read only when the singleton has none. An empty
		// string or a null parse result leaves the singleton untouched.
		if (mobileUser != null && !StringUtil.isUserEmpty(mobileUser.id)) {
			Log.e(TAG, "------------Static--User--Normal----------");
		} else {
			String userSerializable = new KV(BaseApp.mApp).getString(
					"user", null);
			if (!StringUtil.emptyAll(userSerializable)) {
				User user = GsonUtil.json2Object(userSerializable, User.class);
				if (user != null) {
					mobileUser.convertToThis(user);
					Log.e(TAG, "--------------User--From--Cache-----------");
				}
			} else {
				Log.e(TAG, "--------------UserStr IS EMPTY----------");
			}
		}
	}

	/**
	 * 返回用户密码串（不做加密）
	 * 
	 * @param oldPwd
	 * @return
	 */
	public static String encryptPwd(String oldPwd) {
		return oldPwd;
	}

	/**
	 * 从本地缓存读取密码
	 * 
	 * @param context
	 * @return
	 */
	public static String decodePwd(Context context) {
		String localPwdStr = new KV(context).getString("password", "");
		return localPwdStr;
	}

	/**
	 * 判断相对当前登录用户操作是否为其自身
	 * 
	 * @param hisId
	 *            相对操作用户
	 * @return
	 */
	public static boolean isMyself(int hisId) {
		// An id of 0 counts as no user and never matches, even when the current id is 0.
		if (hisId == 0)
			return false;
		// 获取当前用户
		initUser();
		MobileUser mobileUser = MobileUser.getInstance();
		return (hisId == mobileUser.id);
	}
	
	/**
	 * 自动登录
	 * @param ctx 
	 */
	public static void autoLogin(final Context ctx) {
		Log.d(TAG, "start auto login");
		String userName = BaseApp.mApp.kv.getString("userName", "");
		String pwd = decodePwd(BaseApp.mApp);
		
		// Unless both a userName and a password are stored, no request is sent and nothing
		// changes.
		if(StringUtil.empty(userName) || StringUtil.empty(pwd)){
			return;
		}
		
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("userName", userName);
		params.put("password", pwd);
		
		params.put("latitude", LocationUtil.getLatitude(BaseApp.mApp)+"");
		params.put("longitude", LocationUtil.getLongitude(BaseApp.mApp)+"");
		
		params.put("deviceToken", BaseApp.udid);
		params.put("deviceNumber", UUIDHelper.create(ctx) );
		params.put("versionName", "V1.0");
		params.put("login_client", "1");
		params.put("device_info", DeviceInfo.getMetrics(BaseApp.mApp) );
		
		// 只记录参数名，避免密码写入日志
		Log.d(TAG, " 自动登录请求参数:"+params.keySet().toString());
		
		GsonRequest<JsonHolder<User>> getDataResponse = new GsonRequest<JsonHolder<User>>(
				Request.Method.POST, 
				"https://api.example/Admin/Mapi/account_login",
				new TypeToken<JsonHolder<User>>(){}, 
				new Response.Listener<JsonHolder<User>>() {
					// This runs asynchronously once the request completes. Only code 100 with
					// non-null data updates the singleton, calls BaseApp.exitActivity with TAG and
					// rewrites the cached user; any other response is just logged.
					@Override
					public void onResponse(JsonHolder<User> response) {
						Log.d(TAG, " 自动登录成功:"+response.toString());
						if(response.code == 100 ){
							if ( response.data != null ){
								MobileUser mUser = MobileUser.getInstance();
								mUser.convertToThis(response.data);
								
								BaseApp.exitActivity(TAG);
								UserUtil.saveUserSerializableStr(response.data);
							}
						}
					}
		
				},
				null,
				params
				);
		// Caching is off so each auto login reaches the server; the error listener is null, so
		// failures get no handling here.
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}
}
