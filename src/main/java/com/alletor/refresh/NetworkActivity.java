/*
 * Shows a paged list of stations fetched over HTTP, with pull-to-refresh. loadData posts the
 * coordinates, page length and page number, then hands the parsed reply to the listener built by
 * responseListener. That listener fills mStationList and sets the footer's load state. NewsAdapter
 * renders the same list. Page tracking relies on the inherited mPage counter: it is read when a
 * request is built and advanced when its reply arrives.
 */
package com.alletor.refresh;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alletor.app.AListActivity;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.JsonHolderNetwork;
import com.alletor.app.model.NetworkDemo;
import com.alletor.app.util.Log;
import com.alletor.app.util.PwdUtil;
import com.alletor.app.widget.LoadingFooter;
import com.alletor.app.widget.ToastFactory;
import com.google.gson.reflect.TypeToken;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 下拉刷新带分页
 */
public class NetworkActivity extends AListActivity {
    public static final String TAG = "NetworkActivity";

    private static final int PAGE_SIZE = 15;
    /**
     * Shared by the response listener, which clears it on a first-page reply and appends
     * otherwise, and by NewsAdapter, which reads it directly for count, items and row text.
     */
    private List<NetworkDemo>               mStationList  = new LinkedList<NetworkDemo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_list_usual_v);
    }

    /**
     * 初始化页面的控件
     */
    @Override
    public void initUi() {
        super.initUi();
    }

    @Override
    public void initData() {
        super.initData();

        navTitleTv.setText("网点");
    }

    @Override
    protected void loadData(int page) {
        // Every parameter value goes through PwdUtil.getBaseStr before being sent.
        HashMap<String, String> params = AHttpParams.getInstance();
        params.put("longitude", PwdUtil.getBaseStr("116.98544"));
        params.put("latitude",PwdUtil.getBaseStr("36.655461"));
        // Sends PAGE_SIZE as the page length, and the same constant decides the end of data below,
        // so both stay in step.
        params.put("total", PwdUtil.getBaseStr(String.valueOf(PAGE_SIZE)));
        params.put("nowpage", PwdUtil.getBaseStr(String.valueOf(page)));
        params.put("type", PwdUtil.getBaseStr(""+0));
        Log.d(TAG, "参数:" + params.toString());
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson can
        // parse the reply into JsonHolderNetwork of an ArrayList of NetworkDemo.
        // responseListener() is called here, so the first-page check reads mPage when the request
        // is made, not when the reply arrives.
        getDataResponse = new GsonRequest<>(Request.Method.POST,
                "http://m.service.example/Admin/Mapi/get_account_station_info",
                new TypeToken<JsonHolderNetwork<ArrayList<NetworkDemo>>>() {},
                responseListener(),
                errorListener,params);
        getDataResponse.setTag(1002);
        // Caching is off, so each page and each refresh is fetched from the server again.
        getDataResponse.setShouldCache(false);
        AHttp.getRequestQueue().add(getDataResponse);

    }

    private Response.Listener<JsonHolderNetwork<ArrayList<NetworkDemo>>> responseListener() {
        // Captured now; for example, with mPage at 1 the reply replaces the whole list and stops
        // the refresh spinner instead of appending.
        final boolean isRefreshFromTop = (1 == mPage);

        return new Response.Listener<JsonHolderNetwork<ArrayList<NetworkDemo>>>() {
            @Override
            public void onResponse(JsonHolderNetwork<ArrayList<NetworkDemo>> response) {
                if(isRefreshFromTop){
                    mStationList.clear();
                    mSwipeLayout.setRefreshing(false);
                }

                // Advanced on every reply, including empty or failed payloads, so the next
                // loadData asks for the following page.
                mPage++;

                if (null != response
                        && null != response.result
                        && 0 != response.result.size()) {
                    mStationList.addAll(response.result);
                    // With PAGE_SIZE 15, a reply of 15 items leaves the footer Idle so more can
                    // load, while 7 items marks TheEnd.
                    if(response.result.size() < PAGE_SIZE) {
                        mListView.setState(LoadingFooter.State.TheEnd);
                    } else {
                        mListView.setState(LoadingFooter.State.Idle);
                    }
                } else {
                    ToastFactory.toast(NetworkActivity.this, (null != response ? response.msg : null) + "", "error");
                    mListView.setState(LoadingFooter.State.TheEnd);
                }

                // Runs after both branches, so a cleared list or a new page both reach the view.
                mAdapter.notifyDataSetChanged();
            }
        };
    }


    /**
     * 初始化控件的监听器
     */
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
            ViewHolder itemHolder;
            // The first inflate stores the holder in the view's tag, and recycled views take it
            // back instead of looking up the TextView again.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.network_item_v, null);
                itemHolder = new ViewHolder();
                convertView.setTag(itemHolder);

                itemHolder.rightTv = (TextView) convertView
                        .findViewById(R.id.info_tv);
            } else {
                itemHolder = (ViewHolder) convertView.getTag();
            }

            NetworkDemo station = mStationList.get(position);
            // A null entry leaves a recycled row showing its previous text.
            if (null != station) {
                itemHolder.rightTv.setText(station.cname);
            }

            return convertView;
        }

        private class ViewHolder {
            TextView rightTv;
        }
    }
}
