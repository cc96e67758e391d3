/*
 * Account screen that fetches the member totals on each resume, shows them, and keeps them as
 * strings for the detail screens. getSumInfo posts the stored username through the shared
 * RequestQueue. On a code 100 reply it updates the four values and texts; otherwise it toasts the
 * reply's msg. btnClick maps each row to its screen and hands over the matching total as the "sum"
 * extra.
 */
package com.alletor.refresh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alletor.app.BaseApp;
import com.alletor.app.MyActivity;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.JsonHolder;
import com.alletor.app.model.UserInfo;
import com.alletor.app.util.Log;
import com.alletor.app.util.PwdUtil;
import com.alletor.app.util.StringUtil;
import com.alletor.app.widget.ToastFactory;
import com.alletor.refresh.integral.IntegralToHightMuney;
import com.alletor.refresh.integral.IntegralToMuney;
import com.alletor.refresh.memeber.BalanceListActivity;
import com.alletor.refresh.memeber.SaveListActivity;
import com.alletor.refresh.memeber.ScroeConvertListActivity;
import com.alletor.refresh.memeber.ScroeListActivity;
import com.google.gson.reflect.TypeToken;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.annotation.view.ViewInject;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.HashMap;

/**
 * 我的账户：会员累计（get_account_info），四种明细和两种积分兑换的入口。
 * 每个明细页在表头显示 "sum" 带过去的对应累计。
 */
public class AccountActivity extends MyActivity {

	public static final String TAG = AccountActivity.class.getSimpleName();

	@ViewInject(id = R.id.acc_save_tv)
	TextView saveTv;//累计为您省钱
	@ViewInject(id = R.id.acc_balance_tv)
	TextView balanceTv;//账户余额
	@ViewInject(id = R.id.acc_points_tv)
	TextView pointsTv;//积分
	@ViewInject(id = R.id.acc_jf_money_tv)
	TextView jfMoneyTv;//积分兑换金额

	@ViewInject(id = R.id.acc_balance_ll, click = "btnClick")
	LinearLayout balanceLl;//余额明细
	@ViewInject(id = R.id.acc_save_ll, click = "btnClick")
	LinearLayout saveLl;//节约金额明细
	@ViewInject(id = R.id.acc_points_ll, click = "btnClick")
	LinearLayout pointsLl;//积分明细
	@ViewInject(id = R.id.acc_convert_ll, click = "btnClick")
	LinearLayout convertLl;//积分转现记录
	@ViewInject(id = R.id.acc_to_muney_ll, click = "btnClick")
	LinearLayout toMuneyLl;//积分换低现金
	@ViewInject(id = R.id.acc_to_hight_muney_ll, click = "btnClick")
	LinearLayout toHightMuneyLl;//积分换高现金

	/**
	 * Initial values mirror the fallbacks used in onResponse, so a row tapped before the reply
	 * arrives still passes a sum.
	 */
	private String saveStr = "0";
	private String balanceStr = "0.0";
	private String pointsStr = "0";
	private String jfMoneyStr = "0.0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_activity);
	}

	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText("我的账户");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 积分兑换后回到本页时累计已变
		getSumInfo();
	}

	@Override
	public void btnClick(View v) {
		// Each row is compared by identity with the injected views; clicks from any other view
		// fall through with no action.
		if (v == balanceLl) {
			toList(BalanceListActivity.class, balanceStr);
		} else if (v == saveLl) {
			toList(SaveListActivity.class, saveStr);
		} else if (v == pointsLl) {
			toList(ScroeListActivity.class, pointsStr);
		} else if (v == convertLl) {
			// The conversion record receives the points-to-cash amount, not the points count.
			toList(ScroeConvertListActivity.class, jfMoneyStr);
		} else if (v == toMuneyLl) {
			startActivity(new Intent(this, IntegralToMuney.class));
		} else if (v == toHightMuneyLl) {
			startActivity(new Intent(this, IntegralToHightMuney.class));
		}
	}

	private void toList(Class<?> cls, String sum) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("sum", sum);
		startActivity(intent);
	}

	/**
	 * 节省累计，我的余额等值（与首页相同的请求）
	 */
	private void getSumInfo() {
		String phone = BaseApp.mApp.kv.getString("username", "");
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("account_mobile", PwdUtil.getBaseStr(phone));
		// With a null error listener, Request.deliverError drops network and parse failures, so
		// the screen keeps its previous values.
		getDataResponse = new GsonRequest<JsonHolder<UserInfo>>(Request.Method.POST,
				"https://m.carwash.example/Admin/Mapi/get_account_info", new TypeToken<JsonHolder<UserInfo>>() {},
				new Response.Listener<JsonHolder<UserInfo>>() {
					@Override
					public void onResponse(JsonHolder<UserInfo> response) {
						Log.i(TAG, "----onResponse---:" + response);
						// Success needs a non-null reply, a non-null msg and code 100. Each field
						// then passes through StringUtil.getRealStr with the same default the
						// field starts with.
						if (response != null && response.msg != null && response.code == 100) {
							saveStr = StringUtil.getRealStr(response.msg.amount_savings, "0");
							balanceStr = StringUtil.getRealStr(response.msg.cash_account, "0.0");
							pointsStr = StringUtil.getRealStr(response.msg.points, "0");
							jfMoneyStr = StringUtil.getRealStr(response.msg.JfToYuE, "0.0");
							saveTv.setText(saveStr);
							balanceTv.setText("￥" + balanceStr);
							pointsTv.setText(pointsStr);
							jfMoneyTv.setText("￥" + jfMoneyStr);
						} else {
							// On failure the toast text is msg's string form, or "null" when the
							// reply itself is null.
							ToastFactory.toast(AccountActivity.this, (response != null ? response.msg : null) + "", "error");
						}
					}
				}, null, params);
		getDataResponse.setTag(1001);
		// Turns off the connection's caching in Request.performRequest, so each resume reads fresh
		// totals.
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}
}
