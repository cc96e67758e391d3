/*
 * Shows a paged list of savings entries for the signed-in user, with a total passed in through the
 * "sum" extra. loadData posts the stored username as mobile, plus page numbers, to the get_yue_eco
 * endpoint. The listener from responseListener appends the returned rows to data, which
 * NewsAdapter reads. mPage, mSwipeLayout, mListView and mAdapter come from AListActivity; each
 * response advances mPage and sets the list footer to Idle or TheEnd.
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
 * 节约金额明细
 */
public class SaveListActivity extends AListActivity {
	public static final String TAG = SaveListActivity.class.getSimpleName();
	/**
	 * Bound through the ViewInject annotation to R.id.jf_tv rather than by findViewById here;
	 * initData writes sumStr into it.
	 */
	@ViewInject(id = R.id.jf_tv)
	TextView sumScroeTv;
	private String sumStr;
	/**
	 * Rows shown by NewsAdapter; a first-page response clears them, and every other response
	 * appends to them.
	 */
	private List<ScroeMxModel> data = new LinkedList<ScroeMxModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_save_v);
	}


	@Override
	public void doGetBundleData() {
		super.doGetBundleData();
		// A missing extra leaves sumStr null, and initData then shows the text "null", because
		// null + "" yields that string in Java.
		sumStr = getIntent().getStringExtra("sum");
	}
	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText("节约金额明细");
		sumScroeTv.setText(sumStr+"");
	}



	@Override
	protected void loadData(int page) {
		// The refresh indicator is switched on here only for page 1 and only if it isn't already
		// showing.
		if (!mSwipeLayout.isRefreshing() && 1 == page) {
			mSwipeLayout.setRefreshing(true);
		}
		// The mobile sent is the "username" value saved in BaseApp.mApp.kv, or an empty string
		// when none is stored.
		String phone = BaseApp.mApp.kv.getString("username","");
		Log.e(TAG,"当前页码："+page);
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("mobile", PwdUtil.getBaseStr(phone));//手机号
		// total carries the page argument, while nowpage carries the mPage field; both are turned
		// into strings and passed through PwdUtil.getBaseStr.
		params.put("total", PwdUtil.getBaseStr(page+""));
		params.put("nowpage", PwdUtil.getBaseStr(mPage + ""));//当前页码
		Log.d(TAG, "参数:" + params.toString());
		getDataResponse = new GsonRequest<JsonHolder<ArrayList<ScroeMxModel>>>(Request.Method.POST,
				"https://m.carservice.example/Admin/Mapi/get_yue_eco",new TypeToken<JsonHolder<ArrayList<ScroeMxModel>>>(){},
				responseListener(),errorListener,params);
		getDataResponse.setTag(1002);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	/**
	 * isRefreshFromTop is fixed from mPage when the listener is built, before the request is
	 * queued, so later changes to mPage don't change how this response is handled.
	 */
	private Response.Listener<JsonHolder<ArrayList<ScroeMxModel>>> responseListener() {
		final boolean isRefreshFromTop = (1 == mPage);
		return new Response.Listener<JsonHolder<ArrayList<ScroeMxModel>>>() {
			@Override
			public void onResponse(JsonHolder<ArrayList<ScroeMxModel>> response) {
				if (isRefreshFromTop) {
					data.clear();
					mSwipeLayout.setRefreshing(false);
				}
				// mPage advances on every response, including an empty or failed one.
				mPage++;
				if(response!=null&&response.code == 100&&response.msg!=null&&response.msg.size()!=0){
					data.addAll(response.msg);
					// Fewer than 15 rows is taken as the last page: 15 rows keep the footer Idle
					// so more can load, while 14 rows set TheEnd.
					if(response.msg.size()<15){
						mListView.setState(LoadingFooter.State.TheEnd);
					}else{
						mListView.setState(LoadingFooter.State.Idle);
					}
				}else{
					mListView.setState(LoadingFooter.State.TheEnd);
				}
				// Called in every case, so a first-page response with no rows leaves the list
				// empty after the clear.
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
			// Rows are recycled: a null convertView is inflated and gets a new ViewHolder in its
			// tag, otherwise the holder stored earlier is reused.
			View view = convertView;
			ViewHolder itemHolder;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.lv_item_three_v, null);
				itemHolder = new ViewHolder();
				view.setTag(itemHolder);
				itemHolder.leftOneTv = (TextView) view.findViewById(R.id.left_one_tv);
				itemHolder.leftTwoTv = (TextView) view.findViewById(R.id.left_two_tv);
				itemHolder.leftThreeTv = (TextView) view.findViewById(R.id.left_three_tv);
				// rightOneTv is bound to R.id.right_two_tv.
				itemHolder.rightOneTv = (TextView) view.findViewById(R.id.right_two_tv);
			} else {
				itemHolder = (ViewHolder) view.getTag();
			}
			ScroeMxModel model = data.get(position);
			// The second left line is hidden on every row, including reused ones.
			itemHolder.leftTwoTv.setVisibility(View.GONE);
			// A null entry keeps whatever texts the recycled view last showed.
			if( model!=null){
				itemHolder.leftOneTv.setText(model.sname+"-" +model.stationtype);
				itemHolder.leftThreeTv.setText(model.create_time + "");
				itemHolder.rightOneTv.setText("￥"+model.qu+"");
			}
			return view;
		}

	}

	static class ViewHolder {
		TextView leftOneTv;
		TextView leftTwoTv;
		TextView leftThreeTv;
		TextView rightOneTv;
	}

}
