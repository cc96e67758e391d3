/*
 * Shows the details of one completed order and lets the user share or close it. The order id
 * arrives as the "orderid" intent extra. initData posts it to the order-detail endpoint, and
 * initListener, through shareData, posts it to the share endpoint; the two are separate uncached
 * POSTs. A successful detail reply replaces orderDatail and sends HEAD_IMG to mHandler, which
 * copies the fields into the text views bound in initUi, so those views must be bound before a
 * reply is handled. A successful share reply is copied into share, which the share button hands to
 * ShareHelper.
 */
package com.alletor.refresh.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alletor.app.BaseApp;
import com.alletor.app.MyActivity;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.JsonHolder;
import com.alletor.app.model.OrderDetailModel;
import com.alletor.app.model.ShareModel;
import com.alletor.app.util.Log;
import com.alletor.app.util.PwdUtil;
import com.alletor.app.util.ShareHelper;
import com.alletor.app.widget.ToastFactory;
import com.alletor.refresh.R;
import com.google.gson.reflect.TypeToken;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.HashMap;

public class OrderDetailCompleteOilGrsActivity extends MyActivity implements View.OnClickListener{
	public static final String TAG =OrderDetailCompleteOilGrsActivity.class.getSimpleName();
	private TextView car_num_head_tv;
	private TextView order_muney_tv;
	private TextView cft_muney;
	private TextView muney_tv;
	private TextView integral_tv;
	private TextView order_num_tv;
	private TextView order_time_tv;
	private TextView car_num_tv;
	private TextView titile_tv;
	private TextView stationname_tv;
	private TextView complete_time_tv;
	private TextView order_muney_site_tv;
	private TextView integral_prepaid_tv;
	private TextView integral_balance_tv;
	private Button close_bt;
	/**
	 * Message code sent by the detail callback; mHandler fills the views only for this value.
	 */
	private static final int HEAD_IMG = 0x1;
	/**
	 * Starts as an empty model and is only ever replaced by a non-null reply payload, so mHandler
	 * never reads through a null reference.
	 */
	private OrderDetailModel orderDatail = new OrderDetailModel( );
	/**
	 * One instance for the activity's whole life, rewritten in place by shareData; until a share
	 * reply succeeds it keeps its initial values.
	 */
	ShareModel share=new ShareModel();
	private Button share_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_complete_oilgrs_activity);
	}
	@Override
	public void initUi() {
		super.initUi();
		navTitleTv.setText("交易完成记录");
		car_num_head_tv=(TextView) findViewById(R.id.car_num_head_tv);//车牌号
		order_muney_tv=(TextView) findViewById(R.id.order_muney_tv);//订单金额
		cft_muney=(TextView) findViewById(R.id.cft_muney);//优惠金额
		muney_tv=(TextView) findViewById(R.id.muney_tv);//实际支付
		integral_tv=(TextView) findViewById(R.id.integral_tv);//积分使用
		order_num_tv=(TextView) findViewById(R.id.order_num_tv);//订单号
		order_time_tv=(TextView) findViewById(R.id.order_time_tv);//下单时间
		car_num_tv=(TextView) findViewById(R.id.car_num_tv);//车牌号码
		titile_tv=(TextView) findViewById(R.id.titile_tv);//产品标题
		stationname_tv=(TextView) findViewById(R.id.stationname_tv);//加油站名
		complete_time_tv=(TextView) findViewById(R.id.complete_time_tv);//完成时间
		order_muney_site_tv=(TextView) findViewById(R.id.order_muney_site_tv);//现场扣款
		integral_prepaid_tv=(TextView) findViewById(R.id.integral_prepaid_tv);//已预付金额
		integral_balance_tv =(TextView) findViewById(R.id.integral_balance_tv);//多退补款
		close_bt=(Button) findViewById(R.id.close_bt);
		close_bt.setOnClickListener(this);
		share_id=(Button) findViewById(R.id.share_id);
		share_id.setOnClickListener(this);
		
	}
	@Override
	public void initListener() {
		super.initListener();
		// Starts the share request alongside the detail request; the two run independently and
		// either may finish first.
		shareData();
	}
	
	@Override
	public void initData() {
		super.initData(); 
		// A missing extra gives null, and null + "" below turns it into the text "null", which is
		// what gets encoded and sent.
		String order_id =getIntent().getStringExtra("orderid");
		HashMap<String,String> params = AHttpParams.getInstance();
		params.put("order_id", PwdUtil.getBaseStr(order_id + ""));
		// The fixed status value "3" goes through the same PwdUtil.getBaseStr encoding as the
		// order id.
		params.put("status", PwdUtil.getBaseStr("3"));
		Log.e(TAG, "-------------------------产品详情参数---------------"+params);
		// The request is stored in the inherited getDataResponse field, which shareData also
		// assigns, so after both run the field refers to whichever request was built last.
		getDataResponse = new GsonRequest<JsonHolder<OrderDetailModel>>( Request.Method.POST, "https://m.example/Admin/Mapi/get_order_info_detail", new TypeToken<JsonHolder<OrderDetailModel>>() {
		}, new Response.Listener<JsonHolder<OrderDetailModel>>() {

			public void onResponse(JsonHolder<OrderDetailModel> response) {
				Log.i(TAG, "----onResponse---:" + response);
				// Code 100 with a non-null payload counts as success; a null reply, a null payload
				// or any other code shows the "查询失败" toast and leaves the views untouched.
				if (response!=null && response.msg!=null && response.code == 100) {
					orderDatail = response.msg;
					// Views are not touched here; the update goes through mHandler, which was
					// created with the activity on the main thread, so handleMessage runs there.
					mHandler.sendEmptyMessage( HEAD_IMG );
				}else {
					ToastFactory.toast( OrderDetailCompleteOilGrsActivity.this, "查询失败", "error");
				}

			}
		}, new Response.ErrorListener() {

			public void onErrorResponse(VolleyError error) {
	
				// Errors reported by the request queue show "加载出错"; no retry is made and the views
				// keep their layout defaults.
				ToastFactory.toast( OrderDetailCompleteOilGrsActivity.this, "加载出错", "error");
			}
		}, params);

		getDataResponse.setTag(1001);
		// Caching is off, so each opening of the screen fetches current order data.
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	
	}
	
	public void shareData(){	
		// Only order_id is sent here; unlike initData there is no status parameter.
		String order_id =getIntent().getStringExtra("orderid");
		HashMap<String,String> params = AHttpParams.getInstance(); 
		params.put("order_id", PwdUtil.getBaseStr(order_id + ""));
		Log.e(TAG, "-------------------------产品详情参数---------------"+params);
		getDataResponse = new GsonRequest<JsonHolder<ShareModel>>( Request.Method.POST, "https://m.example/Admin/Mapi/get_order_info_url", new TypeToken<JsonHolder<ShareModel>>() {
		}, new Response.Listener<JsonHolder<ShareModel>>() {

			public void onResponse(JsonHolder<ShareModel> response) {
				Log.i(TAG, "----onResponse---:" + response);
				if (response!=null && response.msg!=null && response.code == 100) {
					// Fields are copied one by one into the existing share object instead of
					// replacing it, so the reference that onClick passes stays the same.
					share.content=response.msg.content;
					share.dialogtitle=response.msg.dialogtitle;
					share.imgurl=response.msg.imgurl;
					share.sharestr=response.msg.sharestr;
					share.title=response.msg.title;
					share.type=response.msg.type;
					share.url=response.msg.url;
				}

			}
		}, new Response.ErrorListener() {

			// Failures are ignored without a message; share keeps whatever it held before.
			public void onErrorResponse(VolleyError error) {
	
			}
		}, params);

		// Uses the same tag 1001 as the detail request, so anything that acts on requests by that
		// tag covers both.
		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	
		
	}
	
	
	
	/**
	 * Created in a field initializer with the no-argument constructor, so it binds to the Looper
	 * of the thread that constructs the activity.
	 */
	private final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HEAD_IMG:
				// Both car_num_head_tv and car_num_tv show auto_number; the values are passed to
				// setText as they are, with no String conversion.
				car_num_head_tv.setText(orderDatail.auto_number);//车牌号
				order_muney_tv.setText(orderDatail.totalfee);//订单金额
				cft_muney.setText(orderDatail.favbyus);//优惠金额
				muney_tv.setText(orderDatail.shijizhifu);//实际支付
				integral_tv.setText(orderDatail.jifen);//积分使用
				order_num_tv.setText(orderDatail.orderid);//订单号
				order_time_tv.setText(orderDatail.create_time);//下单时间
				car_num_tv.setText(orderDatail.auto_number);//车牌号码
				titile_tv.setText(orderDatail.title);//产品标题
				stationname_tv.setText(orderDatail.stationname);//加油站名
				complete_time_tv.setText(orderDatail.finish_time);//完成时间
				order_muney_site_tv.setText(orderDatail.plusmoney);//现场扣款
				integral_prepaid_tv.setText(orderDatail.leavings);//已预付金额
				integral_balance_tv .setText(orderDatail.backpay);//多退补款
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_bt:
			// Passes this class's simple name to BaseApp.exitActivity.
			BaseApp.exitActivity(TAG);
			break;
			
		case R.id.share_id:
			// Whatever share holds at the moment of the click is passed, whether or not the share
			// reply has arrived.
			ShareHelper.begin(this,share);
			break;
		default:
			break;
		}
	}
}
