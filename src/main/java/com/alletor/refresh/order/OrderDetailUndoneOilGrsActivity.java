/*
 * Shows the details of one unfinished fuel order. initData posts the order id and a fixed status
 * to the order-detail endpoint. A successful reply is stored in orderDatail and announced to
 * mHandler, which copies its fields into thirteen TextViews bound in initUi. Those views must be
 * bound before the handler runs, because it writes to them without null checks. A bad reply or a
 * network error only shows a toast, and the screen keeps what the layout shows.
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
 * 加油气记录详情
 */
public class OrderDetailUndoneOilGrsActivity extends MyActivity {
	/**
	 * Message code that the response callback sends to mHandler; it is the only value the handler
	 * acts on.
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
					 stationname_tv,
					 order_muney_site_tv,
					 integral_prepaid_tv,
					 integral_balance_tv;
	/**
	 * Starts as an empty model and is replaced wholesale by the reply's msg on success. mHandler
	 * reads it, so it is assigned before the message is sent.
	 */
	private OrderDetailModel orderDatail = new OrderDetailModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_undone_oilgrs_activity);
	}

	@Override
	public void initUi() {
		super.initUi();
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
		order_muney_site_tv = (TextView) findViewById(R.id.order_muney_site_tv);
		integral_prepaid_tv = (TextView) findViewById(R.id.integral_prepaid_tv);
		integral_balance_tv = (TextView) findViewById(R.id.integral_balance_tv);
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText("未完成记录");
		// The order id is read from the "station_id" extra. If the extra is absent, order_id +
		// "" yields the text "null", which is still encoded and sent.
		String order_id = getIntent().getStringExtra("station_id");
		HashMap<String, String> params = AHttpParams.getInstance();
		// The id and the status both pass through PwdUtil.getBaseStr before going into the form
		// parameters, rather than being sent raw.
		params.put("order_id", PwdUtil.getBaseStr(order_id + ""));
		// The status value "2" is the same for every request made from this screen.
		params.put("status", PwdUtil.getBaseStr("2"));
		Log.e(TAG, "-------------------------产品详情参数---------------" + params);
		// 1 = POST
		getDataResponse = new GsonRequest<JsonHolder<OrderDetailModel>>(Request.Method.POST, "https://m.shop.example/Admin/Mapi/get_order_info_detail", new TypeToken<JsonHolder<OrderDetailModel>>() {}, new Response.Listener<JsonHolder<OrderDetailModel>>() {
			@Override
			public void onResponse(JsonHolder<OrderDetailModel> response) {
				Log.i(TAG, "----onResponse---:" + response);
				// A reply counts as success only when it is non-null, carries a non-null msg and
				// has code 100. For example, a reply with code 101 falls to the failure toast and
				// leaves orderDatail unchanged.
				if (null != response && null != response.msg && response.code == 100) {
					orderDatail = response.msg;
					// The view update goes through mHandler instead of being done here; its switch
					// reacts only to HEAD_IMG.
					mHandler.sendEmptyMessage(HEAD_IMG);
				} else {
					ToastFactory.toast(OrderDetailUndoneOilGrsActivity.this, "查询失败", "error");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastFactory.toast(OrderDetailUndoneOilGrsActivity.this,"加载出错", "error");	
			}
		}, params);
		// With tag 1001 the queue can cancel this request by tag. Turning caching off makes each
		// opening of the screen fetch the order again instead of reusing a stored reply.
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
				// car_num_head_tv and car_num_tv both show auto_number. A null field in the model
				// leaves its TextView empty, since TextView treats null text as empty.
				car_num_head_tv.setText(orderDatail.auto_number);
				order_muney_tv.setText(orderDatail.totalfee);//订单总金额
				cft_muney.setText(orderDatail.favbyus);//优惠金额
				muney_tv.setText(orderDatail.shijizhifu);//实际支付
				integral_tv.setText(orderDatail.jifen);//赠送
				order_num_tv.setText(orderDatail.orderid);
				order_time_tv.setText(orderDatail.create_time);
				car_num_tv.setText(orderDatail.auto_number);
				titile_tv.setText(orderDatail.title);
				stationname_tv.setText(orderDatail.stationname);
				order_muney_site_tv.setText(orderDatail.plusmoney);//支付金额(含促销金额)
				integral_prepaid_tv.setText(orderDatail.leavings);//充值
				integral_balance_tv.setText(orderDatail.backpay);// 退款
				break;

			default:
				break;
			}
		}
	};
}
