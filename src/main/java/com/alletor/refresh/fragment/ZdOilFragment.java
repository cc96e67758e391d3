/*
 * Shows a paged, pull-to-refresh list of stations near the stored location and opens a detail
 * screen when one is tapped. loadData posts a request with the position and paging fields.
 * responseListener merges each reply into mStationList. CarFriendAdapter draws rows from that same
 * list, so the network callback, the adapter and the click handler all share mStationList. A reply
 * for page 1 replaces the list and stops the refresh spinner, later replies append to it, and the
 * footer state set after each reply decides whether another page can load.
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
import com.alletor.app.util.ImageAnimateDisplayFactory;
import com.alletor.app.util.ImageDisplayOptionFactory;
import com.alletor.app.util.Log;
import com.alletor.app.util.PwdUtil;
import com.alletor.app.util.StringUtil;
import com.alletor.app.widget.LoadingFooter;
import com.alletor.app.widget.ToastFactory;
import com.alletor.refresh.R;
import com.alletor.refresh.act.NetStationDetailActivity;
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

/**
 * mListView, mAdapter, mSwipeLayout, mPage, getDataResponse and errorListener are not declared
 * here, so they come from AListFragment. This class supplies the adapter, the request and the
 * reply handling.
 */
public class ZdOilFragment extends AListFragment {
	public static final String TAG = ZdOilFragment.class.getSimpleName();
	/**
	 * The list is cleared only when a page-1 reply arrives, so the old rows stay on screen while a
	 * refresh is in flight.
	 */
	private List<CarOilModel> mStationList = new LinkedList<CarOilModel>();
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions carLogoOptions = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_LOGO);
	/**
	 * A reply holding this many rows means the server may have more.
	 */
	private static final int PAGE_SIZE = 15;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.public_list, null);
        initUi(view);
        // Row spacing comes from the item layout, since the list divider is removed.
        mListView.setDivider(null);
        return view;
    }

	@Override
	protected void setCurAdapter() {
		// The adapter keeps no copy of its own and reads mStationList directly, so changes to that
		// list show after notifyDataSetChanged.
		mAdapter = new CarFriendAdapter();
	}
	
	@Override
	public void initListener() {
		// The base listeners are installed first, and row clicks are added on top of them.
		super.initListener();
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				
				 // The click position runs one ahead of mStationList, so position 3 shows entry
				 // 2. Positions that map outside the list, such as the leading row or the footer,
				 // are ignored.
				 int pos = position - 1;
		            if(pos >= 0 && pos < mStationList.size())
		            {
		            	Intent intent = new Intent(getActivity(), NetStationDetailActivity.class);
		            	// The station goes to NetStationDetailActivity under the key point_info,
		            	// so CarOilModel must implement Serializable or this cast throws.
		            	intent.putExtra("point_info", (Serializable) mStationList.get(pos));
		    			startActivity(intent);
		            }
			}
		});
	}
	
	@Override
	protected void loadData(int page)
	{
		// The base loadData runs before the parameters below read mPage.
		super.loadData(page);
		
		HashMap<String, String> params = AHttpParams.getInstance();
        // When no coordinates are saved, fixed defaults are used. Every value, the coordinates
        // included, passes through PwdUtil.getBaseStr before it is sent.
        params.put("longitude", PwdUtil.getBaseStr(BaseApp.mApp.kv.getString("longitude", "116.98544")));
        params.put("latitude", PwdUtil.getBaseStr(BaseApp.mApp.kv.getString("latitude", "36.655461")));
        // total comes from the page argument, while nowpage comes from the mPage field that the
        // response handler advances.
        params.put("total", PwdUtil.getBaseStr(page+""));
        params.put("nowpage", PwdUtil.getBaseStr(mPage+""));
        // Only this type value sets this request apart from ZdWashFragment's, which sends 4 to the
        // same address.
        params.put("type", PwdUtil.getBaseStr("2"));
        
        Log.d(TAG, "参数:" + params.toString());
        // The TypeToken keeps the nested generic type at run time, so Gson can parse result into a
        // list of CarOilModel.
        getDataResponse = new GsonRequest<JsonHolderCarOilModel<ArrayList<CarOilModel>>>(Request.Method.POST, "http://m.cftzg.com/Admin/Mapi/get_account_station_info"
        		, new TypeToken<JsonHolderCarOilModel<ArrayList<CarOilModel>>>(){}, responseListener(), errorListener, params);
        getDataResponse.setTag(1002);
        // Caching is off, so every refresh and every page load goes to the server.
        getDataResponse.setShouldCache(false);
        AHttp.getRequestQueue().add(getDataResponse);
	}
	
	private Response.Listener<JsonHolderCarOilModel<ArrayList<CarOilModel>>> responseListener() {
        // This is read once, when loadData builds the request. If mPage is 1 at that moment, the
        // reply is handled as a refresh even if mPage has changed by the time it arrives.
        final boolean isRefreshFromTop = 1 == mPage;
        return new Response.Listener<JsonHolderCarOilModel<ArrayList<CarOilModel>>>() {
            @Override
            public void onResponse(final JsonHolderCarOilModel<ArrayList<CarOilModel>> response) {
                if(isRefreshFromTop) {
                    mStationList.clear();
                    mSwipeLayout.setRefreshing(false);
                }
                // mPage advances on every reply, empty or failed ones included. After a page-1
                // reply, for example, the next request sends nowpage 2.
                mPage++;
                // A null response, a null result and an empty result all go to the error branch.
                if(null != response && null != response.result && 0 != response.result.size())
                {
                    mStationList.addAll(response.result);
                    // 15 rows (PAGE_SIZE) leave the footer idle for another load; 14 or fewer mark the end.
                    if(response.result.size() < PAGE_SIZE) {
                        mListView.setState(LoadingFooter.State.TheEnd);
                    } else {
                        mListView.setState(LoadingFooter.State.Idle);
                    }
                }else
                {
                	// The message is joined to an empty string, so a null response shows the text
                	// null.
                	ToastFactory.toast(ZdOilFragment.this, (null != response ? response.msg : null) + "", "error");
                	mListView.setState(LoadingFooter.State.TheEnd);
                }
                
                // This runs on both branches, so a list that a refresh emptied is redrawn as well.
                mAdapter.notifyDataSetChanged();
            }
        };
    }
	
	/**
	 * Holds looked-up row views so a recycled row skips findViewById. getView fills only title_tv,
	 * distance_tv and adress_tv.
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
		private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory.getInstance(ImageAnimateDisplayFactory.ANIMATE_FIRST);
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
            // The row id is the list index, not any id field of the station.
            return position;
        }

		@Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder itemHolder = null;
            // A new row is inflated and looked up once, and a recycled row gets its holder back
            // from the view tag.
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
            
            
            // Here position indexes mStationList with no offset, unlike the click handler, which
            // subtracts one.
            final CarOilModel station = mStationList.get(position);
            if(null != station)
            {
            	// getRealStr is given an empty fallback for each of the three fields.
            	itemHolder.title_tv.setText(StringUtil.getRealStr(station.name, ""));
            	itemHolder.distance_tv.setText(StringUtil.getRealStr(station.round, ""));
            	itemHolder.adress_tv.setText(StringUtil.getRealStr(station.address, ""));
            }
            return convertView;
        }
	}
}
