/*
 * Shows a single text page. initData sets the navigation title and calls getData, which posts one
 * uncached request whose "id" parameter is the about-us type constant, encoded by
 * PwdUtil.getBaseStr. A reply with code 100 and a non-null msg goes to updateView, which fills the
 * title and content views and then reveals the scroll view. Any other reply, or a request error,
 * only shows a toast, and the views are left untouched.
 */
package com.alletor.refresh.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alletor.app.MyActivity;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.JsonHolder;
import com.alletor.app.model.RemindModel;
import com.alletor.app.util.Log;
import com.alletor.app.util.PwdUtil;
import com.alletor.app.util.WxRemindHelper;
import com.alletor.app.widget.ToastFactory;
import com.alletor.refresh.R;
import com.google.gson.reflect.TypeToken;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.annotation.view.ViewInject;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.HashMap;

public class AboutUsActivity extends MyActivity {
    public static final String TAG = AboutUsActivity.class.getSimpleName();
    @ViewInject(id = R.id.pa_scroll_v)
    ScrollView mainV;
    @ViewInject(id = R.id.title_tv)
    TextView titleTv;
    @ViewInject(id = R.id.content_tv)
    TextView contentTv;
    @ViewInject(id = R.id.top_img_iv)
    ImageView topIv;
    @ViewInject(id = R.id.time_tv)
    TextView timeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_activity);
    }

    @Override
    public void initUi() {
        super.initUi();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initData() {
        super.initData();
        navTitleTv.setText("关于我们");
        getData();
    }

    /**
     * Concatenating with "" means a null title or content shows the literal text "null" rather
     * than throwing. The scroll view is made visible only here, so it appears only after a
     * successful reply.
     */
    public void updateView(RemindModel data){
        titleTv.setText(data.title + "");
        contentTv.setText(data.content + "");
        mainV.setVisibility(View.VISIBLE);
    }


    public void getData(){
        HashMap<String, String> params = AHttpParams.getInstance();
        // The numeric type constant is turned into a string before encoding. The request sends no
        // other page selector, so this id alone picks the page.
        params.put("id", PwdUtil.getBaseStr(WxRemindHelper.ABOUT_US_TYPE + ""));
        Log.d(TAG, " params is :" + params.toString());
        GsonRequest<JsonHolder<RemindModel>> request = new GsonRequest<JsonHolder<RemindModel>>(Request.Method.POST,
                "http://m.app.example/Admin/Mapi/get_one_page",
                new TypeToken<JsonHolder<RemindModel>>() {
                },
                new Response.Listener<JsonHolder<RemindModel>>() {
                    @Override
                    public void onResponse(JsonHolder<RemindModel> response) {
                        Log.d(TAG, " http response :" + response);
                        // All three checks must pass: a null holder, any code other than 100, or a
                        // null msg falls through to the toast below.
                        if (response != null && response.code == 100 && response.msg != null) {
                            updateView(response.msg);
                            return;
                        }
                        ToastFactory.toast(AboutUsActivity.this, "数据异常", "failed");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and parse failures show the same toast as a bad reply, and
                        // updateView is not called.
                        ToastFactory.toast(AboutUsActivity.this, "数据异常", "failed");
                    }
                }, params);
        // Caching is off, so every opening of the screen fetches the page again.
        request.setShouldCache(false);
        AHttp.getRequestQueue().add(request);
    }
}
