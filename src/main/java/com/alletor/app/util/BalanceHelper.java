/*
 * Sends balance-payment requests to the server. doBalancePay asks it to deduct the model's balance
 * and reports the result through the given Handler. doBalanceRollBack asks it to return that
 * amount and only shows a toast on failure. Both send the stored username and the amount, each
 * passed through PwdUtil.getBaseStr, as an uncached POST on AHttp's shared queue, so they return
 * before any reply arrives.
 */
package com.alletor.app.util;

import android.content.Context;
import android.os.Handler;

import com.alletor.app.BaseApp;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.JsonHolder;
import com.alletor.app.model.PayModel;
import com.alletor.app.widget.LoadingDialog;
import com.alletor.app.widget.ToastFactory;
import com.google.gson.reflect.TypeToken;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.HashMap;

public class BalanceHelper {
	
	public static final String TAG =BalanceHelper.class.getSimpleName();
	

public static void doBalancePay(final Context context, final Handler handler,PayModel model) {
		
		//显示对话框
		final LoadingDialog ld = new LoadingDialog(context);
		// Not cancelable, so only the response or error callback below can close the dialog while
		// the check runs.
		ld.setCancelable(false);
		ld.setLoadText("正在核对...");
		ld.show();
		//网络请求解析数据
		HashMap<String, String> params = AHttpParams.getInstance();
		// An empty string is sent when no username has been stored.
		params.put("mobile",  PwdUtil.getBaseStr(BaseApp.mApp.kv.getString("username","")));
		params.put("money", PwdUtil.getBaseStr(model.getUseBalance()));
		Log.d(TAG, " params is :" + params.toString());

		GsonRequest<JsonHolder<String>> ugr = new GsonRequest<JsonHolder<String>>(
				Request.Method.POST, "https://m.service.example/Admin/Mapi/set_pay_reset_yue", new TypeToken<JsonHolder<String>>() {
				}, new Response.Listener<JsonHolder<String>>() {
					@Override
					public void onResponse(JsonHolder<String> response) {
						ld.dismiss();
						Log.d(TAG, " http response :" + response);
						// Success needs a parsed reply with code 100, which sends message 1. Any
						// other reply, or a network error, shows a toast and sends 6005, so the
						// caller's Handler must handle both values.
						if(response != null && response.code ==100){
							handler.sendEmptyMessage(1);
							return;
						}ToastFactory.toast(context, "余额异常!", "failed");
						handler.sendEmptyMessage(6005);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ld.dismiss();
						ToastFactory.toast(context, "余额异常!", "failed");
						handler.sendEmptyMessage(6005);
					}
				}, params);

		// With caching off, every call reaches the server instead of replaying an earlier answer.
		ugr.setShouldCache(false);
		AHttp.getRequestQueue().add(ugr);
}

/**
 * No loading dialog and no Handler message here, so the caller never learns the outcome; only a
 * non-100 reply or an error shows a toast.
 */
public static void doBalanceRollBack(final Context context, final Handler handler,PayModel model) {
	
	//网络请求解析数据
	HashMap<String, String> params = AHttpParams.getInstance();
	params.put("mobile",  PwdUtil.getBaseStr(BaseApp.mApp.kv.getString("username","")));
	// Appending an empty string converts the balance value to its text form before it is encoded.
	params.put("money", PwdUtil.getBaseStr(model.getUseBalance()+""));
	Log.d(TAG, " params is :" + params.toString());

	GsonRequest<JsonHolder<String>> ugr = new GsonRequest<JsonHolder<String>>(
			Request.Method.POST, "https://m.service.example/Admin/Mapi/set_pay_rollback_yue", new TypeToken<JsonHolder<String>>() {
			}, new Response.Listener<JsonHolder<String>>() {
				@Override
				public void onResponse(JsonHolder<String> response) {
					Log.d(TAG, " http response :" + response);
					if(response != null && response.code ==100){
						String tip = response.msg;
						return;
					}ToastFactory.toast(context, "余额异常!", "failed");
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ToastFactory.toast(context, "余额异常!", "failed");
				}
			}, params);

	ugr.setShouldCache(false);
	AHttp.getRequestQueue().add(ugr);
	}
}
