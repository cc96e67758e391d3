/*
 * Runs the app's home screen: a left sliding menu with account and help entries, a top banner of
 * server-supplied ads, account totals, and shortcut tiles that open list or web pages. View
 * lookups, listener wiring and the first data load happen in the inherited initUi, initListener
 * and initData hooks, while onResume refreshes account totals and prices and restarts banner
 * scrolling. Banner data lands in adImages, which setTopView, the page-change listener, the
 * item-click listener and btnClick all read, with curPostion tracking which entry's title is
 * shown. Most taps end in startActivity, several only after a login check.
 */
package com.alletor.refresh;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.alletor.app.BaseApp;
import com.alletor.app.MyActivity;
import com.alletor.app.config.Constant;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.ImageInfoModel;
import com.alletor.app.model.JsonHolder;
import com.alletor.app.model.UserInfo;
import com.alletor.app.util.CarPreHelper;
import com.alletor.app.util.ExitDoubleClick;
import com.alletor.app.util.IntentFactory;
import com.alletor.app.util.Log;
import com.alletor.app.util.PwdUtil;
import com.alletor.app.util.StringUtil;
import com.alletor.app.util.UserUtil;
import com.alletor.app.util.WxRemindHelper;
import com.alletor.app.widget.AutoScrollViewPager;
import com.alletor.app.widget.ToastFactory;
import com.alletor.refresh.act.GoodsListActivity;
import com.alletor.refresh.act.NewsListActivity;
import com.alletor.refresh.act.OrderListActivity;
import com.alletor.refresh.adapter.AdCoverAdapter;
import com.alletor.refresh.memeber.ChangePasswordActivity;
import com.alletor.refresh.memeber.LoginActivity;
import com.alletor.refresh.memeber.MyAccountActivity;
import com.alletor.refresh.memeber.RegisterPhoneActivity;
import com.alletor.refresh.setting.HelpListActivity;
import com.alletor.refresh.web.PublicWebDetail;
import com.google.gson.reflect.TypeToken;
import com.slidingmenu.lib.SlidingMenu;
import com.viewpagerindicator.CirclePageIndicator;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.annotation.view.ViewInject;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles menu, tile and header taps itself as the View.OnClickListener, while the fields
 * annotated with click="btnClick" are routed to btnClick instead.
 */
public class HomeSlidingActivity extends MyActivity implements  View.OnClickListener{

	public static final String TAG = HomeSlidingActivity.class.getSimpleName();
	private Context context;
	private SlidingMenu menu;
	private LocalActivityManager activityManager;
	private TextView loginTv;
	private TextView toRegister;
	private LinearLayout preferential_info;// 优惠资讯
	private LinearLayout orderBtn;// 预约洗车 or 查看预约
	private LinearLayout myaccount;// 我的账户
	private LinearLayout my_info;// 我的资料
	private LinearLayout new_ll;// 最新动态
	private LinearLayout change_pwd;// 修改密码
	private LinearLayout about_us;// 关于我们
	private ImageView menubtn;
	private LinearLayout helpCenterBtn;// 帮助中心
	private LinearLayout wxRemindBtn;// 温馨提醒
	private LinearLayout telBtn;// 客服热线
	private TextView save_numTv;//累计为您省钱。。	
	
	@ViewInject(id=R.id.help_one_iv,click="btnClick")
	ImageView helpOneBtn;//先给钱帮助
	@ViewInject(id=R.id.help_two_tv,click="btnClick")
	TextView helpTwoBtn;//预约无忧
	@ViewInject(id=R.id.help_three_tv,click="btnClick")
	TextView helpThreeBtn;//优惠多
	@ViewInject(id=R.id.help_four_tv,click="btnClick")
	TextView helpFourBtn;//更贴心
	
	private TextView balanceTv;//账户余额
	private TextView integrationTv;//积分
	private TextView integration_moneyTv;//积分兑换金额
	
	private LinearLayout carWashLl;//洗车
	private LinearLayout carGasLl;//加气
	private LinearLayout carOilLl;//加油
	
	private LinearLayout orderLl;//我的订单
	private LinearLayout balance_ll;//余额
	private LinearLayout muney_ll;//增值协议 
	private LinearLayout integral_ll;//积分说明
	
