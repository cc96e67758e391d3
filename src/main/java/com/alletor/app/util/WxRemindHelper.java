/*
 * Fetches two page URLs from the get_one_page endpoint and stores them in static Constant fields:
 * id 2 fills WX_TX_URL and id 1 fills ABOUT_US_URL. getUrl fires both requests at once. They run
 * independently, so either may finish first or fail without affecting the other.
 */
package com.alletor.app.util;

import android.content.Context;

import com.alletor.app.config.Constant;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.JsonHolder;
import com.alletor.app.model.RemindModel;
import com.google.gson.reflect.TypeToken;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.HashMap;

/**
 * 微信提现提醒
 *
 */
public class WxRemindHelper {
	
	public static final String TAG = WxRemindHelper.class.getSimpleName();
	
	public static final int ABOUT_US_TYPE = 1 ; // 关于我们
	public static final int WX_REMIND_TYPE = 2 ; // 微信提现提醒
	
	/**
	 * ctx is not used; both requests go through the shared request queue.
	 */
	public static void getUrl(Context ctx){
		
		getWxUrl();
		getAboutUsUrl();
	}
	
	public static void getWxUrl(){
		HashMap<String, String> params = AHttpParams.getInstance();
		// The page id is built from 2 and sent as a string encoded by PwdUtil.getBaseStr.
		params.put("id", PwdUtil.getBaseStr(WX_REMIND_TYPE+""));
		
		Log.d(TAG, " params is :"+params.toString());
		
        GsonRequest<JsonHolder<RemindModel>> ugr = new GsonRequest<JsonHolder<RemindModel>>( 
        		Request.Method.POST, 
        		"http://api.example/Admin/Mapi/get_one_page",
                new TypeToken<JsonHolder<RemindModel>>() {}, 
                new Response.Listener<JsonHolder<RemindModel>>() {
                    @Override
                    public void onResponse(JsonHolder<RemindModel> response) {
                    	Log.d(TAG, " http response :"+response);
                    	// The field changes only for code 100 with a non-null msg and a non-empty
                    	// url; any other reply keeps the previous WX_TX_URL.
                    	if(response != null && response.code == 100){
                    		if(response.msg != null){
                    			if(!StringUtil.empty(response.msg.url))
                    				Constant.WX_TX_URL = response.msg.url;
                    		}
                    	}
                    }
                },  
                null, params);
        // Caching is off so the URL is always fetched fresh.
        ugr.setShouldCache(false);
        AHttp.getRequestQueue().add(ugr);
	}
	
	public static void getAboutUsUrl(){
		HashMap<String, String> params = AHttpParams.getInstance();
		// Same request as getWxUrl, but with page id 1.
		params.put("id", PwdUtil.getBaseStr(ABOUT_US_TYPE+""));
		
		Log.d(TAG, " params is :"+params.toString());
		
        GsonRequest<JsonHolder<RemindModel>> ugr = new GsonRequest<JsonHolder<RemindModel>>( 
        		Request.Method.POST, 
        		"http://api.example/Admin/Mapi/get_one_page",
                new TypeToken<JsonHolder<RemindModel>>() {}, 
                new Response.Listener<JsonHolder<RemindModel>>() {
                    @Override
                    public void onResponse(JsonHolder<RemindModel> response) {
                    	Log.d(TAG, " http response :"+response);
                    	// Same guard as the WeChat request: ABOUT_US_URL keeps its prior value
                    	// unless code 100 brings a non-empty url.
                    	if(response != null && response.code == 100){
                    		if(response.msg != null){
                    			if(!StringUtil.empty(response.msg.url))
                    				Constant.ABOUT_US_URL = response.msg.url;
                    		}
                    	}
                    }
                },  
                null, params);
        ugr.setShouldCache(false);
        AHttp.getRequestQueue().add(ugr);
	}
}
