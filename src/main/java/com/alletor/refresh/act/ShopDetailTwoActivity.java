/*
 * Shows one station's detail screen: a header with its name, distance, address, hours, status, a
 * dial button, a map button and an auto-scrolling image pager, above a list of goods with buy
 * buttons. The station arrives as a serialized intent extra and fills the header before any
 * request is sent. Two POST requests then run: one fetches the station's images and online
 * operator count, the other fetches the goods list. Goods responses go into carOilList, which the
 * inner adapter reads directly, and a first-page response clears that list first. Pager
 * auto-scrolling is started in onResume and setTopView and stopped in onStop.
 */
package com.alletor.refresh.act;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alletor.app.AListActivity;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.CarOilModel;
import com.alletor.app.model.CarOilModelListItem;
import com.alletor.app.model.ImageInfoModel;
import com.alletor.app.model.JsonHolder;
import com.alletor.app.model.NewsModel;
import com.alletor.app.util.CarPreHelper;
import com.alletor.app.util.IntentFactory;
import com.alletor.app.util.LocationUtil;
import com.alletor.app.util.Log;
import com.alletor.app.util.PwdUtil;
import com.alletor.app.util.StringUtil;
import com.alletor.app.util.UserUtil;
import com.alletor.app.widget.AutoScrollViewPager;
import com.alletor.app.widget.LoadingFooter;
import com.alletor.app.widget.ToastFactory;
import com.alletor.refresh.R;
import com.alletor.refresh.adapter.AdCoverAdapter;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.CirclePageIndicator;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 店铺详情
 */
public class ShopDetailTwoActivity extends AListActivity {
    public static final String TAG = ShopDetailTwoActivity.class.getSimpleName();
    private TextView sNameTv;
    private TextView sDistanceTv;
    private TextView sAddressTv;
    private TextView sTimeTv;
    private TextView sStateTv;
    private View headView;
    private TextView sMachineNumTv;
    private  ImageView telbtn;
    private TextView  navbtn;

