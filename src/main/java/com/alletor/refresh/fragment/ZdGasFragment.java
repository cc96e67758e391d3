/*
 * Shows a paged list of stations near a stored position and opens a station's detail screen when a
 * row is tapped. loadData posts the stored longitude and latitude, the page, mPage and a fixed
 * type. The listener from responseListener fills mStationList from the response's result list, and
 * CarFriendAdapter shows each station's name, distance and address from that list. Paging state
 * lives in mPage from AListFragment: a response to a request built while mPage is 1 replaces the
 * list, each successful response advances mPage, and a page shorter than PAGE_SIZE stops further
 * loading.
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
 * 网点
 *
 */
public class ZdGasFragment extends AListFragment {


    public static final String TAG = ZdGasFragment.class.getSimpleName();

    /**
     * Read by both the adapter and the click handler; the response listener calls
     * notifyDataSetChanged after every change to it.
     */
    private List<CarOilModel> mStationList = new LinkedList<CarOilModel>();


    protected ImageLoader imageLoader = ImageLoader.getInstance();


    /**
     * A response with fewer stations than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 15;


    private DisplayImageOptions carLogoOptions = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_LOGO);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.public_list, null);
        initUi(view);

        mListView.setDivider(null) ;
        return view;
    }

    @Override
    protected void setCurAdapter() {
        // Called by the base class to create the adapter it shows in mListView.
        mAdapter = new CarFriendAdapter();
    }

    @Override
    public void initListener() {
        super.initListener();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions run one ahead of mStationList. The bounds check ignores taps on the
                // header and on rows past the last item.
                int index = position - 1;
                if (index >= 0 && index < mStationList.size()) {
                    Intent intent = new Intent(getActivity(), NetStationDetailActivity.class);
                    // The whole station model is put in the point_info extra, cast to Serializable
                    // for putExtra.
                    intent.putExtra("point_info", (Serializable) mStationList.get(index));
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void loadData(int page) {
        super.loadData(page);

        HashMap<String, String> params = AHttpParams.getInstance();
        // When no position has been stored, the fixed fallback coordinates in these defaults are
        // sent instead.
        params.put("longitude", PwdUtil.getBaseStr(BaseApp.mApp.kv.getString("longitude", "116.98544")));
        params.put("latitude", PwdUtil.getBaseStr(BaseApp.mApp.kv.getString("latitude", "36.655461")));
        // The page argument goes in total and the mPage field goes in nowpage; both pass through
        // PwdUtil.getBaseStr like every other value.
        params.put("total", PwdUtil.getBaseStr(page+""));
        params.put("nowpage", PwdUtil.getBaseStr(mPage+""));
        // The type value is always the constant "1".
        params.put("type", PwdUtil.getBaseStr("1"));
        Log.d(TAG, "参数:" + params.toString());
        getDataResponse = new GsonRequest<JsonHolderCarOilModel<ArrayList<CarOilModel>>>(Request.Method.POST,
                "http://api.example/Admin/Mapi/get_account_station_info", new TypeToken<JsonHolderCarOilModel<ArrayList<CarOilModel>>>() {
        }, responseListener(), errorListener, params);
        getDataResponse.setTag(1002);
        getDataResponse.setShouldCache(false);
        AHttp.getRequestQueue().add(getDataResponse);
    }

    private Response.Listener<JsonHolderCarOilModel<ArrayList<CarOilModel>>> responseListener() {
        // Captured when the request is built, so a response to a first-page request clears the old
        // stations before adding the new ones.
        final boolean isRefreshFromTop = 1 == mPage;
        return new Response.Listener<JsonHolderCarOilModel<ArrayList<CarOilModel>>>() {
            @Override
            public void onResponse(JsonHolderCarOilModel<ArrayList<CarOilModel>> response) {
                if (isRefreshFromTop) {
                    mStationList.clear();
                    mSwipeLayout.setRefreshing(false);
                }
                mPage++;
                // Stations come from result, while the toast text comes from msg; a null or empty
                // result marks the end of the list.
                if (response == null || response.result == null || response.result.size
                        () == 0) {
                    ToastFactory.toast(ZdGasFragment.this,
                            (response == null ? null : response.msg) + "", "error");
                    mListView.setState(LoadingFooter.State.TheEnd);
                } else {
                    mStationList.addAll(response.result);
                    // For example, 15 stations leave the footer Idle for another page, while 9
                    // mark TheEnd.
                    if (response.result.size() < PAGE_SIZE) {
                        mListView.setState(LoadingFooter.State.TheEnd);
                    } else {
                        mListView.setState(LoadingFooter.State.Idle);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        };
    }

    public class CarFriendAdapter extends BaseAdapter {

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

        private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory.getInstance(ImageAnimateDisplayFactory.ANIMATE_FIRST);

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder itemHolder;
            // A row's views are looked up only when the row is inflated; recycled rows get them
            // back from the tag.
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.newtwork_item_v, null);
                itemHolder = new ViewHolder();
                view.setTag(itemHolder);
                itemHolder.title_tv = (TextView) view.findViewById(R.id.title_tv);
                itemHolder.distance_tv = (TextView) view.findViewById(R.id.distance_tv);
                itemHolder.adress_tv = (TextView) view.findViewById(R.id.adress_tv);
            } else {
                itemHolder = (ViewHolder) view.getTag();
            }

            CarOilModel station = mStationList.get(position);
            if (station != null) {
                // Each field passes through StringUtil.getRealStr with "" as its default before it
                // is shown.
                itemHolder.title_tv.setText(StringUtil.getRealStr(station.name, ""));
                itemHolder.distance_tv.setText(StringUtil.getRealStr(station.round, ""));
                itemHolder.adress_tv.setText(StringUtil.getRealStr(station.address, ""));
            }
            return view;
        }
    }

    /**
     * Holds a row's views so getView looks them up only once per inflated row.
     */
    static class ViewHolder {
        TextView title_tv;
        TextView price_tv;
        TextView price_save_tv;
        ImageView cover_iv;

        TextView distance_tv;
        TextView adress_tv;
    }
}
