/*
 * Reports a finished WeChat payment to the server. It posts the order id, a fixed status, the
 * balance-use value and the model's string form, each passed through PwdUtil.getBaseStr.
 */
package com.alletor.app.util;

import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.JsonHolder;
import com.alletor.app.model.PayModel;
import com.google.gson.reflect.TypeToken;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.HashMap;

public class WxPayUtil {
	
	public static final String TAG = "WxPayUtil";
	public static final int PAY_SUCCESS = 1 ; // 支付成功
	
	/**
	 * 微信支付回调
	 * @param data 数据
	 */
	public static void wxPayBack(PayModel data) {
		// A null model sends nothing.
		if(data != null){
			HashMap<String, String> params = AHttpParams.getInstance();
			
			params.put("orderid", PwdUtil.getBaseStr(data.orderId) );
			params.put("stat", PwdUtil.getBaseStr("1") );
			params.put("useleft", PwdUtil.getBaseStr(""+data.getUseBalance()));
			params.put("data", PwdUtil.getBaseStr(data.toString()) );
			
			Log.d(TAG, " params is :"+params.toString());
			
	        GsonRequest<JsonHolder<JsonHolder<String>>> ugr = new GsonRequest<JsonHolder<JsonHolder<String>>>( 
	        		1, 
	        		"https://api.example/Admin/Mapi/get_wx_order_isok",
	                new TypeToken<JsonHolder<JsonHolder<String>>>() {}, 
	                new Response.Listener<JsonHolder<JsonHolder<String>>>() {
	                    @Override
	                    public void onResponse(JsonHolder<JsonHolder<String>> response) {
	                    	// The reply is only logged; nothing here reads its code or updates
	                    	// state.
	                    	Log.d(TAG, " http response :"+response);
	                    }
	                },  
	                null, params);
	        // Caching is off so each report is sent to the server.
	        ugr.setShouldCache(false);
	        AHttp.getRequestQueue().add(ugr);
			
		}
	}

}