    private List<NewsModel> data = new LinkedList<NewsModel>();
    private List<CarOilModelListItem> carOilList = new LinkedList<CarOilModelListItem>();
    private CarOilModel shopData;
    /**
     * Backing list for the header pager; it is refilled in place on each image response, so the
     * adapter built in setTopView reads the same list.
     */
    private ArrayList<ImageInfoModel> adImages=new ArrayList<ImageInfoModel>();
    private AutoScrollViewPager advVP;
    private AdCoverAdapter advAdapter;
    private CirclePageIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_list_usual_v);
    }

    @Override
    public void configListView() {//透明分割线
        mListView.setDivider(getResources().getDrawable(R.drawable.transparent));
        // The divider drawable is transparent, so these 22 pixels act only as spacing between list
        // items.
        mListView.setDividerHeight(22);
        super.configListView();
    }


    @Override
    protected View initCurHeadView() {
        headView = getLayoutInflater().inflate(R.layout.shop_header_one_v, null);
        sNameTv = (TextView) headView.findViewById(R.id.shop_name_tv);
        sDistanceTv = (TextView) headView.findViewById(R.id.shop_distance_tv);
        sAddressTv = (TextView) headView.findViewById(R.id.shop_adress_tv);
        sTimeTv = (TextView) headView.findViewById(R.id.shop_time_tv);
        sStateTv = (TextView) headView.findViewById(R.id.shop_yy_tv);
        sMachineNumTv= (TextView) headView.findViewById(R.id.shop_sd_num_tv);
        telbtn= (ImageView) headView.findViewById(R.id.shop_phone_iv);
        navbtn = (TextView) headView.findViewById(R.id.shop_nav_tv);
        advVP = (AutoScrollViewPager) headView.findViewById(R.id.adv_vp);
        indicator = (CirclePageIndicator) headView.findViewById(R.id.pic_indicator_v);
        //用户直接点击拨号
        telbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopData != null) {
                    // Dials the station telephone when it has one; otherwise it falls back to the
                    // responsible person's mobile number.
                    if (StringUtil.emptyAll(shopData.telephone)) {
                        startActivity(IntentFactory.getDialIntent(shopData.charge_man_mobile + ""));
                    } else {
                        startActivity(IntentFactory.getDialIntent(shopData.telephone + ""));
                    }
                }

            }
        });
        navbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shopData != null) {
                    try {

                        String lat = shopData.latitude + "";
                        String lon = shopData.longitude + "";
                        // Builds a geo URI that any installed map app can open, e.g. latitude
                        // 31.2, longitude 121.5 and name A give "geo:31.2,121.5?q=A".
                        String geoStr = "geo:" + lat + "," + lon + "?q=" + shopData.name;


                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Log.d(TAG, "geo is :" + geoStr);
                        Uri uri = Uri.parse(geoStr);
                        intent.setData(uri);
                        // Throws ActivityNotFoundException when no app handles the geo URI, which
                        // the catch turns into a toast.
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastFactory.toast(ShopDetailTwoActivity.this, "你没有安装地图类软件（百度地图，谷歌地图...)", "info", false);
                    }
                }
            }
        });

        return headView;
    }


    @Override
    public void doGetBundleData() {
        super.doGetBundleData();
        // Every later step that reads shopData (header text, both requests, dialing and buying)
        // depends on this extra having been set here.
        shopData = (CarOilModel) getIntent().getSerializableExtra("zd_info");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Auto-scroll resumes only when the header exists and images are loaded, matching the
        // check in onStop.
        if (advVP != null && adImages != null && adImages.size() > 0) {
            advVP.startAutoScroll();
        }
    }


    @Override
    public void initData() {
        super.initData();
        navTitleTv.setText("详情");
        //开始加载之前设数据
        updateTopView();
        getTopAdvData();
        CarPreHelper.geData(this);
    }

    private void updateTopView() {
        sNameTv.setText(shopData.name+"");
        sDistanceTv.setText("距我:" + shopData.round);
        sAddressTv.setText(shopData.address + "");
        sTimeTv.setText("营业时间:" + shopData.work_hours);
        sStateTv.setText("[" + shopData.statusname + "]");
    }

    @Override
    protected void loadData(final int next) {
        //下拉刷新
        if (!mSwipeLayout.isRefreshing() && 1 == next) {
            mSwipeLayout.setRefreshing(true);
        }
        HashMap<String, String> params = AHttpParams.getInstance();
        // The station id is passed through PwdUtil.getBaseStr before sending, as the other request
        // does with its parameters.
        params.put("id", PwdUtil.getBaseStr(shopData.id + ""));
        Log.d(TAG, "参数:" + params.toString());
        // getDataResponse is also assigned in getTopAdvData, so the field holds whichever of the
        // two requests was built last.
        getDataResponse = new GsonRequest<JsonHolder<ArrayList<CarOilModelListItem>>>(Request.Method.POST,
                "http://m.carpay.example/Admin/Mapi/get_goods_by_id", new TypeToken<JsonHolder<ArrayList<CarOilModelListItem>>>() {
        }, responseListener(), errorListener, params);
        getDataResponse.setTag(1002);
        // Disables caching so each load reaches the server and a refresh never shows stale goods.
        getDataResponse.setShouldCache(false);
        AHttp.getRequestQueue().add(getDataResponse);
    }
    private Response.Listener<JsonHolder<ArrayList<CarOilModelListItem>>> responseListener() {
        // mPage is read when the listener is created, not when the response arrives, so the clear
        // decision follows the page that was requested.
        final boolean isRefreshFromTop = (mPage == 1);
        return new Response.Listener<JsonHolder<ArrayList<CarOilModelListItem>>>() {
            @Override
            public void onResponse(JsonHolder<ArrayList<CarOilModelListItem>> response) {
                //清 除旧数据
                if(isRefreshFromTop){
                    // Clearing happens before the code check, so a failed first-page response
                    // still leaves the list empty and stops the spinner.
                    carOilList.clear();
                    mSwipeLayout.setRefreshing(false);
                }
                if (response != null && response.code == 100) {
                    if (response.msg != null && response.msg.size() != 0) {
                        carOilList.addAll(response.msg);
                        //加载更多的
                        if(response.msg.size()<15){
                            mListView.setState(LoadingFooter.State.TheEnd);
                        }else{
                            mListView.setState(LoadingFooter.State.Idle);
                        }
                    }
                }
                //没有更多数据
                mListView.setState(LoadingFooter.State.TheEnd);
                mAdapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    protected void setCurAdapter() {
        //传入数据列表
        mAdapter = new NewsAdapter();
    }

    /**
     * Reads carOilList directly rather than a copy, so notifyDataSetChanged after changing that
     * list is enough to redraw.
     */
    public class NewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return carOilList.size();
        }

        @Override
        public Object getItem(int position) {
            return carOilList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder itemHolder;
            if (convertView == null) {
                // A new row is inflated only when there is no recycled view; otherwise the holder
                // stored in the view's tag is reused, skipping the findViewById lookups.
                convertView = getLayoutInflater().inflate(R.layout.lv_item_three_row_v, null);
                itemHolder = new ViewHolder();
                convertView.setTag(itemHolder);
                itemHolder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
                itemHolder.contentTv = (TextView) convertView.findViewById(R.id.description_tv);
                itemHolder.nowPricTv = (TextView) convertView.findViewById(R.id.now_price_tv);
                itemHolder.originalPrice = (TextView) convertView.findViewById(R.id.original_price);
                itemHolder.buyBtn= (TextView) convertView.findViewById(R.id.button_btn);
            } else {
                itemHolder = (ViewHolder) convertView.getTag();
            }
           final CarOilModelListItem  good = carOilList.get(position);
            if (good != null) {
                itemHolder.titleTv.setText(good.title+"");
                itemHolder.contentTv.setText(good.description+"");

                itemHolder.nowPricTv.setText("零售价:￥"+good.price1);
                //特殊显示 字体大小
                String nowPriceStr = "车付通再省￥"+good.price2;
                SpannableStringBuilder cStyle = new SpannableStringBuilder(nowPriceStr);
                // Index 6 is the length of the fixed prefix, so only the price after it is
                // enlarged to 20dp; with price2 equal to 12.5 the span covers "12.5", characters 6
                // to 10.
                cStyle.setSpan(new AbsoluteSizeSpan(20, true),6, nowPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemHolder.originalPrice.setText(cStyle);
            }
                // The listener is set again on every getView because rows are recycled, and each
                // new listener captures the item for this position.
                itemHolder.buyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //已登录则进入购买页面
                        if(UserUtil.isLogin(ShopDetailTwoActivity.this)){
                            Intent intent = new Intent();
                            intent.setClass(ShopDetailTwoActivity.this, OilAndGasBuyActivity.class);
                            intent.putExtra("id", good.id);
                            // Passes the station id as a string, while the goods id is passed as
                            // its own value.
                            intent.putExtra("station_id", shopData.id+"");
                            intent.putExtra("title", good.title +"");
                            startActivity(intent);
                        }
                    }
                });

            return convertView;
        }
    }

    /**
     * 列表项视图缓存
     */
    static class ViewHolder {
        TextView titleTv;
        TextView contentTv;
        TextView nowPricTv;
        TextView originalPrice;
        TextView buyBtn;
    }

    private void setTopView() {
        // Stops scrolling before the adapter is replaced, then restarts it at the end with the new
        // pages.
        advVP.stopAutoScroll();  //停止自动滚动
        if (adImages.size() == 0) {
            // With no images an empty ImageInfoModel is added, so the pager always has at least
            // one page to show.
            adImages.add(new ImageInfoModel());
        }
        advAdapter = new AdCoverAdapter(ShopDetailTwoActivity.this, adImages);
        advVP.setAdapter(advAdapter);
        indicator.setViewPager(advVP, 0);
        // With a single page the dot indicator is hidden, since there is nothing to switch
        // between.
        if (adImages.size() < 2) {
            indicator.setVisibility(View.GONE);
        }
        advVP.startAutoScroll();
    }


    public void getTopAdvData() {
        HashMap<String, String> params = AHttpParams.getInstance();
        params.put("station_id", PwdUtil.getBaseStr(shopData.id + ""));
        // The user's longitude goes in x and latitude in y, both passed through the same encoding
        // as the station id.
        params.put("x", PwdUtil.getBaseStr(LocationUtil.getLongitude(this)));
        params.put("y",PwdUtil.getBaseStr(LocationUtil.getLatitude(this)));
        Log.d(TAG," params is :"+params.toString());
        getDataResponse = new GsonRequest<JsonHolder<CarOilModel>>(Request.Method.POST,
                "http://m.carpay.example/Admin/Mapi/get_one_clean_station_infor",
                new TypeToken<JsonHolder<CarOilModel>>() {
                }, new Response.Listener<JsonHolder<CarOilModel>>() {

            @Override
            public void onResponse(JsonHolder<CarOilModel> response) {
                Log.i(TAG, "----onResponse---:" + response);
                if (response != null && response.msg!=null && response.code == 100) {
                   // img_url is a comma-separated list; for "a.jpg,,b.jpg" the empty middle item
                   // is skipped, leaving two pages.
                   if(response.msg.img_url!=null && !StringUtil.emptyAll(response.msg.img_url)){
                       if (adImages != null) { //清除原有的图片资源
                           adImages.clear();
                       }else{
                           adImages =new ArrayList<ImageInfoModel>();
                       }
                       String [] items= response.msg.img_url.split(",");
                       for(String item:items){
                           if(!StringUtil.empty(item)){
                               ImageInfoModel iim=new ImageInfoModel();
                               iim.pic_url=item;
                               adImages.add(iim);
                           }
                       }
                       if (adImages != null) {
                           setTopView();
                       }
                   }
                    // The operator count is set whenever the response succeeds, even when it
                    // carries no image URLs.
                    sMachineNumTv.setText("收款端在线人数:"+response.msg.operator_count);

            }
        }
        }, null, params);
        getDataResponse.setTag(1001);
        // Tag 1001 marks this request, while the goods request uses 1002.
        getDataResponse.setShouldCache(false);
        AHttp.getRequestQueue().add(getDataResponse);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here pairs with the start in onResume, so the pager does not keep scrolling
        // while the activity is not visible.
        if (advVP != null && adImages != null && adImages.size() > 0) {
            advVP.stopAutoScroll();
        }
    }
}
