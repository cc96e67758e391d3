/*
 * Fetches the details of one unfinished car-wash order from the order-detail endpoint in initData.
 * A successful reply is stored in orderDatail and signals mHandler, which copies ten fields into
 * TextViews. Here initUi does nothing beyond its superclass call, and initListener binds the ten
 * views instead, so it must have run before any reply is handled. Bad replies and network errors
 * show a toast and leave the views untouched.
 */
package com.alletor.refresh.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.alletor.app.MyActivity;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.JsonHolder;
import com.alletor.app.model.OrderDetailModel;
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
 * 洗车未完成记录
 */
public class OrderDetailUndoneWashActivity extends MyActivity {
	/**
	 * Message code sent from the response callback to mHandler; the handler's switch acts on no
	 * other value.
	 */
	private static final int HEAD_IMG = 0x01;
	private TextView car_num_head_tv,//车牌号
					 order_muney_tv,//订单价格
					 cft_muney,//划分部分
					 muney_tv,
					 integral_tv,
					 order_num_tv,
					 order_time_tv,
					 car_num_tv,
					 titile_tv,
					 stationname_tv;
	/**
	 * Empty until a successful reply replaces it with response.msg, just before HEAD_IMG is sent.
	 */
	private OrderDetailModel orderDatail = new OrderDetailModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_undone_wash_activity);
	}

	@Override
	public void initUi() {
		super.initUi();
	}

	@Override
	public void initListener() {
		super.initListener();
		// The views are bound here, not in initUi. mHandler depends on these assignments, so a
		// reply handled before this method ran would reach null fields.
		car_num_head_tv = (TextView) findViewById(R.id.car_num_head_tv);
		order_muney_tv = (TextView) findViewById(R.id.order_muney_tv);
		cft_muney = (TextView) findViewById(R.id.cft_muney);
		muney_tv = (TextView) findViewById(R.id.muney_tv);
		integral_tv = (TextView) findViewById(R.id.integral_tv);
		order_num_tv = (TextView) findViewById(R.id.order_num_tv);
		order_time_tv = (TextView) findViewById(R.id.order_time_tv);
		car_num_tv = (TextView) findViewById(R.id.car_num_tv);
		titile_tv = (TextView) findViewById(R.id.titile_tv);
		stationname_tv = (TextView) findViewById(R.id.stationname_tv);
	}

	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText("未完成记录");
		// The id comes from the "station_id" extra. If the extra is missing, the concatenation
		// below turns it into the string "null", which is still sent.
		String order_id = getIntent().getStringExtra("station_id");
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("order_id", PwdUtil.getBaseStr(order_id + ""));
		// The status "2" is fixed for every request from this screen and goes through the same
		// PwdUtil.getBaseStr call as the id.
		params.put("status", PwdUtil.getBaseStr("2"));
		Log.e(TAG, "-------------------------产品详情参数---------------" + params);
		// 1 = POST
		getDataResponse = new GsonRequest<JsonHolder<OrderDetailModel>>(Request.Method.POST, "https://m.shop.example/Admin/Mapi/get_order_info_detail", new TypeToken<JsonHolder<OrderDetailModel>>() {}, new Response.Listener<JsonHolder<OrderDetailModel>>() {
			@Override
			public void onResponse(JsonHolder<OrderDetailModel> response) {
				Log.i(TAG, "----onResponse---:" + response);
				// Success needs a non-null reply, a non-null msg and code 100. Anything else, such
				// as code 0 with a body, shows "查询失败" and keeps the previous model.
				if (null != response && null != response.msg && response.code == 100) {
					orderDatail = response.msg;
					mHandler.sendEmptyMessage(HEAD_IMG);
				} else {
					ToastFactory.toast(OrderDetailUndoneWashActivity.this, "查询失败", "error");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastFactory.toast(OrderDetailUndoneWashActivity.this,"加载出错", "error");	
			}
		}, params);
		// Tag 1001 allows cancelling by tag through the queue. No caching means every visit
		// fetches the order again.
		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HEAD_IMG:
				// auto_number fills both car_num_head_tv and car_num_tv. A null field shows as
				// empty text.
				car_num_head_tv.setText(orderDatail.auto_number);
				order_muney_tv.setText(orderDatail.totalfee);//订单金额
				cft_muney.setText(orderDatail.favbyus);
				muney_tv.setText(orderDatail.shijizhifu);//需要支付
				integral_tv.setText(orderDatail.jifen);//赠送
				order_num_tv.setText(orderDatail.orderid);
				order_time_tv.setText(orderDatail.create_time);
				car_num_tv.setText(orderDatail.auto_number);
				titile_tv.setText(orderDatail.title);
				stationname_tv.setText(orderDatail.stationname);
				break;

			default:
				break;
			}
		}
	};
}
