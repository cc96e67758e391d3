/*
 * Fetches a list of prefix strings from the account-info endpoint and caches it in the static
 * Constant.CAR_PRE_DATA for other code to read. Later calls skip the request while that cache
 * holds more than one entry.
 */
package com.alletor.app.util;

import android.content.Context;

import com.alletor.app.config.Constant;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.CarPreModel;
import com.alletor.app.model.JsonHolder;
import com.google.gson.reflect.TypeToken;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class CarPreHelper {
	
	public static final String TAG =CarPreHelper.class.getSimpleName();
	
	public static void geData(Context context){
		// An array of length 0 or 1 counts as not loaded, so it triggers a new request.
		if(Constant.CAR_PRE_DATA!=null&&Constant.CAR_PRE_DATA.length>1){
			return;
		}
		
		//网络请求解析数据
		HashMap<String, String> params = AHttpParams.getInstance();
		Log.d(TAG, " params is :" + params.toString());

		GsonRequest<JsonHolder<CarPreModel>> ugr = new GsonRequest<JsonHolder<CarPreModel>>(
				Request.Method.POST, "http://m.service.example/Admin/Mapi/get_account_info", new TypeToken<JsonHolder<CarPreModel>>() {
				}, new Response.Listener<JsonHolder<CarPreModel>>() {
					@Override
					public void onResponse(JsonHolder<CarPreModel> response) {
						Log.d(TAG, " http response :" + response);
						// A non-100 or empty reply leaves the cache as it was.
						if(response == null || response.code !=100 || response.msg.temp_addr ==null || response.msg.temp_addr.size()<=0){
							return;
							}
						ArrayList<String> lists = new ArrayList<String>();
						for(HashMap<String, String> pre : response.msg.temp_addr){
							lists.add(pre.get("first_word"));
						}
						// Each temp_addr entry adds its "first_word" value: two entries with "A"
						// and "B" give ["A","B"]. A single entry is not stored, which matches the
						// length check at the top.
						if(lists.size()>1){
							Constant.CAR_PRE_DATA=lists.toArray(new String[lists.size()]);
						}
					}
				}, null, params);

		ugr.setShouldCache(false);
		AHttp.getRequestQueue().add(ugr);
	}

}
