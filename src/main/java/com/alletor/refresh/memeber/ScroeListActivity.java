/*
 * Shows the logged-in user's point detail records as a paged list, under a header with a total
 * passed in through the "sum" extra. The flow matches the conversion list. loadData posts one page
 * request, and the listener from responseListener appends the rows to data, advances mPage, sets
 * the footer and notifies NewsAdapter. This screen sends no "type" parameter, calls a different
 * endpoint, and binds each row to a three-line layout with the second line hidden.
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

/**
 * 
 *积分明细
 */
public class ScroeListActivity extends AListActivity {

	public static final String TAG = ScroeListActivity.class.getSimpleName();
	/**
	 * Written by the response listener and read by NewsAdapter; pages are appended in the order
	 * they arrive.
	 */
	private List<ScroeMxModel> data = new LinkedList<ScroeMxModel>();
	@ViewInject(id = R.id.jf_tv)
	TextView sumScroeTv;
	/**
	 * If the "sum" extra is absent, the header shows "null" because of the concatenation in
	 * initData.
	 */
	private String sumScroeStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_jfmx_list_v);
	}

	@Override
	public void doGetBundleData() {
		super.doGetBundleData();
		sumScroeStr = getIntent().getStringExtra("sum");
	}

	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText("积分明细");
		sumScroeTv.setText(sumScroeStr+"");
	}

	@Override
	protected void loadData(int nowPage) {
		// Only the first page shows the top spinner, and only if it is not already spinning from a
		// pull.
		if (!mSwipeLayout.isRefreshing()) {
			if (1 == nowPage) {
				mSwipeLayout.setRefreshing(true);
			}
		}
		// Uses an empty string when no user name is saved.
		String mobile = BaseApp.mApp.kv.getString("username", "");

		Log.e(TAG, "当前页码：" + nowPage);
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("mobile", PwdUtil.getBaseStr(mobile));
		
		// "total" gets the page argument and "nowpage" gets the mPage field, both encoded by
		// PwdUtil.getBaseStr.
		params.put("total",  PwdUtil.getBaseStr(nowPage+""));
	
		params.put("nowpage", PwdUtil.getBaseStr(mPage+""));
		Log.d(TAG, "参数:" + params.toString());
		String url = "https://m.example/Admin/Mapi/get_jifen_detail";
		getDataResponse = new GsonRequest<JsonHolder<ArrayList<ScroeMxModel>>>(Request.Method.POST, url,
				new TypeToken<JsonHolder<ArrayList<ScroeMxModel>>>() {
				}, responseListener(), errorListener, params);
		getDataResponse.setTag(1002);
		getDataResponse.setShouldCache(false);

		AHttp.getRequestQueue().add(getDataResponse);
	}


	private Response.Listener<JsonHolder<ArrayList<ScroeMxModel>>> responseListener() {
		// This is captured when the request is created. A reply to a request made at mPage 1
		// clears the old rows and stops the spinner.
		final boolean isRefreshFromTop = (1 == mPage);

		return new Response.Listener<JsonHolder<ArrayList<ScroeMxModel>>>() {


			@Override
			public void onResponse(JsonHolder<ArrayList<ScroeMxModel>> response) {
				if (isRefreshFromTop) {
					data.clear();
					mSwipeLayout.setRefreshing(false);
				}
				// This advances even on failure or an empty page, so the page that failed is not
				// fetched again.
				mPage++;
				// A null body or any code other than 100 sets the footer to TheEnd, which stops
				// further paging.
				if (response != null && response.code == 100) {
					if (response.msg != null && response.msg.size() != 0) {

						// For example, 15 rows keep the footer Idle, and 14 or fewer mark TheEnd.
						data.addAll(response.msg);
						// fewer than a full page means no more data
						if (response.msg.size() < 15) {
							mListView.setState(LoadingFooter.State.TheEnd);
						} else {
							mListView.setState(LoadingFooter.State.Idle);
						}
					
					} else {
						mListView.setState(LoadingFooter.State.TheEnd);
					}
						
				} else {
					mListView.setState(LoadingFooter.State.TheEnd);
				}
				// The list is refreshed on every path, so a cleared list is shown even when the
				// reply fails.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View tempView = convertView;
			ViewHolder vh = null;
			// A row is inflated only when no recycled view is given, and its holder is kept in the
			// tag for later rebinds.
			if (null == tempView) {
				tempView = getLayoutInflater().inflate(R.layout.lv_item_three_v, null);
				vh = new ViewHolder();
				tempView.setTag(vh);
				vh.leftOneTv = (TextView) tempView.findViewById(R.id.left_one_tv);
				vh.leftTwoTv = (TextView) tempView.findViewById(R.id.left_two_tv);
				vh.leftThreeTv = (TextView) tempView.findViewById(R.id.left_three_tv);
				vh.rightOneTv = (TextView) tempView.findViewById(R.id.right_two_tv);
			} else {
				vh = (ViewHolder) tempView.getTag();
			}

			ScroeMxModel model = data.get(position);
			// This is reset on every bind, so a recycled row never shows the second line.
			vh.leftTwoTv.setVisibility(View.GONE);
			// With a null entry, the recycled row keeps its old text.
			if (model != null) {
				// Joins sname and stationtype with a dash; a null field appears as "null".
				vh.leftOneTv.setText(model.sname + "-"+model.stationtype);
				vh.leftThreeTv.setText(model.create_time+ "");
				vh.rightOneTv.setText(model.qu+"");
			}
			return tempView;
		}
	}

	/**
	 * Keeps a row's text views, looked up once, for reuse by getView.
	 */
	static class ViewHolder {

		TextView leftOneTv;
		TextView leftTwoTv;
		TextView leftThreeTv;
		TextView rightOneTv;
	}
}
