/*
 * Searches for stations by keyword near the device's location and shows them in a paged list that
 * uses two row layouts. A tap on the search button stores the trimmed text and, half a second
 * later, starts a first-page load. loadData posts the keyword, coordinates and page number, and
 * the listener built by responseListener then clears the shared data list on a page-one reply,
 * appends the results, advances mPage and sets the footer state. CarFriendAdapter renders data
 * with a wash or fuel layout chosen from each entry's type, and a tapped row opens one of two
 * detail screens by the same type rule.
 */
package com.alletor.refresh.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alletor.app.AListActivity;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.CarOilModel;
import com.alletor.app.model.JsonHolderCarOilModel;
import com.alletor.app.util.ImageAnimateDisplayFactory;
import com.alletor.app.util.ImageDisplayOptionFactory;
import com.alletor.app.util.LocationUtil;
import com.alletor.app.util.Log;
import com.alletor.app.util.PwdUtil;
import com.alletor.app.util.StringUtil;
import com.alletor.app.util.ViewUtils;
import com.alletor.app.widget.LoadingFooter;
import com.alletor.app.widget.ToastFactory;
import com.alletor.refresh.R;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SearchShopActivity extends AListActivity implements View.OnClickListener {
	
	public static final String TAG = SearchShopActivity.class.getSimpleName();
	

	/**
	 * Backing list shared by the adapter, the response listener and the item click handler; the
	 * response listener is the only place that changes it.
	 */
	private List<CarOilModel> data = new LinkedList<CarOilModel>();
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Display options for row cover images, shared by every row in both layouts.
	 */
	private DisplayImageOptions options = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_LOGO);
	
	private EditText source_et;
	private Button resume;
	/**
	 * Keyword captured when the search button is tapped; loadData sends this value, not the live
	 * text in source_et.
	 */
	private String source_etStr;
	
	/**
	 * Makes the first loadData call a no-op, so nothing is fetched until the user searches.
	 */
	private boolean isFirstCome = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.source_list_usual_v);
	}
	
	@Override
	public void initUi() {
		super.initUi();
		
		source_et = (EditText) findViewById(R.id.source_et);
		resume = (Button) findViewById(R.id.resume);
		resume.setOnClickListener(this);
		
		// Sets the footer to its end state so the empty list shows no loading indicator before a
		// search; initData sets the same state again.
		mListView.setState(LoadingFooter.State.TheEnd);
	}

	
	@Override
	public void doGetBundleData() {
		super.doGetBundleData();
		
	}
	@Override
	public void initData() {
		super.initData();
		
		navTitleTv.setText("搜索");
		navLeftBtn.setVisibility(View.VISIBLE);
		// Repeats the end state after the base class has run its own data setup.
		mListView.setState(LoadingFooter.State.TheEnd);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resume: {
			// Hides the keyboard first, so the list is not covered while results arrive.
			ViewUtils.setKeyboardVisible(source_et, false);
			// The keyword is read before the delay. Edits made during the 500 ms wait therefore do
			// not change this search.
			source_etStr = source_et.getText().toString().trim();
			// The load runs 500 ms later on a Handler created here. The footer is switched to
			// Loading just before loadFirst is called.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mListView.setState(LoadingFooter.State.Loading);
					loadFirst();// 执行加载任务
				}
			}, 500); 
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	protected void loadData(int page) {
		// The base call still runs on the skipped first call, because the isFirstCome check comes
		// after it.
		super.loadData(page);
		// 首次进入页面时不加载，等待用户点击搜索
		if (isFirstCome) {
			// The flag is cleared on the first call, so every later call goes on to build and send
			// the request.
			isFirstCome = false;
			return;
		}
		// Only a load with page == 1 turns on the swipe spinner, and only if it is not already
		// spinning. The response listener always turns it off.
		if (!mSwipeLayout.isRefreshing() && 1 == page) {
			mSwipeLayout.setRefreshing(true);
		}
		//准备普通参数
		HashMap<String, String> map = AHttpParams.getInstance();
		
		// Each parameter value, including the coordinates from LocationUtil, passes through
		// PwdUtil.getBaseStr before it is put in the map.
		map.put("longitude", PwdUtil.getBaseStr(LocationUtil.getLongitude(this)));
		map.put("latitude", PwdUtil.getBaseStr(LocationUtil.getLatitude(this)));
		
		// Both total and nowpage carry the current mPage value.
		map.put("total", PwdUtil.getBaseStr(mPage+""));
		map.put("nowpage", PwdUtil.getBaseStr(mPage+""));
		map.put("str", PwdUtil.getBaseStr(source_etStr+""));
		map.put("isdefault", PwdUtil.getBaseStr("1"));
		map.put("sortby", PwdUtil.getBaseStr("0"));
		
		Log.d(TAG, "参数:"+map.toString());
		
		//准备请求
		getDataResponse = new GsonRequest<JsonHolderCarOilModel<ArrayList<CarOilModel>>>(
				Request.Method.POST,//提交方式POST
				"http://m.example/Admin/Mapi/get_find_account_station",
				new TypeToken<JsonHolderCarOilModel<ArrayList<CarOilModel>>>() {},
				responseListener(),//成功监听器
				errorListener,//错误监听器
				map);//普通参数键值对
		
		
		getDataResponse.setTag(1002);//设置请求TAG，便于取消
		// Caching is turned off, so a repeated search always reaches the server.
		getDataResponse.setShouldCache(false);//不使用缓存
		//发送请求
		AHttp.getRequestQueue().add(getDataResponse);
	}
	
	private Response.Listener<JsonHolderCarOilModel<ArrayList<CarOilModel>>> responseListener() {
		// Captured when loadData builds the request, not when the reply arrives. A page-one
		// request keeps clearing the list even though mPage has changed in the meantime.
		final boolean isRefreshFromTop = 1 == mPage;
		return new Response.Listener<JsonHolderCarOilModel<ArrayList<CarOilModel>>>() {
			@Override
			public void onResponse(JsonHolderCarOilModel<ArrayList<CarOilModel>> response) {
				// The spinner is turned off before anything else, on every reply, including empty
				// ones.
				mSwipeLayout.setRefreshing(false);
				if (isRefreshFromTop) {
					// Old results are dropped only on a page-one reply, so a new search replaces
					// the list while later pages append to it.
					data.clear();
		    		mAdapter.notifyDataSetChanged();
		    	}
				// mPage advances on every reply, even an empty one. Example: after page 1 is
				// answered, the next load asks for page 2.
				mPage++;
				// A null reply, a null result or an empty list all end paging. The toast shows an
				// empty text when the reply itself is null, and the reply's msg otherwise.
				if (null == response || null==response.result || 0==(response.result.size())) {
					ToastFactory.toast(SearchShopActivity.this, null == response ? "" : response.msg+"", "error");
					mListView.setState(LoadingFooter.State.TheEnd);//没有了
					mAdapter.notifyDataSetChanged();
		    		return;
				} else {
					data.addAll(response.result);
					// 15 is the full batch size checked here. Example: 12 results means nothing
					// more to load and sets TheEnd, while 15 results sets Idle so a further page
					// can be requested.
					if (response.result.size() < 15) {//获取的数据比请求的小，表示已经全部加载完
						mListView.setState(LoadingFooter.State.TheEnd);//设置成没有了
					} else {
						mListView.setState(LoadingFooter.State.Idle);
					}
				}
		    	//adapter必须刷新，不管有没有效果
		    	mAdapter.notifyDataSetChanged();
			}
		};
	}

	@Override
	public void initListener() {
		super.initListener();
	
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one ahead of indices in data, and the bounds check ignores
				// the header and positions past the end of data.
				int i = position - 1;
				if (i >= 0 && i<data.size()) {
					CarOilModel info = data.get(i);
					if (null != info) {
						// Type 1 or 2 opens ShopDetailTwoActivity and any other type opens
						// ShopDetailOneActivity. This is the same rule that getItemViewType uses
						// to pick the fuel layout.
						if (2==info.type||1==info.type) {
							Intent intent = new Intent(SearchShopActivity.this, ShopDetailTwoActivity.class);
							// The whole model goes to the detail screen as an extra under the key
							// zd_info.
							intent.putExtra("zd_info", info);
							startActivity(intent);
						} else {
							Intent intent = new Intent(SearchShopActivity.this, ShopDetailOneActivity.class);
							intent.putExtra("zd_info", info);
							startActivity(intent);
						}
					}
				}
				
			}
			
		});
	}
	
	@Override
	protected void setCurAdapter() {
		// The base class keeps this adapter in mAdapter. Every notifyDataSetChanged call in this
		// class goes through that field.
		mAdapter = new CarFriendAdapter();
	}
	
	public class CarFriendAdapter extends BaseAdapter {

		public static final int LAYOUT_TYPE_WASH_CAR = 0;//洗车
		public static final int LAYOUT_TYPE_OIL_GAS = 1;//加油

		@Override
		public int getCount() {
			// The count follows data directly, so the adapter must be notified after each change
			// to data, as the response listener does.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		//listview的item的样式的个数
		@Override
		public int getViewTypeCount() {
			// Declaring two view types makes ListView recycle rows only within the same type. That
			// keeps the getTag casts in getView matched to their holder class.
			return 2;
		}
		//根据被填充项的类型决定getView使用的布局
		@Override
		public int getItemViewType(int position) {
			CarOilModel station = data.get(position);
			
			// A null entry falls back to the wash layout.
			int layoutType = LAYOUT_TYPE_WASH_CAR;
			if (null != station) {
				if (2==station.type||1==station.type) {//加油站
					layoutType = LAYOUT_TYPE_OIL_GAS;
				} else {//洗车
					layoutType = LAYOUT_TYPE_WASH_CAR;
				}
			}
			return layoutType;
		}
		
		/**
		 * One listener instance is shared by all rows and passed with every displayImage call.
		 */
		private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory.getInstance(ImageAnimateDisplayFactory.ANIMATE_FIRST);

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			CarOilModel station = data.get(position);

			ViewHolderWashCarOne washCarItemHolder;
			ViewHolderGasOil gasOilItemHolder;
			
			// The type is worked out again here, so the layout chosen always agrees with
			// getItemViewType for the same position.
			int layoutType = getItemViewType(position);
			
			if (null == convertView) {
				switch (layoutType) {
				case LAYOUT_TYPE_WASH_CAR:
					// Inflated with a null parent, so the row is not attached here. ListView adds
					// the returned view itself.
					convertView = getLayoutInflater().inflate(
							R.layout.wash_item_v, null);
					washCarItemHolder = new ViewHolderWashCarOne();
					// The holder is stored on the view, so a recycled row can skip the
					// findViewById lookups.
					convertView.setTag(washCarItemHolder);

					washCarItemHolder.cover_iv = (ImageView) convertView.findViewById(R.id.cover_iv);
					washCarItemHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
					washCarItemHolder.distance_tv = (TextView) convertView.findViewById(R.id.distance_tv);
					washCarItemHolder.adress_tv = (TextView) convertView.findViewById(R.id.adress_tv);
					washCarItemHolder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
					washCarItemHolder.price_save_tv = (TextView) convertView.findViewById(R.id.price_save_tv);
					washCarItemHolder.shop_tv = (TextView) convertView.findViewById(R.id.shop_tv);
					
					//填充数据
					washCarItemHolder.title_tv.setText(StringUtil.getRealStr(station.name, ""));
					washCarItemHolder.distance_tv.setText(StringUtil.getRealStr(station.round, ""));
					washCarItemHolder.adress_tv.setText(StringUtil.getRealStr(station.address, ""));
					washCarItemHolder.price_tv.setText(StringUtil.getRealStr(station.price1, ""));
					washCarItemHolder.price_save_tv.setText(StringUtil.getRealStr(station.youhuilv, ""));
					washCarItemHolder.price_save_tv.setText(StringUtil.getRealStr(station.price2, ""));
					washCarItemHolder.shop_tv.setText(StringUtil.getRealStr(station.title, ""));
					
					// An empty image URL shows the bundled default drawable instead of starting a
					// load.
					if (!StringUtil.empty(station.imageurl)) {
						imageLoader.displayImage(station.imageurl, washCarItemHolder.cover_iv, options, animateFirstListener);
					} else {
						washCarItemHolder.cover_iv.setImageResource(R.drawable.car_defuat);
					}
					
					break;
				case LAYOUT_TYPE_OIL_GAS:
					convertView = getLayoutInflater().inflate(
							R.layout.suggest_good_item_v, null);
					
					gasOilItemHolder = new ViewHolderGasOil();
					convertView.setTag(gasOilItemHolder);
					
					gasOilItemHolder.cover_iv = (ImageView) convertView.findViewById(R.id.cover_iv);
					gasOilItemHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
					gasOilItemHolder.distance_tv = (TextView) convertView.findViewById(R.id.distance_tv);
					gasOilItemHolder.adress_tv = (TextView) convertView.findViewById(R.id.adress_tv);
					gasOilItemHolder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
					gasOilItemHolder.price_save_tv = (TextView) convertView.findViewById(R.id.price_save_tv);
					gasOilItemHolder.price1_tv = (TextView) convertView.findViewById(R.id.price1_tv);
					gasOilItemHolder.price2_tv = (TextView) convertView.findViewById(R.id.price2_tv);
					gasOilItemHolder.shop_tv = (TextView) convertView.findViewById(R.id.shop_tv);
					
					//填充数据
					gasOilItemHolder.title_tv.setText(StringUtil.getRealStr(station.name, ""));
					gasOilItemHolder.distance_tv.setText(StringUtil.getRealStr(station.round, ""));
					gasOilItemHolder.adress_tv.setText(StringUtil.getRealStr(station.address, ""));
					gasOilItemHolder.price_tv.setText(StringUtil.getRealStr(station.price1, ""));
					gasOilItemHolder.price_save_tv.setText(StringUtil.getRealStr(station.youhuilv, ""));
					gasOilItemHolder.price1_tv.setText(StringUtil.getRealStr(station.price1, ""));
					gasOilItemHolder.price2_tv.setText(StringUtil.getRealStr(station.price2, ""));
					gasOilItemHolder.shop_tv.setText(StringUtil.getRealStr(station.title, ""));
					
					if (!StringUtil.empty(station.imageurl)) {
						imageLoader.displayImage(station.imageurl, gasOilItemHolder.cover_iv, options, animateFirstListener);
					} else {
						gasOilItemHolder.cover_iv.setImageResource(R.drawable.car_defuat);
					}
					
					break;
				default:
					break;
				}
			} else {
				switch (layoutType) {
				case LAYOUT_TYPE_WASH_CAR:
					// The recycled view came from the same view type, so its tag holds a
					// ViewHolderWashCarOne.
					washCarItemHolder = (ViewHolderWashCarOne) convertView.getTag();
					//填充数据
					washCarItemHolder.title_tv.setText(StringUtil.getRealStr(station.name, ""));
					washCarItemHolder.distance_tv.setText(StringUtil.getRealStr(station.round, ""));
					washCarItemHolder.adress_tv.setText(StringUtil.getRealStr(station.address, ""));
					washCarItemHolder.price_tv.setText(StringUtil.getRealStr(station.price1, ""));
					washCarItemHolder.price_save_tv.setText(StringUtil.getRealStr(station.youhuilv, ""));
					washCarItemHolder.price_save_tv.setText(StringUtil.getRealStr(station.price2, ""));
					washCarItemHolder.shop_tv.setText(StringUtil.getRealStr(station.title, ""));
					
					if (!StringUtil.empty(station.imageurl)) {
						imageLoader.displayImage(station.imageurl, washCarItemHolder.cover_iv, options, animateFirstListener);
					} else {
						washCarItemHolder.cover_iv.setImageResource(R.drawable.car_defuat);
					}
					break;
				case LAYOUT_TYPE_OIL_GAS:
					// Reuse for fuel rows follows the same steps: take the holder from the tag,
					// then refill every field and the image.
					gasOilItemHolder = (ViewHolderGasOil) convertView.getTag();
					//填充数据
					gasOilItemHolder.title_tv.setText(StringUtil.getRealStr(station.name, ""));
					gasOilItemHolder.distance_tv.setText(StringUtil.getRealStr(station.round, ""));
					gasOilItemHolder.adress_tv.setText(StringUtil.getRealStr(station.address, ""));
					gasOilItemHolder.price_tv.setText(StringUtil.getRealStr(station.price1, ""));
					gasOilItemHolder.price_save_tv.setText(StringUtil.getRealStr(station.youhuilv, ""));
					gasOilItemHolder.price1_tv.setText(StringUtil.getRealStr(station.price1, ""));
					gasOilItemHolder.price2_tv.setText(StringUtil.getRealStr(station.price2, ""));
					gasOilItemHolder.shop_tv.setText(StringUtil.getRealStr(station.title, ""));
					
					if (!StringUtil.empty(station.imageurl)) {
						imageLoader.displayImage(station.imageurl, gasOilItemHolder.cover_iv, options, animateFirstListener);
					} else {
						gasOilItemHolder.cover_iv.setImageResource(R.drawable.car_defuat);
					}
					break;
				default:
					break;
				}
			}
			return convertView;
		}
	}
	
	/**
	 * Caches the views of a fuel row, including the two separate price fields.
	 */
	static class ViewHolderGasOil { 
		ImageView cover_iv;//图片
		TextView title_tv;//标题
		TextView distance_tv;
		TextView adress_tv;
		TextView price_tv;//现价
		TextView price_save_tv;//省
		TextView price1_tv;
		TextView price2_tv;
		TextView shop_tv;//商家
	}
	/**
	 * Caches the views of a wash row. It has no price1_tv or price2_tv fields.
	 */
	static class ViewHolderWashCarOne { 
		ImageView cover_iv;//图片
		TextView title_tv;//标题
		TextView distance_tv;
		TextView adress_tv;
		TextView price_tv;//现价
		TextView price_save_tv;//省
		TextView shop_tv;//商家
	}
}
