/*
 * Shows a paged, location-based list of stations for type 4 and opens the first shop-detail screen
 * when a row is tapped. Two tab checkboxes set sortby to 0 or 1, and any change clears the list
 * and reloads from the first page. loadData posts the coordinates, paging values, type and sortby,
 * with each value passed through PwdUtil.getBaseStr. The listener built by responseListener fills
 * mStationList and sets the footer state. CarFriendAdapter renders each station with its current
 * and struck-through prices.
 */
package com.alletor.refresh.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alletor.app.AListFragment;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.CarOilModel;
import com.alletor.app.model.JsonHolderCarOilModel;
import com.alletor.app.util.ImageAnimateDisplayFactory;
import com.alletor.app.util.ImageDisplayOptionFactory;
import com.alletor.app.util.LocationUtil;
import com.alletor.app.util.Log;
import com.alletor.app.util.PwdUtil;
import com.alletor.app.util.StringUtil;
import com.alletor.app.widget.LoadingFooter;
import com.alletor.app.widget.ToastFactory;
import com.alletor.refresh.R;
import com.alletor.refresh.act.ShopDetailOneActivity;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.my.GsonRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CarWashFragment extends AListFragment {
	public static final String TAG = "CarWashFragment";
	/**
	 * 站点的集合
	 */
	private List<CarOilModel> mStationList = new LinkedList<CarOilModel>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Display options for cover images, taken from the TYPE_LOGO preset and used by every
	 * displayImage call in getView.
	 */
	private DisplayImageOptions options = ImageDisplayOptionFactory
			.getInstance(ImageDisplayOptionFactory.TYPE_LOGO);
	private LinearLayout leftTabBtn;
	private LinearLayout rightTabBtn;
	private CheckBox leftCb;
	private CheckBox rightCb;
	/**
	 * Sort order sent as "sortby": 0 while the left checkbox is checked, 1 while the right one is.
	 */
	private int sortby=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.p_list_with_pay_tab, null);
		// initUi calls super.initUi first, so mListView is only touched after it returns.
		initUi(view);
        mListView.setDivider(null);
		return view;
	}

	@Override
	protected void setCurAdapter() {
		mAdapter = new CarFriendAdapter();

	}

	@Override
	public void initUi(View view) {
		super.initUi(view);
		leftTabBtn = (LinearLayout) view.findViewById(R.id.tab_one_cb_ll);
		rightTabBtn = (LinearLayout) view.findViewById(R.id.tab_two_cb_ll);
		leftCb = (CheckBox) view
                .findViewById(R.id.tab_one_cb);
		rightCb = (CheckBox) view
                .findViewById(R.id.tab_two_cb);
		// Each tab row forwards its click to its checkbox, so all selection logic lives in the
		// checked-change listeners.
		leftTabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	leftCb.toggle();
            }
        });
		
		rightTabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	rightCb.toggle();
            }
        });
		//根据选择改变排序方式，改变tab底色
		leftCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking left unchecks right. Right's else branch then re-checks left, which is
				// already checked and fires nothing more. The net effect is one tabRefresh with
				// sortby 0.
				if(isChecked){
					leftTabBtn.setBackgroundColor(getResources().getColor(R.color.grey_color_tab));
					rightTabBtn.setBackgroundColor(getResources().getColor(R.color.white));
					rightCb.setChecked(false);
					sortby=0;
					tabRefresh();
				}else{
					// Keeps one tab always selected. Tapping the checked left tab unchecks it,
					// this checks right, and right's listener reloads with sortby 1.
					rightCb.setChecked(true);
				}
			}
		});
		rightCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					leftCb.setChecked(false);
					rightTabBtn.setBackgroundColor(getResources().getColor(R.color.grey_color_tab));
					leftTabBtn.setBackgroundColor(getResources().getColor(R.color.white));
					sortby=1;
					tabRefresh();
				}else{
					leftCb.setChecked(true);
				}
			}
		});
	}
	//tab被选中时刷新列表
	public void tabRefresh(){
		// Clearing and notifying first removes the old rows at once. The Loading footer stays
		// until the response sets TheEnd or Idle.
		mStationList.clear();
		mAdapter.notifyDataSetChanged();
		mListView.setState(LoadingFooter.State.Loading);
		loadFirst();
	}

	@Override
	public void initListener() {
		super.initListener();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions are offset by one, so tapping position 1 opens mStationList.get(0).
				// Position 0 and out-of-range taps are ignored.
				int index = position - 1;
				if (index >= 0 && index < mStationList.size()) {
					Intent intent=new Intent(getActivity(),ShopDetailOneActivity.class);
					// The whole station goes into the Intent under "zd_info", which needs the
					// Serializable cast.
					intent.putExtra("zd_info", (Serializable) mStationList.get(index));
					startActivity(intent);
				}

			}
		});
	}

	@Override
	protected void loadData(int page) {
		super.loadData(page);
		// Every parameter value is a string run through PwdUtil.getBaseStr.
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("longitude", PwdUtil.getBaseStr(LocationUtil.getLongitude(getActivity())));
		params.put("latitude", PwdUtil.getBaseStr(LocationUtil.getLatitude(getActivity())));
		// "total" carries the page argument, while "nowpage" carries the inherited mPage counter.
		params.put("total", PwdUtil.getBaseStr(page+""));
		params.put("nowpage", PwdUtil.getBaseStr(mPage+""));
		// The station type is fixed to 4 for this list.
		params.put("type", PwdUtil.getBaseStr("4"));
		params.put("sortby", PwdUtil.getBaseStr(sortby+""));
		Log.d(TAG, "参数:"+params.toString());
		// The response is parsed via the TypeToken and handed to a fresh responseListener().
		// Errors go to the inherited errorListener.
		getDataResponse = new GsonRequest<JsonHolderCarOilModel<ArrayList<CarOilModel>>>(
				Request.Method.POST, "http://api.carservice.example/Admin/Mapi/get_account_station_info",
				new TypeToken<JsonHolderCarOilModel<ArrayList<CarOilModel>>>() {
				}, responseListener(), errorListener, params);

		// The request is tagged 1002, excluded from the cache, then queued.
		getDataResponse.setTag(1002);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	/**
	 * 返回站点数据
	 * 
	 * @return
	 */
	private Response.Listener<JsonHolderCarOilModel<ArrayList<CarOilModel>>> responseListener() {
		// The flag is fixed when the request is built. A reply to a first-page request clears the
		// list regardless of later changes to mPage.
		final boolean isRefreshFromTop = 1 == mPage;
		return new Response.Listener<JsonHolderCarOilModel<ArrayList<CarOilModel>>>() {

			@Override
			public void onResponse(
					JsonHolderCarOilModel<ArrayList<CarOilModel>> response) {

				if (isRefreshFromTop) {
					mStationList.clear();
					mSwipeLayout.setRefreshing(false);
				}
				// mPage is incremented even when the response is null or empty.
				mPage += 1;
				// A missing or empty result toasts the response's msg and sets TheEnd, which stops
				// further paging.
				if (response == null
						|| response.result == null
						|| response.result.size() == 0) {
					ToastFactory.toast(CarWashFragment.this,
							(response != null ? response.msg : null)
							+ "", "error");
					mListView.setState(LoadingFooter.State.TheEnd);
				} else {
					mStationList.addAll(response.result);
					// Fewer than 15 items marks the last page. For example, 9 results give TheEnd,
					// while 15 give Idle and allow another load.
					if (response.result.size() < 15){
						mListView.setState(LoadingFooter.State.TheEnd);
					}else{
						mListView.setState(LoadingFooter.State.Idle);
					}

				}
				// Notifies after every outcome, so a cleared first page with no results also
				// redraws as empty.
				mAdapter.notifyDataSetChanged();
			}
		};
	}

	/**
	 * Adapter over mStationList; item ids are plain positions.
	 */
	public class CarFriendAdapter extends BaseAdapter {
		/**
		 * A single loading listener shared by all rows' image loads.
		 */
		private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory
				.getInstance(ImageAnimateDisplayFactory.ANIMATE_FIRST);

		@Override
		public int getCount() {
			return mStationList.size();
		}

		@Override
		public Object getItem(int position) {
			return mStationList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder itemHolder = null;
			// Only new rows inflate wash_item_v and look up their views. Recycled rows read the
			// cached ViewHolder from the tag.
			if (view == null) {
				view = getActivity().getLayoutInflater().inflate(
						R.layout.wash_item_v, null);
				itemHolder = new ViewHolder();
				view.setTag(itemHolder);
				itemHolder.cover_iv = (ImageView) view
						.findViewById(R.id.cover_iv);
				itemHolder.title_tv = (TextView) view
						.findViewById(R.id.title_tv);
				itemHolder.distance_tv = (TextView) view
						.findViewById(R.id.distance_tv);
				itemHolder.adress_tv = (TextView) view
						.findViewById(R.id.adress_tv);
				itemHolder.price_tv = (TextView) view
						.findViewById(R.id.price_tv);
				itemHolder.price_save_tv = (TextView) view
						.findViewById(R.id.price_save_tv);
				itemHolder.shop_tv = (TextView) view
						.findViewById(R.id.shop_tv);				
			} else {
				itemHolder = (ViewHolder) view.getTag();
			}
			CarOilModel station = mStationList.get(position);
			// Null stations are skipped, leaving the recycled row's earlier content in place.
			if(station!=null){
				itemHolder.title_tv.setText(StringUtil.getRealStr(station.name, ""));
				itemHolder.distance_tv.setText(StringUtil.getRealStr(station.round, ""));
				itemHolder.adress_tv.setText(StringUtil.getRealStr(station.address, ""));
				// price1 is the shown price and price2 the struck-through one. Neither has a
				// currency prefix here.
				itemHolder.price_tv.setText(StringUtil.getRealStr(station.price1, ""));
				itemHolder.price_save_tv.setText(StringUtil.getRealStr(station.price2, ""));
				// The strike-through flag is added on every bind, so each row shows price2 struck
				// through.
				itemHolder.price_save_tv.getPaint().setFlags(itemHolder.price_save_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 实现TextView字体的中划线效果 
				itemHolder.shop_tv.setText(StringUtil.getRealStr(station.title, ""));
				// An empty image URL falls back to the car_defuat drawable, which also replaces a
				// recycled row's old image.
				if(!StringUtil.empty(station.imageurl)){
					imageLoader.displayImage(
							station.imageurl,
							itemHolder.cover_iv, options,
							animateFirstListener);
				}else{
					itemHolder.cover_iv.setImageResource(R.drawable.car_defuat);
				}
				
			}

			return view;
		}
	}

	/**
	 * Holds one row's child views. It is set as the row's tag so rebinding skips findViewById.
	 */
	static class ViewHolder {
		ImageView cover_iv;
		TextView title_tv;
		TextView distance_tv;
		TextView adress_tv;
		TextView price_tv;
		TextView price_save_tv;
		TextView shop_tv;
		
	}
}
