/*
 * Shows how many points the user has and what cash they convert to, then converts them on confirm.
 * initData posts the encoded mobile and type "1" to the info endpoint and writes the points,
 * amount and text into three views. The confirm button posts type "2" to the conversion endpoint,
 * then toasts and closes on code 100 and otherwise toasts the server message. Both requests reuse
 * the inherited getDataResponse field, and the views must be bound in initUi before a response
 * arrives.
 */
package com.alletor.refresh.integral;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alletor.app.BaseApp;
import com.alletor.app.MyActivity;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.CarOilModel;
import com.alletor.app.model.IntegralToMuneyModel;
import com.alletor.app.model.JsonHolder;
import com.alletor.app.model.JsonHolderCarOilModel;
import com.alletor.app.util.Log;
import com.alletor.app.util.PwdUtil;
import com.alletor.app.widget.ToastFactory;
import com.alletor.refresh.R;
import com.google.gson.reflect.TypeToken;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.HashMap;

/**
 * 积分换高现金
 */
public class IntegralToHightMuney extends MyActivity  implements View.OnClickListener {
	
	public static final String TAG="IntegralToMuney";
	
	private TextView Integral_num_tv;
	private TextView muney_tv;
	private TextView title_tv;
	private Button button_btn;
	private Button button_btn_cencel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.integral_hight_muney_layout);
	}
	@Override
	public void initUi() {
		super.initUi();
		
		button_btn_cencel= (Button) findViewById(R.id.button_btn_cencel);
		button_btn_cencel.setOnClickListener(this);
		button_btn= (Button) findViewById(R.id.button_btn);
		button_btn.setOnClickListener(this);
		Integral_num_tv=(TextView) findViewById(R.id.Integral_num_tv);
		muney_tv=(TextView) findViewById(R.id.muney_tv);
		title_tv=(TextView) findViewById(R.id.title_tv);
	}
	
	@Override
	public void initListener() {
		super.initListener();
	}
	
	@Override
	public void initData() {
		super.initData();
		
		// A missing username yields "", and the +"" below would turn a null into the text "null"
		// rather than throw.
		String mobile=BaseApp.mApp.kv.getString("username", "");
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("mobile", PwdUtil.getBaseStr(mobile+""));
		params.put("type", PwdUtil.getBaseStr("1"));
		Log.e(TAG, "-------------------------产品详情参数---------------"+params);
		// getDataResponse is not declared here, so it comes from MyActivity; convertToMuney
		// overwrites it, so it holds only the latest request.
		getDataResponse = new GsonRequest<JsonHolder<IntegralToMuneyModel>>(
				Request.Method.POST, "https://api.example/Admin/Mapi/get_jifen_to_yue_info",
				new TypeToken<JsonHolder<IntegralToMuneyModel>>() {
				}, new Response.Listener<JsonHolder<IntegralToMuneyModel>>() {

					@Override
					public void onResponse(
							JsonHolder<IntegralToMuneyModel> response) {

						Log.i(TAG, "----onResponse---:" + response);
						// A null body and a null msg both leave nothing to show, so they get the
						// same error toast as a network failure.
						if (response == null || response.msg == null) {
							ToastFactory.toast(IntegralToHightMuney.this,"加载出错","error");
							return;
						}
						IntegralToMuneyModel itm=response.msg;
						// Appending "" hands setText a String, so a numeric field is shown as text
						// and not taken as a resource id.
						Integral_num_tv.setText(itm.points+"");
						muney_tv.setText(itm.tojine+"");
						title_tv.setText(itm.str+"");
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastFactory.toast(IntegralToHightMuney.this,"加载出错","error");
					}
				}, params);

		getDataResponse.setTag(1001);
		// Caching is off, so each opening of the screen fetches fresh points.
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
		
	}
	
	
	
	/**
	 * 积分换余额
	 */
	private void convertToMuney(){
		String mobile=BaseApp.mApp.kv.getString("username", "");
		
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("mobile", PwdUtil.getBaseStr(mobile+""));
		params.put("type", PwdUtil.getBaseStr("2"));
		Log.e(TAG, "-------------------------产品详情参数---------------"+params);
		getDataResponse = new GsonRequest<JsonHolderCarOilModel<CarOilModel>>(
				Request.Method.POST, "https://api.example/Admin/Mapi/jifen_to_yue",
				new TypeToken<JsonHolderCarOilModel<CarOilModel>>() {
				}, new Response.Listener<JsonHolderCarOilModel<CarOilModel>>() {

					@Override
					public void onResponse(
							JsonHolderCarOilModel<CarOilModel> response) {

						// Only code 100 counts as success. Any other code shows the server's msg,
						// and a null response shows the generic error.
						if (response!=null&&response.code==100) {
							ToastFactory.toast(IntegralToHightMuney.this,"转换成功","success");
							BaseApp.exitActivity(TAG);
						}else{
							// A null msg prints as "null" here because of the string
							// concatenation.
							ToastFactory.toast(IntegralToHightMuney.this,(response!=null?response.msg+"":"加载出错"),"error");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastFactory.toast(IntegralToHightMuney.this,"加载出错","error");
					}
				}, params);

		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}
	@Override
	public void onClick(View v) {
		// Cancel closes the screen without sending anything.
		switch (v.getId()) {
		case R.id.button_btn:
			convertToMuney();
			break;
		case R.id.button_btn_cencel:
			BaseApp.exitActivity(TAG);
			break;
		default:
			break;
		}
	}
}
