/*
 * Shows one station's details: a header with name, distance, address, hours, status, an
 * auto-scrolling image carousel, dial and map buttons, and below it a paged list of goods, each
 * with a buy button. The station record arrives as the "zd_info" intent extra in doGetBundleData;
 * initData fills the header from it and sends a request for the station's images and operator
 * count, while loadData sends a request for the goods. Both responses write into this activity's
 * lists and views on their own, so doGetBundleData must have run before initData or loadData,
 * which dereference shopData without a check. The carousel is started in setTopView and onResume
 * and stopped in onStop.
 */
package com.alletor.refresh.act;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alletor.app.AListActivity;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.CarOilModel;
import com.alletor.app.model.CarOilModelListItem;
import com.alletor.app.model.ImageInfoModel;
import com.alletor.app.model.JsonHolder;
import com.alletor.app.model.NewsModel;
import com.alletor.app.util.CarPreHelper;
import com.alletor.app.util.IntentFactory;
import com.alletor.app.util.LocationUtil;
import com.alletor.app.util.Log;
import com.alletor.app.util.PwdUtil;
import com.alletor.app.util.StringUtil;
import com.alletor.app.util.UserUtil;
import com.alletor.app.widget.AutoScrollViewPager;
import com.alletor.app.widget.LoadingFooter;
import com.alletor.app.widget.ToastFactory;
import com.alletor.refresh.R;
import com.alletor.refresh.adapter.AdCoverAdapter;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.CirclePageIndicator;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ShopDetailOneActivity extends AListActivity{
	public final static String TAG=ShopDetailOneActivity.class.getSimpleName();
	private List<NewsModel> data=new LinkedList<NewsModel>();
	/**
	 * Backing list for NewsAdapter: a response to a first-page request clears it, while other
	 * pages are appended.
	 */
	private List<CarOilModelListItem> carOilList=new LinkedList<CarOilModelListItem>();
	/**
	 * Read from the intent; the click handlers check it for null, but updateTopView, loadData and
	 * getTopAdvData use it directly.
	 */
	private CarOilModel shopData;
	private TextView sNameTv,sDistanceTv,sAddressTv,sTimeTv,sStateTv,sMachineNumTv;
	private ImageView telbtn;
	private TextView navbtn;

	private AutoScrollViewPager advVP;
	private CirclePageIndicator indicator;
	/**
	 * Carousel source; setTopView adds one empty placeholder when it is empty so the pager always
	 * has a page.
	 */
	private ArrayList<ImageInfoModel> adImages=new ArrayList<ImageInfoModel>();
	private AdCoverAdapter advAdapter;
	/**
	 * 顶部视图
	 */
	private View headView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_list_usual_v);
	}

	@Override
	public void configListView(){
		mListView.setDivider(getResources().getDrawable(R.drawable.transparent));
		// setDividerHeight takes pixels, so the transparent gap is 22 px whatever the screen
		// density.
		mListView.setDividerHeight(22);
		super.configListView();
	}

	@Override
	protected View initCurHeadView() {
		headView = getLayoutInflater().inflate(R.layout.shop_header_one_v, null);
		sNameTv=(TextView) headView.findViewById(R.id.shop_name_tv);
		sDistanceTv=(TextView) headView.findViewById(R.id.shop_distance_tv);
		sAddressTv=(TextView) headView.findViewById(R.id.shop_adress_tv);
		sTimeTv=(TextView) headView.findViewById(R.id.shop_time_tv);
		sStateTv=(TextView) headView.findViewById(R.id.shop_yy_tv);
		sMachineNumTv=(TextView) headView.findViewById(R.id.shop_sd_num_tv);
		
		telbtn=(ImageView) headView.findViewById(R.id.shop_phone_iv);
		navbtn=(TextView) headView.findViewById(R.id.shop_nav_tv);
		
		advVP = (AutoScrollViewPager) headView.findViewById(R.id.adv_vp);
		indicator = (CirclePageIndicator) headView.findViewById(R.id.pic_indicator_v);
		
		
		telbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty telephone falls back to the manager's mobile; the +"" concatenation
				// turns a null number into the text "null" rather than throwing.
				if(shopData!=null){
					if (StringUtil.emptyAll(shopData.telephone)) {
						startActivity(IntentFactory.getDialIntent(shopData.charge_man_mobile+""));
					} else {
						startActivity(IntentFactory.getDialIntent(shopData.telephone+""));
					}
				}
			}
		});
		
		navbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(shopData!=null){
				try {
					String lat=shopData.latitude+"";
					String lng=shopData.longitude+"";
					// For latitude 31.2, longitude 121.5 and name X this builds
					// "geo:31.2,121.5?q=X"; numeric fields become text through +"".
					String geoUrl="geo:"+ lat+","+ lng+
							"?q="+shopData.name;
					Intent intent=new Intent(Intent.ACTION_VIEW);
					Log.d(TAG, "geo is :"+geoUrl);
					Uri geoUri=Uri.parse(geoUrl);
					intent.setData(geoUri);
					ShopDetailOneActivity.this.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					ToastFactory.toast(ShopDetailOneActivity.this, "你没有安装地图类软件（百度地图，谷歌地图...)", "info", false);
				}
				}
			}
		});
		return headView;
	}
	
	@Override
	public void doGetBundleData(){
		super.doGetBundleData();
		shopData=(CarOilModel) getIntent().getSerializableExtra("zd_info");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the carousel only after images have been loaded, so the first resume before any
		// response does nothing.
		if (advVP!=null&&adImages!=null&&adImages.size()>0) {
			advVP.startAutoScroll();
		}
	}

	@Override
	public void initData(){
		super.initData();
		navTitleTv.setText("详情");
		updateTopView();
		getTopAdvData();
		CarPreHelper.geData(this);
	}
	private void updateTopView(){
		// Header text comes only from the intent extra; the station info response later updates
		// just the operator count.
		sNameTv.setText(shopData.name+"");
		sDistanceTv.setText("距我:"+shopData.round);
		sAddressTv.setText(shopData.address+"");
		sTimeTv.setText("营业时间:"+shopData.work_hours);
		sStateTv.setText("["+shopData.statusname+"]");
	}
	@Override
	protected void loadData(int next){
		// next == 1 marks a pull-from-top load; the spinner is turned on only if the swipe gesture
		// has not already done so.
		if (!mSwipeLayout.isRefreshing() && 1 == next) {
			mSwipeLayout.setRefreshing(true);
		}
    	HashMap<String, String> params=AHttpParams.getInstance();
    	// The station id passes through PwdUtil.getBaseStr before it is sent, as every parameter
    	// in this activity does.
    	params.put("id",PwdUtil.getBaseStr(shopData.id+""));
    	Log.d(TAG, "参数:"+params.toString());
		getDataResponse = new GsonRequest<JsonHolder<ArrayList<CarOilModelListItem>>>(Request.Method.POST,"http://m.shop.example/Admin/Mapi/get_goods_by_id",
				new TypeToken<JsonHolder<ArrayList<CarOilModelListItem>>>(){}, responseListener(),
				errorListener,params);
		// Both requests share the getDataResponse field, so it holds whichever was sent last; the
		// tags (1002 here, 1001 for the station header) tell them apart in the queue.
		getDataResponse.setTag(1002);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}
    private Response.Listener<JsonHolder<ArrayList<CarOilModelListItem>>> responseListener(){
    	// Captured when the listener is created, so the clear-or-append choice follows the page at
    	// send time, not at arrival.
    	final boolean isRefreshFromTop=1 == mPage;
    	return new Response.Listener<JsonHolder<ArrayList<CarOilModelListItem>>>() {
			@Override
			public void onResponse(JsonHolder<ArrayList<CarOilModelListItem>> response) {
				if (isRefreshFromTop) {
					carOilList.clear();
					mSwipeLayout.setRefreshing(false);
				}
				if (response != null&&response.code==100) {
					// A success code of 100 with a non-empty list appends it; 14 items set TheEnd
					// and 15 set Idle.
					if (response.msg!=null&&response.msg.size()!=0) {
						carOilList.addAll(response.msg);
						if (response.msg.size()<15) {
							mListView.setState(LoadingFooter.State.TheEnd);
						}else{
							mListView.setState(LoadingFooter.State.Idle);
						}
					}
				}
				// Runs for every response, including failed or empty ones, so the footer finishes
				// at TheEnd and the list redraws from whatever carOilList now holds.
				mListView.setState(LoadingFooter.State.TheEnd);
				mAdapter.notifyDataSetChanged();
			}
		};
    }
    public class NewsAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return carOilList.size();
		}
		@Override
		public Object getItem(int position) {
			return carOilList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder itemHolder;
			// A null convertView means a fresh row: inflate it and cache its views in a
			// ViewHolder; recycled rows reuse the holder from their tag.
			if (null == view) {
				view = getLayoutInflater().inflate(R.layout.car_oil_detail_item, null);
				itemHolder = new ViewHolder();
				view.setTag(itemHolder);
				itemHolder.titleTv = (TextView) view.findViewById(R.id.title_tv);
				itemHolder.contentTv = (TextView) view.findViewById(R.id.description_tv);
				itemHolder.nowPricTv = (TextView) view.findViewById(R.id.now_price_tv);
				itemHolder.originalPrice = (TextView) view.findViewById(R.id.original_price);
				itemHolder.buyBtn =(TextView) view.findViewById(R.id.button_btn);
			} else {
				itemHolder = (ViewHolder) view.getTag();
			}
			final CarOilModelListItem good = carOilList.get(position);
			// With a null item the recycled row keeps the texts of whatever it showed before.
			if (null != good) {
				itemHolder.titleTv.setText(good.title+"");
				itemHolder.contentTv.setText(good.description+"");
				itemHolder.nowPricTv.setText("￥"+good.price1+"");
				itemHolder.originalPrice.setText("￥"+good.price2+"");
				// OR adds strike-through to the existing paint flags; every bound row sets it, so
				// recycling never leaves an original price unstruck.
				itemHolder.originalPrice.getPaint().setFlags(itemHolder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			// A new listener is set on each bind so the click captures the item now shown, not the
			// one the recycled row held earlier.
			itemHolder.buyBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// When UserUtil.isLogin reports false, the click does nothing further here.
					if (!UserUtil.isLogin(ShopDetailOneActivity.this)) {
						return;
					}else{
						Intent intent = new Intent();
						intent.setClass(ShopDetailOneActivity.this, GoodPayActivity.class);
						// GoodPayActivity receives the good id, the station id, the title, and the
						// first price as the amount.
						intent.putExtra("id", good.id);
						intent.putExtra("station_id", shopData.id+"");
						intent.putExtra("title",good.title+"");
						intent.putExtra("muneyStr",good.price1+"");
						startActivity(intent);
					}
					
				}
			});
			return view;
		}
	}
	static class ViewHolder {
		public TextView titleTv,contentTv,nowPricTv,originalPrice,buyBtn;
	}
	
	@Override
	protected void setCurAdapter() {
		// The adapter assigned here is the mAdapter that the goods response notifies.
		mAdapter = new NewsAdapter();
	}
