/*
 * Shows a paged list of news or discount-info items fetched by POST, and opens a tapped item's url
 * in PublicWebDetail. The intent's "from" extra, read in doGetBundleData, decides the title, the
 * left button, the type sent to the server and whether back is intercepted. loadData builds a
 * GsonRequest whose listener does several things: it clears the shared data list on a first-page
 * load, appends results, advances mPage and sets the footer state. NewsAdapter renders that same
 * list, so every response ends in notifyDataSetChanged.
 */
package com.alletor.refresh.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alletor.app.AListActivity;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.JsonHolder;
import com.alletor.app.model.NewsModel;
import com.alletor.app.util.ExitDoubleClick;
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

public class NewsListActivity extends AListActivity {
    public static final String TAG = NewsListActivity.class.getSimpleName();

    //从主页点击“资讯”入口进入此页面
    public static final int FROM_MAIN_PAGE = 0;
    //从侧滑栏的“资讯列表”进入此页面
    public static final int FROM_LEFT_NAV_PAGE = FROM_MAIN_PAGE + 1;
    //从主页点击“优惠信息”入口进入
    public static final int FROM_YHXX = FROM_LEFT_NAV_PAGE + 1;

    //列表类型为“资讯”
    public static final int TYPE_ZX = 0;
    //列表类型为“优惠信息”
    public static final int TYPE_YHXX = TYPE_ZX + 1;

    /**
     * Backing list shared by the response listener, the click handler and NewsAdapter; only
     * onResponse changes it.
     */
    private List<NewsModel> data = new LinkedList<NewsModel>();
    /**
     * Entry point taken from the "from" extra. It defaults to FROM_MAIN_PAGE when absent, which
     * hides the left button and intercepts back.
     */
    private int actFrom = 0;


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
    public void doGetBundleData() {
        super.doGetBundleData();
        actFrom = getIntent().getIntExtra("from", FROM_MAIN_PAGE);
    }

    @Override
    public void initData() {
        super.initData();
        // FROM_YHXX first takes the else branch and then has its title overwritten by the check
        // below, so the final titles are 资讯, 资讯列表 or 优惠信息.
        if (actFrom == FROM_MAIN_PAGE) {
            navLeftBtn.setVisibility(View.GONE);
            navTitleTv.setText("资讯");
        } else {
            navTitleTv.setText("资讯列表");
        }
        if (actFrom == FROM_YHXX) {
            navTitleTv.setText("优惠信息");
        }
    }

    @Override
    protected void loadData(int page) {
        // The spinner is forced on only for page 1, so a pull-to-refresh that already shows it is
        // not restarted and load-more pages leave it off.
        if (!mSwipeLayout.isRefreshing() && 1 == page)
            mSwipeLayout.setRefreshing(true);
        Log.e(TAG, "当前页码：" + page);

        HashMap<String, String> params = AHttpParams.getInstance();
        // The page argument is sent as total and the field mPage as nowpage, each converted to
        // text and passed through PwdUtil.getBaseStr.
        params.put("total", PwdUtil.getBaseStr(page + ""));
        params.put("nowpage", PwdUtil.getBaseStr(mPage + ""));
        //类型
        if (actFrom == FROM_YHXX) {
            // The discount-info entry requests TYPE_YHXX (1); every other entry requests TYPE_ZX
            // (0).
            params.put("type", PwdUtil.getBaseStr(TYPE_YHXX + ""));
        } else {
            params.put("type", PwdUtil.getBaseStr(TYPE_ZX + ""));
        }
        Log.d(TAG, "参数:" + params.toString());
        getDataResponse = new GsonRequest<JsonHolder<ArrayList<NewsModel>>>(Request.Method.POST, "http://api.example/Admin/Mapi/get_news",
                new TypeToken<JsonHolder<ArrayList<NewsModel>>>() {
                },
                responseListener(), errorListener, params);
        // Tag 1002 marks this request in the queue, and caching is off so each load goes to the
        // server.
        getDataResponse.setTag(1002);
        getDataResponse.setShouldCache(false);
        AHttp.getRequestQueue().add(getDataResponse);
    }

    private Response.Listener<JsonHolder<ArrayList<NewsModel>>> responseListener() {
        // Captured when the request is built, before the response increments mPage. This way a
        // page-1 response still clears the list and stops the spinner. Example: mPage 1 gives
        // true, the response clears data, appends the batch and mPage becomes 2.
        final boolean isRefreshFromTop = (1 == mPage);
        return new Response.Listener<JsonHolder<ArrayList<NewsModel>>>() {
            @Override
            public void onResponse(JsonHolder<ArrayList<NewsModel>> response) {
                if (isRefreshFromTop) {
                    data.clear();
                    mSwipeLayout.setRefreshing(false);
                }
                // mPage advances on every response, including ones with a wrong code or an empty
                // list.
                mPage++;

                // Rows are added only for code 100 with a non-empty msg list. A batch under 15
                // items marks the end, while 15 or more leaves the footer idle for another page.
                // E.g. 15 items gives Idle and 9 gives TheEnd.
                if (null != response && 100 == response.code && null != response.msg && response.msg.size() != 0) {
                    data.addAll(response.msg);
                    if (response.msg.size() < 15) {
                        mListView.setState(LoadingFooter.State.TheEnd);
                    } else {
                        mListView.setState(LoadingFooter.State.Idle);
                    }
                } else {
                    mListView.setState(LoadingFooter.State.TheEnd);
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
                // Click positions run one ahead of data indexes, so position 0 and positions past
                // the last item are ignored. Items with a null entry or an empty url open nothing.
                if ((position - 1) >= 0 && (position - 1) < data.size()) {
                    if (null != data.get(position - 1) && !StringUtil.empty(data.get(position - 1).url)) {
                        Intent intent = new Intent(NewsListActivity.this, PublicWebDetail.class);
                        intent.putExtra("cur_url", data.get(position - 1).url + "");
                        intent.putExtra("title", "详情");
                        startActivity(intent);
                    }
                }
            }
        });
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
            ViewHolder holder;
            // Rows are recycled: a view is inflated only when none is offered, and its TextView
            // lookup is kept in the ViewHolder stored as the view's tag.
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(R.layout.lv_item_one_v, null);
                holder = new ViewHolder();
                convertView.setTag(holder);

                holder.rightTv = (TextView) convertView.findViewById(R.id.info_tv);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            NewsModel tempInfo = data.get(position);
            if (null != tempInfo) {
                holder.rightTv.setText(tempInfo.title);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView rightTv;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //针对首页跳转的上项界面，当再次物理按键“返回”按键是在程序内退出
        if (actFrom == FROM_MAIN_PAGE && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the main-page entry consumes a back key-down and hands it to ExitDoubleClick
            // with 2500. Other entries and other keys fall through to the default handling.
            ExitDoubleClick.getInstance(this).doDoubleClick(2500, null);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
