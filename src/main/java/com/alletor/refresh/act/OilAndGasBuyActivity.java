/*
 * Collects an amount for an item and forwards it, with the item and station ids, to
 * GoodPayActivity. initUi binds the views and registers this activity as the button's listener.
 * initListener reads the id, station_id and title extras into fields and shows the title. onClick
 * checks that the amount is not blank before launching payment and calling BaseApp.exitActivity
 * with TAG.
 */
package com.alletor.refresh.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alletor.app.BaseApp;
import com.alletor.app.MyActivity;
import com.alletor.app.util.StringUtil;
import com.alletor.app.widget.ToastFactory;
import com.alletor.refresh.R;

/**
 * Description：在线购物
 */
public class OilAndGasBuyActivity extends MyActivity implements View.OnClickListener {
    public static final String TAG = OilAndGasBuyActivity.class.getSimpleName();
    private TextView titleTv;

    private Button button_btn;
    private EditText muneyEt;

    private String muneyEtStr;
    /**
     * Item id, station id and title arrive as intent extras in initListener and are passed on when
     * the button is pressed.
     */
    private String goodId;
    private String sid;
    private String title;


    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enter_oil_layout);
    }

    @Override
    public void initUi() {
        super.initUi();
        titleTv = (TextView) findViewById(R.id.title_tv);
        button_btn = (Button) findViewById(R.id.button_btn);
        button_btn.setOnClickListener(this);
        muneyEt = (EditText) findViewById(R.id.muney_et);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        // titleTv is assigned in initUi, so this must run after initUi or setText would hit a null
        // view.
        Intent intent = getIntent();
        goodId = intent.getStringExtra("id");
        sid = intent.getStringExtra("station_id");
        title = intent.getStringExtra("title");
        titleTv.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_btn:
                // Trimmed first, so an entry of only spaces reaches the blank check as an empty
                // string.
                muneyEtStr = muneyEt.getText().toString().trim();
                // A blank amount shows an error toast and pulls focus back to the field instead of
                // leaving the page.
                if (StringUtil.emptyAll(muneyEtStr)) {
                    ToastFactory.toast(this, "金额不能为空", "error");
                    muneyEt.setFocusable(true);
                    muneyEt.setFocusableInTouchMode(true);
                    muneyEt.requestFocus();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, GoodPayActivity.class);
                    intent.putExtra("id", goodId);
                    // Concatenation with "" makes a missing station id arrive as the text null.
                    intent.putExtra("station_id", sid + "");
                    intent.putExtra("muneyStr", muneyEtStr + "");
                    startActivity(intent);
                    BaseApp.exitActivity(TAG);
                }
                break;
            default:
                break;
        }
    }

}
