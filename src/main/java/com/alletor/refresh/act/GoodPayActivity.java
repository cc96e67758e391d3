/*
 * Lets the user pay for a product, with an optional account balance and an optional third-party
 * channel, then records the order on the server. Once the payable amount and product id come from
 * the intent, getShopData loads the product and balance, and updateView preselects payment options
 * from them. The pay button runs doPost, which checks the choices with filte and builds the shared
 * payModel. A balance that covers the whole amount places the order at once; otherwise PayUtil
 * pays and reports back through mHandler, or a WeChat result arrives through EventBus. Both routes
 * end in xiaDingDanThread or WxPayUtil and then successExit.
 */
package com.alletor.refresh.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alletor.app.BaseApp;
import com.alletor.app.MyActivity;
import com.alletor.app.config.Constant;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.CarOilOrderModel;
import com.alletor.app.model.JsonHolderCarOilModel;
import com.alletor.app.model.JsonHolderPay;
import com.alletor.app.model.OrderInfoModel;
import com.alletor.app.model.PayModel;
import com.alletor.app.model.PayResponseModel;
import com.alletor.app.util.Log;
import com.alletor.app.util.PayUtil;
import com.alletor.app.util.PwdUtil;
import com.alletor.app.util.StringUtil;
import com.alletor.app.util.WxPayUtil;
import com.alletor.app.util.wx.WxUtil;
import com.alletor.app.widget.LoadingDialog;
import com.alletor.app.widget.ToastFactory;
import com.alletor.refresh.R;
import com.alletor.refresh.event.WxResponseEvent;
import com.google.gson.reflect.TypeToken;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.annotation.view.ViewInject;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * 商品支付
 *
 */
public class GoodPayActivity extends MyActivity implements View.OnClickListener  {
	  
	public static final String TAG = GoodPayActivity.class.getSimpleName();
	private TextView title,price,priceY,autoNumber,cashAccount;
	private Button payBtn;
	private String goodId;
	/**
	 * Decimal string from the "muneyStr" extra; updateView and filte parse it with BigDecimal, so
	 * a non-numeric value is treated as a data error.
	 */
	private String realMoneyStr;//产品实际支付金额
	/**
	 * Null until the product request succeeds; updatePayMoneyView and doPost do nothing while it
	 * is null.
	 */
	private CarOilOrderModel goodDetail;
	
	
	/**
	 * Built afresh on each doPost and read later by xiaDingDanThread and the WeChat success branch
	 * of mHandler, so it holds the latest attempt.
	 */
	private PayModel payModel;
	/**
	 * The click attribute routes taps on these row containers to btnClick, which toggles the
	 * matching checkbox so the whole row is tappable.
	 */
	@ViewInject(click="btnClick",id = R.id.default_ye_cb_v)
	LinearLayout balanceCbBtn;
	@ViewInject(click="btnClick",id = R.id.default_car_cb_v)
	LinearLayout defaultCarNumBtn;
	@ViewInject(click="btnClick",id = R.id.default_zfb_cb_v)
	RelativeLayout zfbCbBtn;
	@ViewInject(click="btnClick",id = R.id.default_wx_cb_v)
	RelativeLayout wxbCbBtn;
	@ViewInject(click="btnClick",id = R.id.other_car_cb_v)
	TextView otherCarNumBtn;
	
	@ViewInject(id=R.id.default_car_cb)
	CheckBox defaultCarNumCb;
	@ViewInject(id=R.id.other_car_cb)
	CheckBox otherCarNumCb;
	@ViewInject(id=R.id.other_auto_number)
	EditText otherCarNumEt;
	@ViewInject(id=R.id.default_ye_cb)
	CheckBox balanceCb;
	@ViewInject(id=R.id.default_zfb_cb)
	CheckBox zfbCb;
	@ViewInject(id=R.id.default_wx_cb)
	CheckBox wxCb;
	@ViewInject(click="btnClick",id = R.id.points)
	TextView platformPayMoneyTv;
	