	private LocationClient mLocationClient;// 百度地图
	/**
	 * Milliseconds between automatic banner pages; onResume applies it only when ads are already
	 * loaded.
	 */
	public static final int AD_AUTO_PAGE_INTERVEL = 8000;// 首页广告自动切换时间
	/**
	 * Requested banner count, sent in encoded form as the total parameter of the ad request.
	 */
	public static final int HOME_AD_SIZE = 5;
	private AutoScrollViewPager advVP;// 广告的pager
	private AdCoverAdapter advAdapter;
	@ViewInject(id=R.id.top_ad_titles,click="btnClick")
	TextView topAdTitle;
	private CirclePageIndicator indicator;
	/**
	 * Backing list handed to the banner adapter; setTopView refills it in place, so it holds at
	 * least one entry after any successful load.
	 */
	private ArrayList<ImageInfoModel> adImages = new ArrayList<ImageInfoModel>();
	public String WX_str;// 微信接口
	//viewpage 下标
	private int curPostion = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		context = HomeSlidingActivity.this;
		// Location tracking is started once per creation here and stopped in onStop.
		initLocation();
	}
	
	@Override
	public void btnClick(View v) {
		// The four help views each open a fixed help page in PublicWebDetail, and the banner title
		// opens the link of the ad currently shown.
		if(v == helpOneBtn){
			Intent intent = new Intent(this, PublicWebDetail.class);
			intent.putExtra("cur_url", "http://m.carwash.example/home.php?s=/help/index/id/40");
			intent.putExtra("title", "详情");
			startActivity(intent);
		}else if(v == helpTwoBtn){
			Intent intent = new Intent(this, PublicWebDetail.class);
			intent.putExtra("cur_url", "http://m.carwash.example/home.php?s=/help/index/id/38");
			intent.putExtra("title", "详情");
			startActivity(intent);
		}else if(v == helpThreeBtn){
			Intent intent = new Intent(this, PublicWebDetail.class);
			intent.putExtra("cur_url", "http://m.carwash.example/home.php?s=/help/index/id/39");
			intent.putExtra("title", "详情");
			startActivity(intent);
		}else if(v == helpFourBtn){
			Intent intent = new Intent(this, PublicWebDetail.class);
			intent.putExtra("cur_url", "http://m.carwash.example/home.php?s=/help/index/id/41");
			intent.putExtra("title", "详情");
			startActivity(intent);
		}else if(v == topAdTitle){
			// curPostion starts at 100, so before any banner loads a tap on the title does
			// nothing; after setTopView it is 0 and then follows the indicator, e.g. with 3 ads
			// only positions 0 to 2 pass.
			if(adImages!=null && curPostion < adImages.size())  {
				Intent intent = new Intent(this, PublicWebDetail.class);
				intent.putExtra("cur_url", adImages.get(curPostion).url + "");
				intent.putExtra("title", "详情");
				startActivity(intent);
			}
		}
	}

	private void initLocation() {
		// The client comes from the application object; this activity only starts it here and
		// stops it in onStop.
		mLocationClient = ((BaseApp) getApplication()).mLocationClient;
		mLocationClient.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Auto scroll resumes only once banner data exists; before the first load, setTopView
		// starts it instead.
		if (advVP != null && adImages != null && adImages.size() > 0) {
			advVP.setInterval(AD_AUTO_PAGE_INTERVEL);
			advVP.startAutoScroll();
		}
		// Account totals are fetched again on every resume, so values changed in other screens
		// show up on return.
		getSumInfo();
		//获取洗车/加气/加油 价格
		CarPreHelper.geData(HomeSlidingActivity.this);
	}

	@Override
	public void initUi() {
		super.initUi();
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.transparent);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);// 渐变
		// Screen width divided by 90, e.g. a 1080 px wide screen gives a 12 px shadow, which
		// replaces the width set from the dimension resource above.
		int shadowWidth = getWindowManager().getDefaultDisplay().getWidth() / 90;
		menu.setShadowWidth(shadowWidth);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// Only login_tv and to_register are looked up on this inflated menu view; all other views
		// go through the activity's findViewById.
		View view = LayoutInflater.from(this).inflate(R.layout.menu_item, null);
		menu.setMenu(view);
		loginTv = (TextView) view.findViewById(R.id.login_tv);
		toRegister = (TextView) view.findViewById(R.id.to_register);
		preferential_info = (LinearLayout) findViewById(R.id.preferential_info);
		orderBtn = (LinearLayout) findViewById(R.id.order_btn);
		myaccount = (LinearLayout) findViewById(R.id.myaccount);
		my_info = (LinearLayout) findViewById(R.id.my_info);
		new_ll = (LinearLayout) findViewById(R.id.new_ll);
		change_pwd = (LinearLayout) findViewById(R.id.change_pwd);
		about_us = (LinearLayout) findViewById(R.id.about_us);
		helpCenterBtn = (LinearLayout) findViewById(R.id.help_center_btn);
		wxRemindBtn = (LinearLayout) findViewById(R.id.wx_remind_btn);
		telBtn = (LinearLayout) findViewById(R.id.tel_btn);
		menubtn = (ImageView) findViewById(R.id.menu);
		save_numTv = (TextView) findViewById(R.id.save_num_tv);
		balanceTv = (TextView) findViewById(R.id.balance_tv);
		integrationTv = (TextView) findViewById(R.id.integration_tv);
		integration_moneyTv = (TextView) findViewById(R.id.integration_money_tv);
		carWashLl = (LinearLayout)findViewById(R.id.car_wash_ll);
		carGasLl = (LinearLayout)findViewById(R.id.car_gas_ll);
		carOilLl = (LinearLayout)findViewById(R.id.car_oil_ll);
		
		// Same id as orderBtn, so orderLl and orderBtn refer to the same view.
		orderLl = (LinearLayout) findViewById(R.id.order_btn);
		balance_ll = (LinearLayout) findViewById(R.id.balance_ll);
		muney_ll = (LinearLayout) findViewById(R.id.muney_ll);
		integral_ll = (LinearLayout) findViewById(R.id.integral_ll);
		
		advVP = (AutoScrollViewPager) findViewById(R.id.adv_vp);		
		indicator = (CirclePageIndicator) findViewById(R.id.pic_indicator_v); 
	}

	@Override
	public void initListener(){
		super.initListener();
		loginTv.setOnClickListener(this);
		menubtn.setOnClickListener(this);
		preferential_info.setOnClickListener(this);
		orderBtn.setOnClickListener(this);
		toRegister.setOnClickListener(this);
		carWashLl.setOnClickListener(this);
		carGasLl.setOnClickListener(this);
		carOilLl.setOnClickListener(this);
		
		myaccount.setOnClickListener(this);
		my_info.setOnClickListener(this);
		new_ll.setOnClickListener(this);
		change_pwd.setOnClickListener(this);
		helpCenterBtn.setOnClickListener(this);
		wxRemindBtn.setOnClickListener(this);
		about_us.setOnClickListener(this);
		telBtn.setOnClickListener(this);
		
		// Sets the same listener again on the order_btn view already registered above.
		orderLl.setOnClickListener(this);
		balance_ll.setOnClickListener(this);
		muney_ll.setOnClickListener(this);
		integral_ll.setOnClickListener(this);
	}

	/**
	 * Keeps the banner title and curPostion in step with the page the indicator reports.
	 */
	private CirclePageIndicator.OnViewpagePositionChangeListener onViewpagePositionChangeListener = 
			new CirclePageIndicator.OnViewpagePositionChangeListener() {
		
		@Override
		public void onChange(int position) {
				Log.e(TAG, "----------------1111---------------");
			// Positions beyond the list are ignored, leaving the previous title and curPostion in
			// place.
			if(position < adImages.size()) {
				curPostion = position;
				topAdTitle.setText(adImages.get(position).title + "");
			}
		}
	};
	
	private void setTopView(ArrayList<ImageInfoModel> data) {
		// Scrolling is paused while the list and adapter are swapped, then restarted at the end.
		advVP.stopAutoScroll();
		adImages.clear();
		adImages.addAll(data);
		if(adImages.size() == 0) {
			// A blank model keeps index 0 valid for the title lookup and the adapter when the
			// server returns no ads.
			adImages.add(new ImageInfoModel());
		}
		// A new adapter is built on each load to bind the refreshed list and the item-click
		// handler.
		advAdapter = new AdCoverAdapter(HomeSlidingActivity.this, adImages);
		advAdapter.setItemClick(onViewpageItemClickListener);
		// Resets the tracked position to the first page to match indicator.setViewPager(advVP, 0)
		// below.
		curPostion = 0;
		topAdTitle.setText(adImages.get(0).title + "");
		advVP.setAdapter(advAdapter);
		indicator.setViewPager(advVP,0);
		indicator.setOnViewpagePositionChangeListener(onViewpagePositionChangeListener);
		// With a single entry, including the blank placeholder, the indicator dots are hidden.
		if(adImages.size() < 2) {
			indicator.setVisibility(View.GONE);
		}
		advVP.startAutoScroll();
	}

	@Override
	public void initData(){
		super.initData();
		String userName = BaseApp.mApp.kv.getString("username", "");
		// A stored username counts as logged in: it replaces the login label and the register link
		// is hidden.
		if(userName != null && !userName.equals("")){
			loginTv.setText(userName);
			toRegister.setVisibility(View.GONE);
		}
		getTopAdvData();
	}
	
	/**
	 * 节省累计，我的余额等值
	 */
	private void getSumInfo(){
		// The stored username is used as the mobile number and encoded by PwdUtil.getBaseStr
		// before sending.
		String phone = BaseApp.mApp.kv.getString("username", "");
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("account_mobile", PwdUtil.getBaseStr(phone));
		Log.e(TAG, "-------------------------产品详情参数---------------" + params);
		// The reply is parsed into JsonHolder<UserInfo>, whose code and msg fields carry the
		// status and the account data.
		getDataResponse = new GsonRequest<JsonHolder<UserInfo>>(Request.Method.POST,
				"https://m.carwash.example/Admin/Mapi/get_account_info", new TypeToken<JsonHolder<UserInfo>>() {}, 
				new Response.Listener<JsonHolder<UserInfo>>() {
					@Override
					public void onResponse(JsonHolder<UserInfo> response) {
						Log.i(TAG, "----onResponse---:" + response);
						// Code 100 with a non-null body is treated as success; each blank field
						// falls back to a zero display instead of an empty view.
						if(response != null && response.msg != null && response.code == 100) {
							if(!StringUtil.emptyAll(response.msg.amount_savings)){//是否为空	
								save_numTv.setText(response.msg.amount_savings + "");
							}else{
								save_numTv.setText("0");
							}
							if(!StringUtil.emptyAll(response.msg.cash_account)){//是否为空	
								balanceTv.setText("￥" + response.msg.cash_account);
							}else{
								balanceTv.setText("￥0.0");
							}
							if(!StringUtil.emptyAll(response.msg.points)){//是否为空	
								integrationTv.setText(response.msg.points + "");
							}else{
								integrationTv.setText("0");
							}
							if(!StringUtil.emptyAll(response.msg.JfToYuE)){//是否为空	
								integration_moneyTv.setText("￥" +response.msg.JfToYuE);
							}else{
								integration_moneyTv.setText("￥0.0");
							}
							// auto_number is written to the shared key-value store and committed
							// at once.
							BaseApp.mApp.kv.put("auto_number", response.msg.auto_number + "");
							BaseApp.mApp.kv.commit();
						}else {
							// On failure the toast shows the msg object's string form, or the text
							// null when no response arrived.
							ToastFactory.toast(HomeSlidingActivity.this, (response != null ? response.msg : null) + "", "error");
						}
					}
				}, new Response.ErrorListener() {
			// Network errors are ignored, leaving the views with their previous values.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, params);
		// Tagged 1001 and left uncached, so every call reaches the server rather than reusing an
		// earlier reply.
		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}
	
	
	/**
	 * 获取首页顶部滚动广告
	 */
	public void getTopAdvData()  {
		HashMap<String, String> params = AHttpParams.getInstance();
		// Asks for HOME_AD_SIZE, i.e. 5, encoded the same way as the other request parameters.
		params.put("total", PwdUtil.getBaseStr(HOME_AD_SIZE + ""));
		Log.d(TAG, " params is :" + params.toString());
		GsonRequest<JsonHolder<ArrayList<ImageInfoModel>>> topAdRequest = 
				new GsonRequest<JsonHolder<ArrayList<ImageInfoModel>>>(Request.Method.POST, 
						"http://m.carwash.example/Admin/Mapi/get_push_news", 
						new TypeToken<JsonHolder<ArrayList<ImageInfoModel>>>(){}, 
						new Response.Listener<JsonHolder<ArrayList<ImageInfoModel>>>() {
							@Override
							public void onResponse(JsonHolder<ArrayList<ImageInfoModel>> response) {
								Log.d(TAG, " http response :" + response);
								// Only a code-100 reply with a list rebuilds the banner; an empty
								// list still reaches setTopView and yields the placeholder.
								if(response != null && response.code == 100 && response.msg != null) {
									setTopView(response.msg);
								}
							}
						}, new Response.ErrorListener() {

							// Failures leave the current banner untouched.
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						}, params);
		topAdRequest.setShouldCache(false);
		AHttp.getRequestQueue().add(topAdRequest);
	}
	
	private AdCoverAdapter.OnViewpageItemClickListener onViewpageItemClickListener 
	= new AdCoverAdapter.OnViewpageItemClickListener() {

		@Override
		public void onClick(View view, int position) {
			// Ad positions outside adImages are ignored, so a stale position cannot index past the
			// list.
			if(position >= 0 && adImages != null && adImages.size() > position) {
				Intent intent = new Intent(HomeSlidingActivity.this, PublicWebDetail.class);
				intent.putExtra("cur_url", adImages.get(position).url + "");
				intent.putExtra("title", "详情");
				startActivity(intent);
			}
		}
	};

	/**
	 * Only logs page events.
	 */
	public ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			Log.e(TAG, "----------");
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			Log.e(TAG, "----------");
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			Log.e(TAG, "----------");
		}
	};

	@Override
	public void onClick(View v) {
		// Each case maps a clicked id to its destination; ids not listed do nothing.
		switch (v.getId()) {
		case R.id.integral_ll://积分说明
			Intent intent = new Intent(this, PublicWebDetail.class);
			intent.putExtra("cur_url", "http://m.carwash.example/home.php?s=/help/index/id/39");
			intent.putExtra("title", "详情");
			startActivity(intent);
			break;
		case R.id.balance_ll://储值协议
			Intent intent2 = new Intent(this, PublicWebDetail.class);
			intent2.putExtra("cur_url", "http://m.carwash.example/home.php?s=/help/index/id/38");
			intent2.putExtra("title", "详情");
			startActivity(intent2);
			break;
		case R.id.muney_ll://增值协议
			Intent intent3 = new Intent(this, PublicWebDetail.class);
			intent3.putExtra("cur_url", "http://m.carwash.example/home.php?s=/help/index/id/41");
			intent3.putExtra("title", "详情");
			startActivity(intent3);
			break;
			
		// Passes cur_index 0 for wash, 2 for gas and 1 for oil, so the numbers do not follow the
		// tile order.
		case R.id.car_wash_ll:// 洗车
			Intent intent4 = new Intent();
			intent4.setClass(this, GoodsListActivity.class);
			intent4.putExtra("cur_index", 0);
			startActivity(intent4);
			break;
		case R.id.car_gas_ll:// 加气
			Intent intent5 = new Intent();
			intent5.setClass(this, GoodsListActivity.class);
			intent5.putExtra("cur_index", 2);
			startActivity(intent5);
			break;
		case R.id.car_oil_ll:// 加油
			Intent intent6 = new Intent();
			intent6.setClass(this, GoodsListActivity.class);
			intent6.putExtra("cur_index", 1);
			startActivity(intent6);
			break;
			
		case R.id.preferential_info:// 优惠资讯
			Intent intent7 = new Intent();
			intent7.setClass(this, NewsListActivity.class);
			intent7.putExtra("from", NewsListActivity.FROM_YHXX);
			startActivity(intent7);
			break;
		case R.id.order_btn:// 预约洗车 or 查看预约
			// UserUtil.isLogin decides; when it returns false, nothing is started here.
			if (UserUtil.isLogin(HomeSlidingActivity.this)) {
				Intent intent8 = new Intent();
				intent8.setClass(this, OrderListActivity.class);
				startActivity(intent8);
			}
			break;
		case R.id.login_tv:// 登录 or 注销
			String username = BaseApp.mApp.kv.getString("username", "");
			// An empty stored username means logged out, so the label opens login; otherwise it
			// asks to log out.
			if (StringUtil.emptyAll(username)) {
				Intent intent9 = new Intent();
				intent9.setClass(this, LoginActivity.class);
				startActivity(intent9);
			} else {
				Dialog alertDialog = new AlertDialog.Builder(
						HomeSlidingActivity.this)
						.setMessage("要注销吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Clears every key in the store, not only the username, so
										// auto_number is dropped as well.
										BaseApp.mApp.kv.clear();
										BaseApp.mApp.kv.commit();
										loginTv.setText("登录");
										toRegister.setVisibility(View.VISIBLE);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();
				alertDialog.show();
			}
			break;
		case R.id.to_register:// 免费注册
			Intent intent10 = new Intent();
			intent10.setClass(this, RegisterPhoneActivity.class);
			startActivity(intent10);
			break;
		case R.id.myaccount:// 我的账户
			Intent intent11 = new Intent();
			if (UserUtil.isLogin(HomeSlidingActivity.this)) {
				intent11.setClass(this, AccountActivity.class);
				intent11.putExtra("from", 1);
				startActivity(intent11);
			}
			break;
		case R.id.my_info://我的资料
			Intent intent12 = new Intent();
			if (UserUtil.isLogin(HomeSlidingActivity.this)) {
				intent12.setClass(this, MyAccountActivity.class);
				startActivity(intent12);
			}
			break;
		case R.id.change_pwd:// 修改密码
			Intent intent121 = new Intent();
			if (UserUtil.isLogin(HomeSlidingActivity.this)) {
				intent121.setClass(this, ChangePasswordActivity.class);
				startActivity(intent121);
			}
			break;
		case R.id.new_ll://最新动态
			Intent intent13 = new Intent();
			intent13.setClass(this, NewsListActivity.class);
			intent13.putExtra("from", NewsListActivity.FROM_LEFT_NAV_PAGE);
			startActivity(intent13);
			break;
		case R.id.help_center_btn:// 帮助中心
			Intent intent14 = new Intent();
			intent14.setClass(this, HelpListActivity.class);
			startActivity(intent14);
			break;
		case R.id.wx_remind_btn:// 微信提醒
			// The page opens only when the URL constant is already filled; otherwise
			// WxRemindHelper.getUrl is called and this tap opens nothing.
			if(!StringUtil.empty(Constant.WX_TX_URL)) {
				Intent intent15 = new Intent();
				intent15.setClass(this, PublicWebDetail.class);
				intent15.putExtra("cur_url", Constant.WX_TX_URL);
				intent15.putExtra("title", "温馨提醒");
				startActivity(intent15);
			}else {
				WxRemindHelper.getUrl(this);
			}
			break;
		case R.id.about_us:// 关于我们
			// Uses the same fallback to WxRemindHelper.getUrl when the about URL is still empty.
			if(!StringUtil.empty(Constant.ABOUT_US_URL)) {
				Intent intent16 = new Intent();
				intent16.setClass(this, PublicWebDetail.class);
				intent16.putExtra("cur_url", Constant.ABOUT_US_URL);
				intent16.putExtra("title", "关于我们");
				startActivity(intent16);
			}else {
				WxRemindHelper.getUrl(this);
			}
			break;
		case R.id.tel_btn:// 客服热线
			// Opens the dialer for the hotline number through IntentFactory.getDialIntent.
			Intent intent17 = IntentFactory.getDialIntent("40000-00000");
			startActivity(intent17);
			break;
		case R.id.menu:
			// Opening the menu also fetches the reminder URL if it is missing and refreshes prices
			// before toggling.
			if(StringUtil.empty(Constant.WX_TX_URL)){
				WxRemindHelper.getUrl(this);
			}
			CarPreHelper.geData(HomeSlidingActivity.this);
			menu.toggle();
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops banner scrolling under the same condition onResume uses to start it.
		if (advVP != null && adImages != null && adImages.size() > 0) {
			advVP.stopAutoScroll();
		}
		if(mLocationClient != null) {
			mLocationClient.stop();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back presses are consumed and handed to ExitDoubleClick with 2500; they never reach
		// super, so the activity is not finished directly.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 再按一次退出
			ExitDoubleClick.getInstance(this).doDoubleClick(2500, null);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
