/*
 * Shows a paged list of the user's orders. The list is filtered by an order status chosen when the
 * fragment is created and by a station-type code chosen with four mutually exclusive tabs. Each
 * tab is a LinearLayout whose click toggles its CheckBox. Checking a box highlights its row,
 * unchecks the other three, stores its code in sortby and calls tabRefresh, which empties the list
 * and reloads from the first page. loadData posts the stored username, status, sortby and page,
 * and the listener built by responseListener adds the returned orders to mOrderList, which
 * CarFriendAdapter renders. Tapping a row opens one of four detail screens, chosen by status and
 * station type.
 */
package com.alletor.refresh.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alletor.app.AListFragment;
import com.alletor.app.BaseApp;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.JsonHolder;
import com.alletor.app.model.OrderLogModel;
import com.alletor.app.util.Log;
import com.alletor.app.util.PwdUtil;
import com.alletor.app.util.StringUtil;
import com.alletor.app.widget.LoadingFooter;
import com.alletor.app.widget.ToastFactory;
import com.alletor.refresh.R;
import com.alletor.refresh.order.OrderDetailCompleteOilGrsActivity;
import com.alletor.refresh.order.OrderDetailCompleteWashActivity;
import com.alletor.refresh.order.OrderDetailUndoneOilGrsActivity;
import com.alletor.refresh.order.OrderDetailUndoneWashActivity;
import com.google.gson.reflect.TypeToken;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class OrderListFragment extends AListFragment {


    /**
     * The four tab check boxes form a single-choice group: when one box becomes checked, its
     * listener unchecks the other three.
     */
    private CheckBox oneCb;
    private CheckBox twoCb;

    private CheckBox threeCb;

    private CheckBox fourCb;

    /**
     * Clickable rows that hold the check boxes; a click toggles the row's box, and that box's
     * listener repaints the row backgrounds.
     */
    private LinearLayout oneTabBtn;
    private LinearLayout twoTabBtn;

    private LinearLayout threeTabBtn;

    private LinearLayout fourTabBtn;

    public static final String TAG = OrderListFragment.class.getSimpleName();

    /**
     * Backing list for CarFriendAdapter and for item-click lookups; it is cleared by tabRefresh
     * and by any response to a first-page request.
     */
    private List<OrderLogModel> mOrderList = new LinkedList<OrderLogModel>();


    /**
     * Order status sent as the status parameter; it stays ORDER_TYPE_COMPLETE unless newInstance
     * or the arguments Bundle supply another value.
     */
    private int type = ORDER_TYPE_COMPLETE;

    public static final int ORDER_TYPE_COMPLETE = 2;

    public static final int ORDER_TYPE_UNCOMPLETED = 3;

    /**
     * Tab code sent as the stationtype parameter; 0 is the first tab's code and is also what is
     * sent before any tab is touched.
     */
    private int sortby = 0;
    /*
     * 带参数的构造函数
     */
    public static OrderListFragment newInstance(int type) {
        // type is also kept in the arguments Bundle, so an instance the framework recreates through
        // the empty constructor reads it back in onCreateView.
        OrderListFragment sf = new OrderListFragment();
        sf.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The stored argument wins; the current field value is only the fallback when the
            // Bundle has no type key.
            type = getArguments().getInt("type", type);
        }
        // Inflated without a parent, so the container passed in is not used.
        View view = inflater.inflate(R.layout.order_public_list, null);
        initUi(view);
        return view;
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);

        oneTabBtn=(LinearLayout)view.findViewById(R.id.tab_one_cb_ll);
        twoTabBtn=(LinearLayout)view.findViewById(R.id.tab_two_cb_ll);
        threeTabBtn=(LinearLayout)view.findViewById(R.id.tab_three_cb_ll);
        fourTabBtn=(LinearLayout)view.findViewById(R.id.tab_four_cb_ll);

        oneCb=(CheckBox)view.findViewById(R.id.tab_one_cb);
        twoCb=(CheckBox)view.findViewById(R.id.tab_two_cb);
        threeCb=(CheckBox)view.findViewById(R.id.tab_three_cb);
        fourCb=(CheckBox)view.findViewById(R.id.tab_four_cb);

        // A click only toggles the box, so clicking the tab that is already selected unchecks it;
        // its listener then just whitens that row, leaving sortby unchanged and triggering no
        // reload.
        oneTabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneCb.toggle();
            }
        });

        twoTabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoCb.toggle();
            }
        });

        threeTabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                threeCb.toggle();
            }
        });

        fourTabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fourCb.toggle();
            }
        });

        // Checking this box repaints all four rows, then unchecks the others. CompoundButton calls
        // a listener only when the state actually changes, so boxes that were already unchecked do
        // nothing, and a box being cleared only whitens its own row. Only the newly checked box
        // sets sortby and reloads.
        oneCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked){
                    oneTabBtn.setBackgroundColor(getResources().getColor(R.color.grey_color_tab));
                    twoTabBtn.setBackgroundColor(getResources().getColor(R.color.white));
                    threeTabBtn.setBackgroundColor(getResources().getColor(R.color.white));
                    fourTabBtn.setBackgroundColor(getResources().getColor(R.color.white));
                    twoCb.setChecked(false);
                    threeCb.setChecked(false);
                    fourCb.setChecked(false);
                    sortby = 0;
                    tabRefresh();
                }else{
                    oneTabBtn.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        });

        twoCb.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked){
                    oneTabBtn.setBackgroundColor(getResources().getColor(R.color.white));
                    twoTabBtn.setBackgroundColor(getResources().getColor(R.color.grey_color_tab));
                    threeTabBtn.setBackgroundColor(getResources().getColor(R.color.white));
                    fourTabBtn.setBackgroundColor(getResources().getColor(R.color.white));
                    oneCb.setChecked(false);
                    threeCb.setChecked(false);
                    fourCb.setChecked(false);
                    // The codes in tab order are 0, 4, 2 and 1, so the stationtype value is not
                    // the tab index.
                    sortby = 4;
                    tabRefresh();
                }else{
                    twoTabBtn.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        });

        threeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked){
                    oneTabBtn.setBackgroundColor(getResources().getColor(R.color.white));
                    twoTabBtn.setBackgroundColor(getResources().getColor(R.color.white));
                    threeTabBtn.setBackgroundColor(getResources().getColor(R.color.grey_color_tab));
                    fourTabBtn.setBackgroundColor(getResources().getColor(R.color.white));
                    oneCb.setChecked(false);
                    twoCb.setChecked(false);
                    fourCb.setChecked(false);
                    sortby = 2;
                    tabRefresh();
                }else{
                    threeTabBtn.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        });

        fourCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked){
                    oneTabBtn.setBackgroundColor(getResources().getColor(R.color.white));
                    twoTabBtn.setBackgroundColor(getResources().getColor(R.color.white));
                    threeTabBtn.setBackgroundColor(getResources().getColor(R.color.white));
                    fourTabBtn.setBackgroundColor(getResources().getColor(R.color.grey_color_tab));
                    oneCb.setChecked(false);
                    twoCb.setChecked(false);
                    threeCb.setChecked(false);
                    sortby = 1;
                    tabRefresh();
                }else{
                    fourTabBtn.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    /**
     * The list is emptied and the adapter notified first, so the old tab's rows disappear at once.
     * The footer then shows Loading, and loadFirst from the base class starts the first-page
     * request.
     */
    public void tabRefresh(){
        mOrderList.clear();
        mAdapter.notifyDataSetChanged();
        mListView.setState(LoadingFooter.State.Loading);
        loadFirst();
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
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // List positions run one ahead of mOrderList, so position 1 is element 0.
                int index = position - 1;
                if (index < 0 || index >= mOrderList.size()) {
                    return;
                }
                // The station type is trimmed so surrounding spaces from the server do not change
                // which screen opens; a null type takes the non-wash branch.
                String stationType = mOrderList.get(index).stationtype;
                stationType = stationType == null ? null : stationType.trim();
                // With ORDER_TYPE_UNCOMPLETED, the Complete detail screens open and the id goes in
                // the orderid extra. Any other type opens the Undone screens, with the same
                // orderid value in the station_id extra.
                if (type == ORDER_TYPE_UNCOMPLETED) {
                    // Only a station type equal to this literal opens the wash screen; every other
                    // value, including null, opens the OilGrs screen.
                    if (stationType != null && stationType.equals("洗车")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), OrderDetailCompleteWashActivity.class);
                        // Concatenating with "" turns orderid into a String, so the detail screen
                        // receives it as a String extra.
                        intent.putExtra("orderid", mOrderList.get(index).orderid + "");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), OrderDetailCompleteOilGrsActivity.class);
                        intent.putExtra("orderid", mOrderList.get(index).orderid + "");
                        startActivity(intent);
                    }
                } else {
                    if (stationType != null && stationType.equals("洗车")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), OrderDetailUndoneWashActivity.class);
                        intent.putExtra("station_id", mOrderList.get(index).orderid + "");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), OrderDetailUndoneOilGrsActivity.class);
                        intent.putExtra("station_id", mOrderList.get(index).orderid + "");
                        startActivity(intent);
                    }
                }

            }
        });

    }
    @Override
    protected void loadData(int page) {
        super.loadData(page);

        // Username read from the app's key-value store; an empty string is sent when none is
        // stored.
        String phone = BaseApp.mApp.kv.getString("username", "");
        HashMap<String, String> params = AHttpParams.getInstance();
        params.put("mobile", PwdUtil.getBaseStr(phone));
        params.put("status", PwdUtil.getBaseStr(type+""));
        params.put("stationtype", PwdUtil.getBaseStr(sortby+""));
        // The page number goes in the total field, and no page size is sent; responseListener
        // treats any page shorter than 15 as the last one.
        params.put("total", PwdUtil.getBaseStr(page+""));

        Log.d(TAG, "参数:" + params.toString());
        // responseListener() is called here, so the top-refresh flag it captures comes from mPage
        // as it is when this request is built.
        getDataResponse = new GsonRequest<JsonHolder<ArrayList<OrderLogModel>>>(
                Request.Method.POST,
                "https://api.example/Admin/Mapi/get_order_list", new TypeToken<JsonHolder<ArrayList<OrderLogModel>>>() {
        }, responseListener(), errorListener, params);
        // Tag 1002 groups this request in the queue. Caching is off, so every page is fetched from
        // the network.
        getDataResponse.setTag(1002);
        getDataResponse.setShouldCache(false);
        AHttp.getRequestQueue().add(getDataResponse);
    }

    /**
     * On failure the refresh spinner stops and the footer shows TheEnd; mPage does not advance and
     * the list keeps its current rows.
     */
    public Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            mSwipeLayout.setRefreshing(false);
            mListView.setState(LoadingFooter.State.TheEnd);
            mAdapter.notifyDataSetChanged();
        }
    };

    private Response.Listener<JsonHolder<ArrayList<OrderLogModel>>> responseListener() {
        // Fixed when the listener is created: if mPage is 1, the response replaces the list
        // instead of appending to it.
        final boolean isRefreshFromTop = 1 == mPage;
        return new Response.Listener<JsonHolder<ArrayList<OrderLogModel>>>() {
            @Override
            public void onResponse(JsonHolder<ArrayList<OrderLogModel>> response) {
                if (isRefreshFromTop) {
                    mOrderList.clear();
                    mSwipeLayout.setRefreshing(false);
                }
                // mPage advances on every successful response, even an empty one, so after page 1
                // the next page requested is 2.
                mPage++;
                // A missing or empty list counts as the end. The toast shows the string form of
                // msg, so with no response at all its text is "null".
                if (response == null || response.msg == null || response.msg.size() == 0) {
                    ToastFactory.toast(OrderListFragment.this,
                            (response == null ? null : response.msg) + "", "error");
                    mListView.setState(LoadingFooter.State.TheEnd);
                } else {
                    mOrderList.addAll(response.msg);
                    // A full page of 15 leaves the footer Idle so another page can load; for
                    // example, 15 orders keep paging, while 7 orders mark TheEnd.
                    if (response.msg.size() < 15) {
                        mListView.setState(LoadingFooter.State.TheEnd);
                    } else {
                        mListView.setState(LoadingFooter.State.Idle);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Reads mOrderList directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    public class CarFriendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mOrderList.size();
        }

        @Override
        public Object getItem(int position) {
            return mOrderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, so they change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder itemHolder;
            // A row's views are looked up only when the row is inflated; recycled rows get them
            // back from the tag.
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(
                        R.layout.lv_item_with_money_v, null);

                itemHolder = new ViewHolder();
                view.setTag(itemHolder);
                itemHolder.titleTv = (TextView) view
                        .findViewById(R.id.left_one_tv);
                itemHolder.timeTv = (TextView) view
                        .findViewById(R.id.left_two_tv);

                itemHolder.priceTv = (TextView) view
                        .findViewById(R.id.right_two_tv);
                itemHolder.priceAfterTv = (TextView) view
                        .findViewById(R.id.right_three_tv);
            } else {
                itemHolder = (ViewHolder) view.getTag();
            }

            OrderLogModel order = mOrderList.get(position);
            if (order != null) {
                itemHolder.titleTv.setText(order.stationname + "-" + order.stationtype);
                itemHolder.timeTv.setText(order.create_time + "");

                //带有货币符号的价格
                if (StringUtil.empty(order.price)) {
                    order.price = "0";
                }
                // The span runs from index 1 to the price length + 1, so only the digits are drawn
                // at 24dp and the currency sign keeps the view's size. For a price of "12.5", the
                // text is 5 characters long and the span covers indexes 1 to 4.
                SpannableStringBuilder cStyle = new SpannableStringBuilder("￥" + order.price);
                cStyle.setSpan(new AbsoluteSizeSpan(24, true), 1, order.price.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemHolder.priceTv.setText(cStyle);
                // Concatenation turns a null price_y into the text "null".
                itemHolder.priceAfterTv.setText(order.price_y + "");
                // The strike-through flag is added to the paint's flags on every bind, including
                // recycled rows.
                itemHolder.priceAfterTv.getPaint().setFlags(itemHolder.priceAfterTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            return view;
        }

    }

    /**
     * Holds a row's views so getView looks them up only once per inflated row.
     */
    static class ViewHolder {
        TextView titleTv;
        TextView timeTv;
        TextView priceTv;
        TextView price_save_tv;
        ImageView cover_iv;
        TextView priceAfterTv;
    }
}
