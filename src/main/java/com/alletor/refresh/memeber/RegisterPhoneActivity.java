/*
 * Runs the first registration step, in which the user types a phone number. A click on the resume
 * button checks the number with isMobileNO and posts it to the get_note_verify_code endpoint. When
 * the server answers with code 100, the listener posts a NEXT_REGISTER message carrying the number
 * to mHandler, and the handler starts RegisterActivity with it in the "phone" extra. A rejected
 * number or a failed request only shows a toast and leaves the user on this screen.
 */
package com.alletor.refresh.memeber;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alletor.app.MyActivity;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.JsonHolderNum;
import com.alletor.app.model.PublicRequest;
import com.alletor.app.util.Log;
import com.alletor.app.util.PwdUtil;
import com.alletor.app.util.StringUtil;
import com.alletor.app.widget.ToastFactory;
import com.alletor.refresh.R;
import com.google.gson.reflect.TypeToken;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.HashMap;

/**
 * 注册--手机验证界面
 */
public class RegisterPhoneActivity extends MyActivity implements View.OnClickListener {
	public static final String TAG = RegisterPhoneActivity.class.getSimpleName();
	private EditText phone_num,security_code;
	private String phone_numStr;
	private Button nextBtn;
	/**
	 * The what-code that the response listener and mHandler share, meaning the SMS code was sent
	 * and the next screen may open.
	 */
	private final int NEXT_REGISTER = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_phone_activity);
	}

	@Override
	public void initUi() {
		super.initUi();
		phone_num = (EditText) findViewById(R.id.phone_num);
		security_code = (EditText) findViewById(R.id.security_code);
		nextBtn = (Button) findViewById(R.id.resume);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	public void initData() {
		navTitleTv.setText("注册信息");
		super.initData();
	}

	/**
	 * Expects onClick to have validated the field already; it reads the field again and keeps a
	 * final copy that the response listener can capture.
	 */
	private void sendCode() {
		phone_numStr = phone_num.getText().toString().trim();
		final String sentTo = phone_numStr;
			HashMap<String, String> params = AHttpParams.getInstance();
			params.put("account_mobile", PwdUtil.getBaseStr(phone_numStr));//手机号
			Log.e(TAG, "-------------------------详情参数---------------" + params);
			getDataResponse = new GsonRequest<JsonHolderNum<PublicRequest>>(Request.Method.POST, "https://m.carservice.example/Admin/Mapi/get_note_verify_code", new TypeToken<JsonHolderNum<PublicRequest>>() {
			}, new Response.Listener<JsonHolderNum<PublicRequest>>() {
				@Override
				public void onResponse(JsonHolderNum<PublicRequest> response) {
					Log.i(TAG, "----onResponse---:" + response);
					if(response!=null&&response.code==100){
						// The next screen is opened through the handler, with the number the code
						// was sent to, even if the field was edited while the request was in flight.
						mHandler.obtainMessage(NEXT_REGISTER, sentTo).sendToTarget();
						ToastFactory.toast(RegisterPhoneActivity.this, "验证码发送成功", "success");
					}else{
						// A null body or any code other than 100 shows the server's msg, or a
						// fixed text when the body is null, and nothing is posted to mHandler.
						ToastFactory.toast(RegisterPhoneActivity.this, response!=null?response.msg+"":"加载出错", "error");
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ToastFactory.toast(RegisterPhoneActivity.this, "加载出错", "error");
				}
			}, params);
			// Uses the same tag value as the registration request; caching is off so each tap
			// sends a fresh SMS request.
			getDataResponse.setTag(1001);
			getDataResponse.setShouldCache(false);
			AHttp.getRequestQueue().add(getDataResponse);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.resume:
				// An empty field shows one toast and a non-empty field that fails isMobileNO shows
				// another, so only a matching number reaches sendCode.
				phone_numStr = phone_num.getText().toString().trim();
				if(StringUtil.emptyAll(phone_numStr)){
					ToastFactory.toast(RegisterPhoneActivity.this,"请输入手机号","error");
				}else {
					if( ! isMobileNO(phone_numStr)){
						ToastFactory.toast(RegisterPhoneActivity.this,"请输入正确的手机号","error");
						return;
					}
					sendCode();
				}
				break;
		}
	}


	/**
	 * A Handler built with no arguments binds to the Looper of the thread that creates the
	 * activity, so handleMessage runs on that thread and can start an activity from there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case NEXT_REGISTER:
					// msg.obj is the number captured as sentTo in sendCode.
					phone_numStr = (String) msg.obj;
					// An empty number at this point stops the step without starting
					// RegisterActivity.
					if(StringUtil.emptyAll(phone_numStr)){
						ToastFactory.toast(RegisterPhoneActivity.this, "请输入手机号", "error");
						return;
					}
					Intent intent = new Intent();
					intent.setClass(RegisterPhoneActivity.this, RegisterActivity.class);
					intent.putExtra("phone",phone_numStr);
					startActivity(intent);
					break;
			}
		}
	};

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches() must cover the whole string, so exactly 11 digits are required. "13800000000"
		// and "17900000000" pass, while "12800000000" or a number with a "+86" prefix fails.
		String telRegex = "[1][3-9]\\d{9}";//"[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		// A null or empty input returns false before matches is called, so matches never runs on
		// null.
		if (TextUtils.isEmpty(mobiles)) return false;
		else return mobiles.matches(telRegex);
	}
}