//-----------------------轮播-------------------------------	
	private void setTopView(){
		// Stopped before the adapter is replaced so scrolling never runs against the old page set.
		advVP.stopAutoScroll();
		if (adImages.size()==0) {
			adImages.add(new ImageInfoModel());
		}
		advAdapter = new AdCoverAdapter(ShopDetailOneActivity.this, adImages);
		advVP.setAdapter(advAdapter);
		indicator.setViewPager(advVP,0);
		// A single page, including the placeholder, hides the indicator dots.
		if (adImages.size()<2) {
			indicator.setVisibility(View.GONE);
		}
		advVP.startAutoScroll();
	}
	/**
	 * 顶部广告
	 */
	public void getTopAdvData() {
		HashMap<String, String> params = AHttpParams.getInstance();
		// Sends the station id plus the device longitude as x and latitude as y, each through
		// PwdUtil.getBaseStr.
		params.put("station_id", PwdUtil.getBaseStr(shopData.id+""));
		params.put("x", PwdUtil.getBaseStr(LocationUtil.getLongitude(this)));
		params.put("y", PwdUtil.getBaseStr(LocationUtil.getLatitude(this)));
		Log.d(TAG, " params is :"+params.toString());
		getDataResponse = new GsonRequest<JsonHolder<CarOilModel>>(Request.Method.POST,"http://m.shop.example/Admin/Mapi/get_one_clean_station_infor", new TypeToken<JsonHolder<CarOilModel>>() {},
				new Response.Listener<JsonHolder<CarOilModel>>() {
					@Override
					public void onResponse(JsonHolder<CarOilModel> response) {
						Log.i(TAG, "----onResponse---:" + response);
						// Only a code of 100 with a body updates the carousel and count; any other
						// response leaves the header unchanged.
						if(response!=null&&response.msg!=null&&response.code==100){
							if (adImages!=null) {
								adImages.clear();
							}else{
								adImages=new ArrayList<ImageInfoModel>();
							}
							if(response.msg.img_url!=null&&!StringUtil.emptyAll(response.msg.img_url)){
								// img_url is comma-separated; "a.jpg,,b.jpg" yields two images
								// because the empty middle entry is skipped.
								String[] items=response.msg.img_url.split(",");
								for(String item:items){
									if (!StringUtil.empty(item)) {
										ImageInfoModel iim=new ImageInfoModel();
										iim.pic_url=item;
										adImages.add(iim);
									}
								}
								if(adImages!=null){
									// The carousel is rebuilt only when img_url has content; an
									// empty value leaves the pager as it was.
									setTopView();
								}
							}
							sMachineNumTv.setText("收款端在线人数:"+response.msg.operator_count);
						}
					}
				}, null, params);
		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Mirrors onResume: scrolling is stopped only when images were loaded, since only then
		// could it have started.
		if (advVP!=null&&adImages!=null&&adImages.size()>0) {
			advVP.stopAutoScroll();
		}
	}
}
