/*
 * Lists stations near the device in pages fetched by POST, sorted by one of two orders. Two
 * checkboxes act as mutually exclusive tabs that set sortby to 0 or 1. Every switch clears the
 * list and reloads the first page through tabRefresh. loadData sends the location, page and sort
 * order. The listener from responseListener replaces or appends rows, advances mPage and sets the
 * list footer to Idle or TheEnd from the page size. CarFriendAdapter draws mStationList, and
 * tapping a row opens the station's detail screen.
 */
package com.alletor.refresh.fragment;

import android.content.Intent;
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
import com.alletor.refresh.act.ShopDetailTwoActivity;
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

public class CarGasFragment extends AListFragment {
	public static final String TAG=CarGasFragment.class.getSimpleName();
	private LinearLayout leftTabBtn;//按钮
	private LinearLayout rightTabBtn;//按钮
	/**
	 * Rows shown by CarFriendAdapter; cleared on a tab switch and again when a first-page response
	 * arrives.
	 */
	private List<CarOilModel> mStationList = new LinkedList<CarOilModel>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private CheckBox leftCb;
	private CheckBox rightCb;
	/**
	 * 0 while the left tab is checked, 1 for the right; sent as "sortby".
	 */
	private int sortby=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.p_list_with_pay_tab, null);
		initUi(view);
		mListView.setDivider(null);
		return view;
	}
	@Override
	public void initUi(View view) {
		super.initUi(view);
		leftTabBtn=(LinearLayout)view.findViewById(R.id.tab_one_cb_ll);
		rightTabBtn=(LinearLayout)view.findViewById(R.id.tab_two_cb_ll);
		leftCb=(CheckBox) view.findViewById(R.id.tab_one_cb);
		rightCb=(CheckBox) view.findViewById(R.id.tab_two_cb);
		leftTabBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Tapping the row only toggles the checkbox, and the checked-change listener below
				// does the tab switch.
				leftCb.toggle();
			}
		});
		rightTabBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				rightCb.toggle();
			}
		});
		leftCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Tracing a tap on the checked left tab: left becomes unchecked, the else branch
				// checks right, and right's listener sets sortby to 1 and reloads. setChecked
				// fires a listener only when the state changes, so the two listeners do not loop.
				if (isChecked) {
					leftTabBtn.setBackgroundColor(getResources().getColor(R.color.grey_color_tab));
					rightTabBtn.setBackgroundColor(getResources().getColor(R.color.white));
					rightCb.setChecked(false);
					sortby=0;
					tabRefresh();
				}else{
					// Keeps one tab checked at all times, so unchecking a tab selects the other
					// one.
					rightCb.setChecked(true);
				}
			}
		});
		
		rightCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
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
	/**
	 * Clears and redraws first so rows of the old sort order disappear while the new first page
	 * loads.
	 */
	public void tabRefresh(){
		mStationList.clear();
		mAdapter.notifyDataSetChanged();
		mListView.setState(LoadingFooter.State.Loading);
		loadFirst();
	}
	@Override
	protected void setCurAdapter() {
			// Supplies the adapter stored in mAdapter, which reads mStationList.
			mAdapter=new  CarFriendAdapter();	
	}

	@Override
	public void initListener() {
		super.initListener();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list has a header row before the data items
				position = position - 1;
				// The range check drops the header row (index -1 after the shift) and any row past
				// the data, such as the loading footer.
				if (position >= 0 && position < mStationList.size()) {
					Intent intent = new Intent(getActivity(), ShopDetailTwoActivity.class);
					// The cast requires CarOilModel to be Serializable at runtime.
					intent.putExtra("zd_info",  (Serializable)mStationList.get(position));
					startActivity(intent);

				}

			}
		});
	}
	
	@Override
	protected void loadData(int page) {
		super.loadData(page);
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("longitude", PwdUtil.getBaseStr(LocationUtil.getLongitude(getActivity())));
		params.put("latitude", PwdUtil.getBaseStr(LocationUtil.getLatitude(getActivity())));
		// "total" and "nowpage" both carry the page number. Every value is a string passed through
		// PwdUtil.getBaseStr.
		params.put("total", PwdUtil.getBaseStr(page+""));
		params.put("nowpage", PwdUtil.getBaseStr(mPage+""));
		params.put("type", PwdUtil.getBaseStr("1"));
		params.put("sortby", PwdUtil.getBaseStr(sortby+""));
		
		Log.d(TAG, "参数:"+params.toString());
		
		getDataResponse = new GsonRequest<JsonHolderCarOilModel<ArrayList<CarOilModel>>>(Request.Method.POST,
				"http://m.example/Admin/Mapi/get_account_station_info", new TypeToken<JsonHolderCarOilModel<ArrayList<CarOilModel>>>() {
				}, responseListener(), errorListener, params);
		// Tag 1002 marks this request in the queue, and it is not cached, so every page and sort
		// order is fetched fresh.
		getDataResponse.setTag(1002);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}


	private Response.Listener<JsonHolderCarOilModel<ArrayList<CarOilModel>>> responseListener() {
		// Captured when the request is built, so the response knows it answers page 1 even after
		// mPage changes. Page 1 replaces the list and stops the pull-to-refresh spinner.
		final boolean isRefreshFromTop = 1 == mPage;
		return new Response.Listener<JsonHolderCarOilModel<ArrayList<CarOilModel>>>() {
			@Override
			public void onResponse(JsonHolderCarOilModel<ArrayList<CarOilModel>> response) {
				if (isRefreshFromTop) {
					mStationList.clear();
					mSwipeLayout.setRefreshing(false);
				}
				// Advances on every response, including empty or failed ones.
				mPage++;
				if(response!=null&&response.result!=null&&response.result.size()!=0){
					mStationList.addAll(response.result);
					// A short page marks the end: 15 rows leave the footer Idle for more loading,
					// while 7 rows set TheEnd.
					if (response.result.size() < 15) {
						mListView.setState(LoadingFooter.State.TheEnd);
					} else {
						mListView.setState(LoadingFooter.State.Idle);
					}
				}else{
					// Covers a null response, a null result and an empty result. The toast shows
					// the server's msg, or the text "null" when there is no response.
					ToastFactory.toast(CarGasFragment.this, (response != null ? response.msg : null)+"","error");
					mListView.setState(LoadingFooter.State.TheEnd);
				}
				
				mAdapter.notifyDataSetChanged();
			}
		};
	}

		public class CarFriendAdapter extends BaseAdapter {
		private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory.getInstance(ImageAnimateDisplayFactory.ANIMATE_FIRST);
		private DisplayImageOptions options =ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_LOGO);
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
			if (view == null) {
				// Inflates only when no recycled row is offered, and keeps the view lookups in the
				// tag for later reuse.
				view = getActivity().getLayoutInflater().inflate(R.layout.suggest_good_item_v, null);
				itemHolder = new ViewHolder();
				view.setTag(itemHolder);
				itemHolder.cover_iv = (ImageView) view.findViewById(R.id.cover_iv);
				itemHolder.title_tv = (TextView) view.findViewById(R.id.title_tv);
				itemHolder.distance_tv = (TextView) view.findViewById(R.id.distance_tv);
				itemHolder.adress_tv = (TextView) view.findViewById(R.id.adress_tv);
				itemHolder.price_tv = (TextView) view.findViewById(R.id.price_tv);
				itemHolder.price_save_tv = (TextView) view.findViewById(R.id.price_save_tv);
				itemHolder.shop_tv = (TextView) view.findViewById(R.id.shop_tv);
			} else {
				itemHolder = (ViewHolder) view.getTag();
			}
			CarOilModel station = mStationList.get(position);
			// A null station leaves a recycled row showing whatever it held before.
			if (station != null) {
				itemHolder.title_tv.setText(StringUtil.getRealStr(station.name, ""));
				itemHolder.distance_tv.setText(StringUtil.getRealStr(station.round, ""));
				itemHolder.adress_tv.setText(StringUtil.getRealStr(station.address, ""));
				itemHolder.price_tv.setText("￥" + StringUtil.getRealStr(station.price1, ""));
				itemHolder.price_save_tv.setText("￥" + StringUtil.getRealStr(station.youhuilv, ""));
				itemHolder.shop_tv.setText(StringUtil.getRealStr(station.title, ""));
				// Without an image URL, the bundled drawable is set, so a recycled row does not
				// keep another station's picture.
				if(!StringUtil.empty(station.imageurl))
				imageLoader.displayImage(station.imageurl, itemHolder.cover_iv, options,animateFirstListener);
				else
				 itemHolder.cover_iv.setImageResource(R.drawable.car_defuat);
			}
			return view;
		}
	}

	/**
	 * Holds one row's views, found once at inflation and read back from the view's tag.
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