	private Spinner carAreaSpn;
	private ArrayAdapter<String> carAreaAdapter;
	private String accountmobile;//账户手机号
	private String sid;
	private static final int HEAD_IMG = 0;
	private PayUtil payUtil;
	/**
	 * Message code posted to mHandler by onEventMainThread when a WeChat payment succeeds.
	 */
	public static final int WX_PAY_SUCCESS_BACK = 101;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_oil_layout);
		// Registering a subscriber twice makes EventBus throw, so registration is guarded;
		// onDestroy undoes it.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	} 
	
	@Override
	public void initUi() {
		super.initUi();
		title = (TextView)findViewById(R.id.title);
		price = (TextView)findViewById(R.id.price);
		priceY = (TextView)findViewById(R.id.price_y);
		carAreaSpn = (Spinner) findViewById(R.id.car_pre_spn);
		autoNumber = (TextView)findViewById(R.id.auto_number);
		cashAccount = (TextView)findViewById(R.id.cash_account);
		payBtn = (Button)this.findViewById(R.id.button_btn);
		payBtn.setOnClickListener(this);
	}

	@Override
	public void initListener() {
		super.initListener();
		// The two car-number boxes and the two payment-channel boxes work as exclusive pairs:
		// checking one unchecks its partner, whose listener then sees false and does nothing, so
		// there is no loop. Both boxes of a pair may still be unchecked.
		defaultCarNumCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					otherCarNumCb.setChecked(false);
				}
			}
			
		});
		
		otherCarNumCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					defaultCarNumCb.setChecked(false);
				}
			}
		});
		
		// Only the balance box refreshes the displayed platform amount; changing the channel boxes
		// does not recompute it.
		balanceCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//使用余额， 更新实际支付信息
				updatePayMoneyView();
			}
		});
		
		zfbCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					wxCb.setChecked(false);
				}
			}
		});
		
		wxCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					zfbCb.setChecked(false);
				}
			}
		});
	}
	
	public void updatePayMoneyView(){
		// Builds a throwaway PayModel from the current choices just to compute the amount left for
		// the payment platform; channel 1 is Alipay and 2 is WeChat, and WeChat wins if both were
		// somehow checked.
		if(goodDetail!=null){
			PayModel pm = new PayModel();
			pm.price = realMoneyStr;
			pm.myBalance = goodDetail.cash_account;
			pm.isUseBalance = balanceCb.isChecked();
			if(zfbCb.isChecked()){
				pm.payType=1;
			}
			if(wxCb.isChecked()){
				pm.payType=2;
			}
			platformPayMoneyTv.setText("￥"+pm.getPlatformPrice());
		}
	}
	
	@Override
	public void btnClick(View v) {
		if(v==defaultCarNumBtn){
			defaultCarNumCb.toggle();
		}else if(v==otherCarNumBtn){
			otherCarNumCb.toggle();
		}else if(v==balanceCbBtn){
			balanceCb.toggle();
		}else if(v==zfbCbBtn){
			zfbCb.toggle();
		}else if(v==wxbCbBtn){
			wxCb.toggle();
		}
	}

	@Override
	public void doGetBundleData() {
		super.doGetBundleData();
		goodId = getIntent().getStringExtra("id");
		sid = getIntent().getStringExtra("station_id");
		realMoneyStr = getIntent().getStringExtra("muneyStr");
	}

	@Override
	public void initData() {
		super.initData();
		accountmobile = BaseApp.mApp.kv.getString("username", "");
		getShopData();
		initSpinner();
	}
	
	public void initSpinner(){
		carAreaAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,Constant.CAR_PRE_DATA);
		carAreaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		carAreaSpn.setAdapter(carAreaAdapter);
		carAreaSpn.setVisibility(View.VISIBLE);
	}
	
	public void updateView(){
		title.setText(""+goodDetail.title);
		price.setText(goodDetail.price_y+"元");
		priceY.setText(realMoneyStr+"元");
		autoNumber.setText(""+goodDetail.auto_number);
		cashAccount.setText("（我的余额："+goodDetail.cash_account+"）");
		try{
			// Example: balance 50 and price 80 check the balance box (50 > 0), and 50 − 80 = −30
			// is negative, so Alipay is preselected. With balance 100, 100 − 80 ≥ 0 clears both
			// channels. A parse failure skips the preselection but still refreshes the amount
			// below.
			BigDecimal needPayprice = new BigDecimal(realMoneyStr);
			BigDecimal myBalance = new BigDecimal(goodDetail.cash_account);
			if(myBalance!=null&&myBalance.doubleValue()>0){//账户有钱的，选中用余额支付，
				balanceCb.setChecked(true);
			}else{
				balanceCb.setChecked(false);
			}
			BigDecimal realNeedPay = myBalance.subtract(needPayprice);
			if(realNeedPay.doubleValue()>=0){//账户余额够用 ，取消支付方式选择
				zfbCb.setChecked(false);
				wxCb.setChecked(false);
			}else{//账户余额不够用，选中支付宝
				zfbCb.setChecked(true);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		updatePayMoneyView();
	}
	
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Repeats the text part of updateView without touching the checkboxes.
			case HEAD_IMG:
				title.setText(""+goodDetail.title);
				price.setText(goodDetail.price_y+"元");
				priceY.setText(realMoneyStr+"元");
				autoNumber.setText(""+goodDetail.auto_number);
				cashAccount.setText("（我的余额："+goodDetail.cash_account+"）");
				break;
			// Message code 6004 may carry a PayResponseModel in obj. A missing or other-typed
			// object is passed on as null, which xiaDingDanThread records as type 4 with empty pay
			// data.
			case 6004:
				Log.e(TAG, "------eb 支付成功  successsssssss--------");
				PayResponseModel prm = null;
				if(msg.obj!=null&&msg.obj instanceof PayResponseModel){
					prm = (PayResponseModel)msg.obj;
				}
				xiaDingDanThread(prm);
				break;
			case WX_PAY_SUCCESS_BACK:
				// Hands the current payModel to WxPayUtil and shows success; the order request in
				// xiaDingDanThread is not sent on this path.
				WxPayUtil.wxPayBack(payModel);
				successExit();
			default:
				break;
			}
		}
	};
	
	
	private void getShopData() {
		HashMap<String, String> params = AHttpParams.getInstance();
		// Values are encoded with PwdUtil.getBaseStr before sending; the ""+ prefix turns a null
		// id or mobile into the text "null" rather than failing.
		params.put("good_id", PwdUtil.getBaseStr(""+goodId));
		params.put("mobile", PwdUtil.getBaseStr(""+accountmobile));
		Log.e(TAG, "-------------------------产品详情参数---------------" + params);
		getDataResponse = new GsonRequest<JsonHolderPay<CarOilOrderModel>>
			(Request.Method.POST, "https://m.app.example/Admin/Mapi/get_good_member_info",
				new TypeToken<JsonHolderPay<CarOilOrderModel>>() {
				}, new Response.Listener<JsonHolderPay<CarOilOrderModel>>() {
					@Override
					public void onResponse(JsonHolderPay<CarOilOrderModel> response) {
						Log.i(TAG, "----onResponse---:" + response);
						// Only code 100 with a non-null msg counts as success; anything else
						// leaves goodDetail null, so doPost stays inert.
						if (response != null && response.msg != null && response.code==100) {
							goodDetail = response.msg;
							updateView();
						} else {
							ToastFactory.toast(GoodPayActivity.this,
									"数据异常", "error");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastFactory.toast(GoodPayActivity.this, "加载出错", "error");
					}
				}, params);
		// Caching is off so that each load fetches fresh balance data.
		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	public void doPost(){
		if(goodDetail!=null&&filte()){
			payModel = new PayModel();
			// An order number is generated here and then replaced for either channel: a new
			// time-based number for Alipay, or one from WxUtil for WeChat. The balance-only path
			// keeps this first one.
			payModel.orderId=getOutTradeNo();
			payModel.name = goodDetail.title;
			payModel.body = goodDetail.title;
			payModel.price = realMoneyStr;
			payModel.myBalance = goodDetail.cash_account;
			payModel.sid = sid;
			payModel.goodId= goodId;
			payModel.mobile = accountmobile;
			if(otherCarNumCb.isChecked()){
				if(!StringUtil.emptyAll(otherCarNumEt.getText().toString())){
					// The car number is the spinner's region prefix joined to the typed text, and
					// only when the "other car" box is checked and the text is not blank.
					payModel.carNum = carAreaSpn.getSelectedItem().toString()+otherCarNumEt.getText().toString();
				}
			}
			payModel.isUseBalance = balanceCb.isChecked();
			if(zfbCb.isChecked()){
				payModel.payType=1;
				payModel.orderId=getOutTradeNo();
			}
			if(wxCb.isChecked()){
				payModel.payType=2;
				payModel.orderId=WxUtil.genOutTradNo();
			}
			
			// When the balance covers everything, no payment SDK is involved and the order is
			// saved directly with type 3.
			if(payModel.isUseBalance && payModel.isBalanceEnough()){//使用余额成功 则直接下订单
				PayResponseModel prm = new PayResponseModel();
				prm.type=3;
				xiaDingDanThread(prm);
			}else{
				payUtil = new PayUtil(this, mHandler,payModel);
				payUtil.doPay();
			}
		}
	}
	
	/**
	 * 检查 是否可以 下单
	 */
	public boolean filte(){
		// Returns false with a toast when nothing is selected. With only the balance selected, the
		// balance must cover the price, e.g. balance 80 against price 100 gives −20 and is
		// refused. Any selected channel passes without an amount check.
		if(!zfbCb.isChecked()&&!wxCb.isChecked()&&!balanceCb.isChecked()){
			ToastFactory.toast(this, "请选择支付方式!", "failed");
		}else{
			if(!zfbCb.isChecked()&&!wxCb.isChecked()){
				try {
					BigDecimal needPayprice = new BigDecimal(realMoneyStr);
					BigDecimal myBalance = new BigDecimal(goodDetail.cash_account);
					BigDecimal realNeedPay = myBalance.subtract(needPayprice);
					if(realNeedPay.doubleValue()<0){
						ToastFactory.toast(this, "车付通余额不足!", "failed");
						return false;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					ToastFactory.toast(this, "数据异常，请重新选择!", "failed");
					return false;
				}		
			}
			return true;
		}
		return false;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_btn://提交订单
			doPost();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 以当前时间加随机数生成15位支付单号
	 */
	public  String getOutTradeNo() {
	    // Ten date-time digits plus a zero-padded random suffix of five digits always give exactly
	    // 15 characters, so substring(0, 15) keeps the whole key; e.g. a random value of 42 adds
	    // "00042".
	    SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
	    Date date = new Date();
	    String key = format.format(date);
	    Random r = new Random();
	    key = key + String.format(Locale.US, "%05d", r.nextInt(100000));
	    key = key.substring(0, 15);
	    return key;
	}
	
	private LoadingDialog ld;//系统加载框
	
	public void xiaDingDanThread(final PayResponseModel prm){
		Log.e(TAG, "------开始下订单  successsssssss--------");
		// Saves the order on the server after a payment or a balance-only purchase. The dialog is
		// non-cancelable and is dismissed only in the two response callbacks.
		if(prm!=null){
			Log.e(TAG, "------开始下订单2  successsssssss--------"+prm.toString());
		}

			ld = new LoadingDialog(this);
			ld.setCancelable(false);
			ld.setLoadText("保存订单...");
			ld.show();

				if(payModel!=null){
					Log.e(TAG, "------开始下订单3  successsssssss--------"+payModel.toString());
					HashMap<String, String> params = AHttpParams.getInstance();
					params.put("order_id", PwdUtil.getBaseStr(payModel.orderId));
					params.put("account_mobile", PwdUtil.getBaseStr(""+accountmobile));
					params.put("money", PwdUtil.getBaseStr(""+payModel.getPlatformPrice()));
					params.put("useleft",PwdUtil.getBaseStr(""+payModel.getUseBalance()));
					params.put("sid", PwdUtil.getBaseStr(""+sid));
					params.put("good_id", PwdUtil.getBaseStr(""+goodId));
					// The temporary car number is sent encoded in every case: the composed number
					// when one was entered, otherwise an encoded empty string.
					if(otherCarNumCb.isChecked()){
						if(!StringUtil.emptyAll(otherCarNumEt.getText().toString())){
							params.put("temp_autonumber", PwdUtil.getBaseStr(""+carAreaSpn.getSelectedItem().toString()+otherCarNumEt.getText().toString()));
							}else{
							params.put("temp_autonumber", PwdUtil.getBaseStr(""));
							}
						}else{
						params.put("temp_autonumber", PwdUtil.getBaseStr(""));
						}
				
					// type and paydata come from the payment result; a null result sends type "4"
					// and empty data, and a null data field inside a result is sent as the text
					// "null".
					if(prm!=null){
						params.put("type", PwdUtil.getBaseStr(String.valueOf(prm.type)));
					}else{
						params.put("type", PwdUtil.getBaseStr("4"));
					}
					
					if(prm!=null){
						params.put("paydata", PwdUtil.getBaseStr(""+prm.data));//支付返回的数据
					}else{
						params.put("paydata", PwdUtil.getBaseStr(""));
					}
					params.put("orderid", PwdUtil.getBaseStr("11111"));
					
					Log.e(TAG, "-------------------------产品详情参数---------------" + params);
					getDataResponse = new GsonRequest<JsonHolderCarOilModel<OrderInfoModel>>
						(Request.Method.POST, "https://m.app.example/Admin/Mapi/set_real_orders",
							new TypeToken<JsonHolderCarOilModel<OrderInfoModel>>() {
							}, new Response.Listener<JsonHolderCarOilModel<OrderInfoModel>>() {
								@Override
								public void onResponse(JsonHolderCarOilModel<OrderInfoModel> response) {
									ld.dismiss();
									Log.i(TAG, "----onResponse---:" + response);
									// Any code other than 100 shows the server's msg, and the user
									// stays on the page.
									if (response != null && response.code==100) {
										successExit();
									} else {
										ToastFactory.toast(GoodPayActivity.this,
												response == null ? "数据异常" : ""+response.msg, "error");
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									ld.dismiss();
									ToastFactory.toast(GoodPayActivity.this, "订单异常 联系客服", "error");
								}
							}, params);
					getDataResponse.setTag(1001);
					getDataResponse.setShouldCache(false);
					AHttp.getRequestQueue().add(getDataResponse);
			}
		
	}
	
	public void successExit(){
		ToastFactory.toast(this, "订单支付成功", "success");
		// The 300 ms delay gives the toast time to appear before this page and the preceding
		// purchase page are closed by TAG and the order list opens on tab 1.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				BaseApp.exitActivity(TAG);
				BaseApp.exitActivity(OilAndGasBuyActivity.TAG);//销毁上一个页面
				
				Intent it = new Intent(GoodPayActivity.this,OrderListActivity.class);
				it.putExtra("tab_index", 1);
				startActivity(it);
			}
		}, 300);
	}
	
	/**
	 * EventBus calls this on the main thread for each posted WxResponseEvent. An event without
	 * data is ignored, errCode 0 counts as success, and any other code shows a failure toast.
	 */
	public void onEventMainThread(WxResponseEvent event){
		Log.e(TAG, "------接收到eventbus事件--------");
		if(event!=null&& event.getData()!=null){
			Log.e(TAG, "------eb 支付结果1--------"+event.toString());
			if(event.getData()!=null&& event.getData().errCode==0){
				mHandler.sendEmptyMessage(WX_PAY_SUCCESS_BACK);//微信支付成功回调
			}else{
				ToastFactory.toast(this, "支付失败", "error") ;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}
}
