/*
 * Lists stations near the stored location page by page with pull-to-refresh, and opens a detail
 * screen for a tapped station. Requests built in loadData carry coordinates, paging values and the
 * type 4. The listener that responseListener returns fills mStationList, which CarFriendAdapter
 * renders and the click handler reads. The first page replaces the list, and each later page is
 * appended to it.
 */
package com.alletor.refresh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alletor.app.AListFragment;
import com.alletor.app.BaseApp;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.CarOilModel;
import com.alletor.app.model.JsonHolderCarOilModel;
import com.alletor.app.util.Log;
import com.alletor.app.util.PwdUtil;
import com.alletor.app.util.StringUtil;
import com.alletor.app.widget.LoadingFooter;
import com.alletor.app.widget.ToastFactory;
import com.alletor.refresh.R;
import com.alletor.refresh.act.NetStationDetailActivity;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.my.GsonRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The list view, swipe layout, adapter, page counter, request field and error listener used here
 * are inherited from AListFragment.
 */
public class ZdWashFragment extends AListFragment {
	public static final String TAG = ZdWashFragment.class.getSimpleName();
	/**
	 * This list is shared by the adapter, the click handler and the response listener. Only a
	 * page-1 reply empties it.
	 */
	private List<CarOilModel> mStationList = new LinkedList<CarOilModel>();
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.public_list, null);
        initUi(view);
        // The divider is dropped, so rows sit directly against one another unless the item layout
        // spaces them.
        mListView.setDivider(null);
        return view;
    }

	@Override
	protected void setCurAdapter() {
		// CarFriendAdapter is an inner class, so it reads the fragment's mStationList directly.
		mAdapter = new CarFriendAdapter();
	}
	
	@Override
	public void initListener() {
		// The base listeners are kept, and item clicks are added after them.
		super.initListener();
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				
				 // The click position runs one ahead of mStationList. Positions outside the
				 // list, such as the leading row or the footer, open nothing.
				 int pos = position - 1;
		            if(pos >= 0 && pos < mStationList.size())
		            {
		            	Intent intent = new Intent(getActivity(), NetStationDetailActivity.class);
		            	// The key point_info and the Serializable cast must match what
		            	// NetStationDetailActivity reads.
		            	intent.putExtra("point_info", (Serializable) mStationList.get(pos));
		    			startActivity(intent);
		            }
			}
		});
	}
	
	@Override
	protected void loadData(int page)
	{
		// The base class runs its own loading step before the request is built.
		super.loadData(page);
		
		HashMap<String, String> params = AHttpParams.getInstance();
        // Saved coordinates are used when present, and fixed defaults otherwise. Each value is
        // passed through PwdUtil.getBaseStr.
        params.put("longitude", PwdUtil.getBaseStr(BaseApp.mApp.kv.getString("longitude", "116.98544")));
        params.put("latitude", PwdUtil.getBaseStr(BaseApp.mApp.kv.getString("latitude", "36.655461")));
        params.put("total", PwdUtil.getBaseStr(page+""));
        // nowpage reflects mPage as it stands before the reply increments it.
        params.put("nowpage", PwdUtil.getBaseStr(mPage+""));
        // This value is the one request field that differs from ZdOilFragment's request to the
        // same address.
        params.put("type", PwdUtil.getBaseStr("4"));
        
        Log.d(TAG, "参数:" + params.toString());
        getDataResponse = new GsonRequest<JsonHolderCarOilModel<ArrayList<CarOilModel>>>(Request.Method.POST, "http://m.cftzg.com/Admin/Mapi/get_account_station_info"
        		, new TypeToken<JsonHolderCarOilModel<ArrayList<CarOilModel>>>(){}, responseListener(), errorListener, params);
        getDataResponse.setTag(1002);
        // Caching is disabled, so a reload never returns an earlier page from cache.
        getDataResponse.setShouldCache(false);
        AHttp.getRequestQueue().add(getDataResponse);
	}
	
	private Response.Listener<JsonHolderCarOilModel<ArrayList<CarOilModel>>> responseListener() {
        // This is captured when the request is built, so the refresh decision does not depend on
        // mPage when the reply arrives.
        final boolean isRefreshFromTop = 1 == mPage;
        return new Response.Listener<JsonHolderCarOilModel<ArrayList<CarOilModel>>>() {
            @Override
            public void onResponse(final JsonHolderCarOilModel<ArrayList<CarOilModel>> response) {
                if(isRefreshFromTop) {
                    mStationList.clear();
                    mSwipeLayout.setRefreshing(false);
                }
                // The counter moves forward even when the reply carries no rows.
                mPage++;
                // Rows are appended only when the reply and its result exist and the result is
                // non-empty.
                if(null != response && null != response.result && 0 != response.result.size())
                {
                    mStationList.addAll(response.result);
                    // 15 rows keep loading possible; 14 or fewer end it.
                    if(response.result.size() < 15) {
                        mListView.setState(LoadingFooter.State.TheEnd);
                    } else {
                        mListView.setState(LoadingFooter.State.Idle);
                    }
                }else
                {
                	// When response is null the toast text becomes null, because the message is
                	// joined to an empty string.
                	ToastFactory.toast(ZdWashFragment.this, (null != response ? response.msg : null) + "", "error");
                	mListView.setState(LoadingFooter.State.TheEnd);
                }
                
                // Notifying after either branch keeps the view in step with mStationList.
                mAdapter.notifyDataSetChanged();
            }
        };
    }
	
	/**
	 * Caches the row's TextViews between getView calls. Only title, distance and address are
	 * looked up.
	 */
	static class ViewHolder {
		ImageView cover_iv;
		TextView title_tv;
		TextView price_tv;
		TextView distance_tv;
		TextView adress_tv;
		TextView price_save_tv;
	}
	
	public class CarFriendAdapter extends BaseAdapter
	{
        @Override
        public int getCount()
        {
            return mStationList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mStationList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The list index serves as the row id.
            return position;
        }

		@Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder itemHolder = null;
            // A view is inflated only when no recycled one is passed in, and the holder is stored
            // on its tag for reuse.
            if(null == convertView)
            {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.newtwork_item_v, null);
                itemHolder = new ViewHolder();
                convertView.setTag(itemHolder);
                
                itemHolder.title_tv = (TextView)convertView.findViewById(R.id.title_tv);
                itemHolder.distance_tv = (TextView)convertView.findViewById(R.id.distance_tv);
                itemHolder.adress_tv = (TextView)convertView.findViewById(R.id.adress_tv);
            }else
            {
                itemHolder = (ViewHolder)convertView.getTag();
            }
            
            
            // Adapter positions index the list directly, one less than the positions the click
            // handler receives.
            final CarOilModel station = mStationList.get(position);
            if(null != station)
            {
            	// Missing name, round or address values show as empty text through getRealStr.
            	itemHolder.title_tv.setText(StringUtil.getRealStr(station.name, ""));
            	itemHolder.distance_tv.setText(StringUtil.getRealStr(station.round, ""));
            	itemHolder.adress_tv.setText(StringUtil.getRealStr(station.address, ""));
            }
            return convertView;
        }
	}
}
