/*
 * Shows a paged list of balance-detail records fetched from the server by POST, with a total from
 * the launching intent in the header. loadData receives a page number and queues a request. Its
 * response listener is built at send time and remembers whether mPage was 1, so a first-page reply
 * clears the list and stops the swipe spinner, while later replies append. Every reply advances
 * mPage and sets the list footer to Idle or TheEnd. NewsAdapter renders the shared data list into
 * rows through a ViewHolder.
 */
package com.alletor.refresh.memeber;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alletor.app.AListActivity;
import com.alletor.app.BaseApp;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.JsonHolder;
import com.alletor.app.model.ScroeMxModel;
import com.alletor.app.util.Log;
import com.alletor.app.util.PwdUtil;
import com.alletor.app.widget.LoadingFooter;
import com.alletor.refresh.R;
import com.google.gson.reflect.TypeToken;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.annotation.view.ViewInject;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class BalanceListActivity extends AListActivity {

	public static final String TAG = BalanceListActivity.class.getSimpleName();

	@ViewInject(id = R.id.jf_tv)
	TextView sumScroeTv;
	  
	/**
	 * Total shown in the header; read from the "sum" intent extra, so it is null when the extra is
	 * absent.
	 */
	private String sumStr;
	/**
	 * Rows behind NewsAdapter; cleared by a first-page reply and appended to by later ones.
	 */
	private List<ScroeMxModel> data = new LinkedList<ScroeMxModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_yemx_list_v);
	}

	
	@Override
	public void doGetBundleData() {
		super.doGetBundleData();
		sumStr = getIntent().getStringExtra("sum");
		
	}
	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText("余额明细");
		// Concatenating with an empty string turns a null sumStr into the text "null" instead of
		// throwing.
		sumScroeTv.setText(sumStr+"");
	}

	@Override
	protected void loadData(int page) {
		// Only the first page shows the refresh spinner, and a spinner that is already running is
		// left alone.
		if (!mSwipeLayout.isRefreshing() && 1 == page) {
			mSwipeLayout.setRefreshing(true);
		}
		// The stored username is sent as the mobile parameter; an empty string goes out if none is
		// stored.
		String mobile = BaseApp.mApp.kv.getString("username","");
		Log.e(TAG, "当前页码：" + page);

		HashMap<String, String> param = AHttpParams.getInstance();
		param.put("mobile", PwdUtil.getBaseStr(mobile));
		// page goes in as total and mPage as nowpage, each turned into a string and passed through
		// PwdUtil.getBaseStr like the mobile value.
		param.put("total",PwdUtil.getBaseStr(page+""));
		param.put("nowpage", PwdUtil.getBaseStr(mPage+""));
		
		Log.d(TAG, "参数:" + param.toString());
		// Gson parses the reply into a JsonHolder whose msg is the row list; tag 1002 labels the
		// request, and caching is off so each page is fetched fresh.
		getDataResponse = new GsonRequest<JsonHolder<ArrayList<ScroeMxModel>>>(
				Request.Method.POST,
				"https://m.portal.example/Admin/Mapi/get_yue_detail",
				new TypeToken<JsonHolder<ArrayList<ScroeMxModel>>>() {
				}, responseListener(), errorListener, param);
		getDataResponse.setTag(1002);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	private Response.Listener<JsonHolder<ArrayList<ScroeMxModel>>> responseListener() {
		// Captured when the request is built, not when the reply arrives, so each reply resets or
		// appends according to the page it was requested for. Example: with mPage 1 the reply
		// clears data and stops the spinner; with mPage 3 it appends.
		final boolean isRefreshFromTop = (1 == mPage);
		return new Response.Listener<JsonHolder<ArrayList<ScroeMxModel>>>() {
			@Override
			public void onResponse(JsonHolder<ArrayList<ScroeMxModel>> response) {
				if (isRefreshFromTop) {
					data.clear();
					mSwipeLayout.setRefreshing(false);
				}
				// mPage grows on every reply, even one with a non-100 code or an empty list, so
				// the next request's nowpage is one higher.
				mPage++;
				// Only code 100 with a non-empty msg list adds rows; any other reply ends paging.
				if (response != null && response.code == 100
						&& response.msg!= null
						&& response.msg.size() != 0) {
					data.addAll(response.msg);
					// fewer than a full page means there is nothing more to load
					if (response.msg.size() < 15) {
						// Example: a reply of 9 rows sets TheEnd, while a reply of 15 rows sets
						// Idle and allows another page.
						mListView.setState(LoadingFooter.State.TheEnd);
					}else{
						mListView.setState(LoadingFooter.State.Idle);
					}
				}else{
					mListView.setState(LoadingFooter.State.TheEnd);
				}
				// Called on every reply, so a list that was cleared also redraws.
				mAdapter.notifyDataSetChanged();
			}
		};
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	protected void setCurAdapter() {
		mAdapter = new NewsAdapter();
	}

	/**
	 * Reads the outer data list directly, so every change to data must be followed by
	 * notifyDataSetChanged before the list redraws.
	 */
	public class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = convertView;
			ViewHolder itemHolder;
			// A row is inflated only when no recycled view is passed in; the holder kept in the
			// view's tag saves repeated findViewById calls on reuse.
			if (view == null) {
				view = getLayoutInflater().inflate(
						R.layout.lv_item_three_v, null);
				itemHolder = new ViewHolder();
				view.setTag(itemHolder);
				itemHolder.leftOneTv = (TextView) view
						.findViewById(R.id.left_one_tv);
				itemHolder.leftTwoTv = (TextView) view
						.findViewById(R.id.left_two_tv);
				itemHolder.leftThreeTv = (TextView) view
						.findViewById(R.id.left_three_tv);
				itemHolder.rightOneTv = (TextView) view
						.findViewById(R.id.right_two_tv);
			} else {
				itemHolder = (ViewHolder) view.getTag();
			}
			
			ScroeMxModel model = data.get(position);
			// A null entry is skipped, and the view is returned without setting any text.
			if (model != null) {
				itemHolder.leftOneTv.setText(model.course+"");
				// The second line joins sname and stationtype with a hyphen; a null field prints
				// as "null".
				itemHolder.leftTwoTv.setText(model.sname+"-"+model.stationtype);
				itemHolder.leftThreeTv.setText(model.create_time+"");
				itemHolder.rightOneTv.setText(model.qu+"");
			}
			return view;
		}
	}

	/**
	 * Caches a row's four text views; stored as the row view's tag.
	 */
	static class ViewHolder {
		TextView leftOneTv;
		TextView leftTwoTv;
		TextView leftThreeTv;
		TextView rightOneTv;
	}

}
