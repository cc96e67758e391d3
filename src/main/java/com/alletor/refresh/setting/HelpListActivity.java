/*
 * Shows the help centre as a paged list on top of AListActivity. loadData posts a page request,
 * and each request gets its own response listener. That listener appends the results to the shared
 * data list, advances mPage and sets the list footer to either end or idle. The same data list
 * backs NewsAdapter, which shows each item's title, and the item click handler, which opens
 * PublicWebDetail with the item's url. The list is cleared only when the reply to a first-page
 * request arrives.
 */
package com.alletor.refresh.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alletor.app.AListActivity;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.JsonHolder;
import com.alletor.app.model.NewsModel;
import com.alletor.app.util.Log;
import com.alletor.app.util.PwdUtil;
import com.alletor.app.util.StringUtil;
import com.alletor.app.widget.LoadingFooter;
import com.alletor.refresh.R;
import com.alletor.refresh.web.PublicWebDetail;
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
 * 帮助中心
 */
public class HelpListActivity extends AListActivity {

    public static final String TAG = HelpListActivity.class.getSimpleName();
    private List<NewsModel> data = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_list_usual_v);
    }

    @Override
    public void initUi() {
        super.initUi();
    }

    @Override
    public void initData() {
        super.initData();
        navTitleTv.setText("帮助中心");
    }

    @Override
    protected void loadData(final int page) {
        // For page 1 the refresh spinner is turned on here unless a pull-to-refresh already did
        // it. The listener turns it off when the first-page reply arrives.
        if (!mSwipeLayout.isRefreshing() && 1 == page) {
            mSwipeLayout.setRefreshing(true);
        }
        Log.e(TAG, "当前页码：" + page);
        HashMap<String, String> params = AHttpParams.getInstance();
        // "total" carries the page argument and "nowpage" carries the mPage field. Both are
        // encoded the same way.
        params.put("total", PwdUtil.getBaseStr(page + ""));
        params.put("nowpage", PwdUtil.getBaseStr(mPage + ""));
        Log.d(TAG, "参数:"
                + params.toString());
        getDataResponse = new GsonRequest<JsonHolder<ArrayList<NewsModel>>>(Request.Method.POST,
                "http://m.app.example/Admin/Mapi/get_help",
                new TypeToken<JsonHolder<ArrayList<NewsModel>>>() {
                },
                responseListener(),
                errorListener, params);
        getDataResponse.setTag(1002);
        getDataResponse.setShouldCache(false);
        AHttp.getRequestQueue().add(getDataResponse);
    }

    private Response.Listener<JsonHolder<ArrayList<NewsModel>>> responseListener() {
        // The first-page flag is captured when the request is built, not when the reply arrives. A
        // reply to a page-1 request therefore clears the list even if mPage has changed in the
        // meantime.
        final boolean isRefreshFromTop = 1 == mPage;
        return new Response.Listener<JsonHolder<ArrayList<NewsModel>>>() {
            @Override
            public void onResponse(JsonHolder<ArrayList<NewsModel>> response) {
                if (isRefreshFromTop) {
                    data.clear();
                    mSwipeLayout.setRefreshing(false);
                }
                // mPage advances on every reply, whether or not it carried any items.
                mPage++;
                // A null, non-100 or empty reply sets the footer to TheEnd and refreshes the
                // adapter. If this was a first-page reply, the list stays cleared.
                if (response != null && response.code == 100 && response.msg != null && response.msg.size() != 0) {
                    data.addAll(response.msg);
                } else {
                    mListView.setState(LoadingFooter.State.TheEnd);
                    mAdapter.notifyDataSetChanged();
                    return;
                }

                // A short page marks the end. For example, 15 items leave the footer Idle so more
                // can load, while 7 items set it to TheEnd.
                if (response.msg.size() < 15) {
                    mListView.setState(LoadingFooter.State.TheEnd);
                } else {
                    mListView.setState(LoadingFooter.State.Idle);
                }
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
                // position 0 is the list header
                int index = position - 1;
                // The guard skips the header (index -1), positions past the data such as the
                // footer, null items and items with an empty url.
                if (index >= 0 && index < data.size() && data.get(index) != null && !StringUtil.empty(data.get(index).url)) {
                    Intent intent = new Intent(HelpListActivity.this, PublicWebDetail.class);
                    // The extra keys must match the ones PublicWebDetail reads: "cur_url" and
                    // "title".
                    intent.putExtra("cur_url", data.get(index).url + "");
                    intent.putExtra("title", "详情");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void setCurAdapter() {
        // The base class calls this hook to obtain the adapter it attaches to the list.
        mAdapter = new NewsAdapter();
    }

    public class NewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is read from the shared list, so notifyDataSetChanged after an append
            // shows the new rows.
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
            ViewHolder itemHolder;
            if (convertView == null) {
                // A new row is inflated only when there is no view to recycle. Its TextView is
                // cached in the tag and looked up from the tag on reuse.
                convertView = getLayoutInflater().inflate(R.layout.lv_item_two_v, null);
                itemHolder = new ViewHolder();
                convertView.setTag(itemHolder);
                itemHolder.rightTv = (TextView) convertView.findViewById(R.id.info_tv);
            } else {
                itemHolder = (ViewHolder) convertView.getTag();
            }
            NewsModel news = data.get(position);
            // For a null item the recycled row keeps whatever text it showed before.
            if (news != null) {
                itemHolder.rightTv.setText(news.title);
            }
            return convertView;
        }

        //存放控件
        private class ViewHolder {
            TextView rightTv;
        }
    }
}
