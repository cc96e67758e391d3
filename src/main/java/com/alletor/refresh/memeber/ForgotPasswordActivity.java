/*
 * Resets a forgotten password in two steps: request a verification code for a phone number, then
 * submit the code with a new password. The send_code button is disabled on tap. It is enabled
 * again when the number fails its checks, the server returns a non-100 code or the request fails,
 * so only a successful send leaves it disabled. The resume button runs commitInfo, which checks
 * the fields in order and calls setPwd only when all four are filled and the passwords match.
 * setPwd posts to the pwd_change endpoint and closes the screen on code 100.
 */
package com.alletor.refresh.memeber;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alletor.app.BaseApp;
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

/*
 * 忘记密码
 */
public class ForgotPasswordActivity extends MyActivity implements
		View.OnClickListener {

	public static final String TAG = ForgotPasswordActivity.class
			.getSimpleName();

	private EditText phone_num;
	private EditText code;
	private EditText pwd;
	private EditText rpwd;
	private Button resume;
	private Button send_code;
	/**
	 * Trimmed inputs: phone_numStr is re-read at each step, while codeStr and pwdStr are set only
	 * by commitInfo and read by setPwd.
	 */
	private String phone_numStr;
	private String codeStr;
	private String pwdStr;
	private String rpwdStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password_activity);
	}

	@Override
	public void initUi() {
		super.initUi();
		navTitleTv.setText("忘记密码");
		phone_num = (EditText) findViewById(R.id.phone_num);
		code = (EditText) findViewById(R.id.code);
		pwd = (EditText) findViewById(R.id.pwd);
		rpwd = (EditText) findViewById(R.id.rpwd);
		send_code = (Button) findViewById(R.id.send_code);
		// Both click handlers are attached here; initListener only calls the base class.
		send_code.setOnClickListener(this);
		resume = (Button) findViewById(R.id.resume);
		resume.setOnClickListener(this);
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	public void initData() {
		super.initData();
	}

	/**
	 * Asks the get_member_verify_code endpoint to send a code to the trimmed number. On code 100
	 * only a toast shows and send_code stays disabled; any other result enables it again so the
	 * user can retry.
	 */
	private void verificationPhone() {
		phone_numStr = phone_num.getText().toString().trim();
		HashMap<String, String> param = AHttpParams.getInstance();
		param.put("account_mobile", PwdUtil.getBaseStr(phone_numStr));
		Log.e(TAG, "-------------------------详情参数---------------" + param);

		getDataResponse = new GsonRequest<JsonHolderNum<PublicRequest>>(
				Request.Method.POST,
				"https://m.portal.example/Admin/Mapi/get_member_verify_code",
				new TypeToken<JsonHolderNum<PublicRequest>>() {
				},
				new Response.Listener<JsonHolderNum<PublicRequest>>() {

					@Override
					public void onResponse(
							JsonHolderNum<PublicRequest> response) {
						Log.i(TAG, "----onResponse---:" + response);
						if (response != null && response.code == 100) {
							ToastFactory.toast(ForgotPasswordActivity.this,
									"发送成功", "success");
						} else {
							send_code.setEnabled(true);
							ToastFactory.toast(ForgotPasswordActivity.this,
									response != null ? response.msg + "" : "加载出错", "error");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						send_code.setEnabled(true);
						ToastFactory.toast(ForgotPasswordActivity.this, "加载出错",
								"error");
					}
				}, param);
		// Tag 1001 is shared by every request built in this class.
		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);

		AHttp.getRequestQueue().add(getDataResponse);
	}

	/**
	 * Builds the same request and response handling as verificationPhone but aims it at
	 * get_note_verify_code.
	 */
	private void sendCode() {
		phone_numStr = phone_num.getText().toString().trim();
		HashMap<String, String> param = AHttpParams.getInstance();
		param.put("account_mobile", PwdUtil.getBaseStr(phone_numStr));
		Log.e(TAG, "-------------------------详情参数---------------" + param);

		getDataResponse = new GsonRequest<JsonHolderNum<PublicRequest>>(
				Request.Method.POST,
				"https://m.portal.example/Admin/Mapi/get_note_verify_code",
				new TypeToken<JsonHolderNum<PublicRequest>>() {
				},
				new Response.Listener<JsonHolderNum<PublicRequest>>() {

					@Override
					public void onResponse(
							JsonHolderNum<PublicRequest> response) {
						Log.i(TAG, "----onResponse---:" + response);
						if (response != null && response.code == 100) {
							ToastFactory.toast(ForgotPasswordActivity.this,
									"发送成功", "success");
						} else {
							send_code.setEnabled(true);
							ToastFactory.toast(ForgotPasswordActivity.this,
									response != null ? response.msg + "" : "加载出错", "error");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						send_code.setEnabled(true);
						ToastFactory.toast(ForgotPasswordActivity.this, "加载出错",
								"error");
					}
				}, param);
		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);

		AHttp.getRequestQueue().add(getDataResponse);
		
		phone_numStr = phone_num.getText().toString().trim();

	}

	/**
	 * Each field is read only after the previous one passes. The first empty field gets a toast
	 * and keyboard focus, and the fields after it are not read.
	 */
	private void commitInfo() {
		phone_numStr = phone_num.getText().toString().trim();
		if (StringUtil.emptyAll(phone_numStr)) {
			ToastFactory.toast(this, "请输入手机号", "error");
			// The focusable flags are set first because requestFocus does nothing on a view that
			// cannot take focus.
			phone_num.setFocusable(true);
			phone_num.setFocusableInTouchMode(true);
			phone_num.requestFocus();
		} else {
			codeStr = code.getText().toString().trim();
			if (StringUtil.emptyAll(codeStr)) {
				ToastFactory.toast(this, "请输入验证码", "error");
				code.setFocusable(true);
				code.setFocusableInTouchMode(true);
				code.requestFocus();
			} else {
				pwdStr = pwd.getText().toString().trim();
				if (StringUtil.emptyAll(pwdStr)) {
					ToastFactory.toast(this, "请输入密码", "error");
					pwd.setFocusable(true);
					pwd.setFocusableInTouchMode(true);
					pwd.requestFocus();
				} else {
					rpwdStr = rpwd.getText().toString().trim();
					if (StringUtil.emptyAll(rpwdStr)) {
						ToastFactory.toast(this, "请重新输入密码", "error");
						rpwd.setFocusable(true);
						rpwd.setFocusableInTouchMode(true);
						rpwd.requestFocus();
					} else {
						// The comparison runs after trimming, so leading or trailing spaces do not
						// make otherwise equal entries differ.
						if (!pwdStr.equals(rpwdStr)) {
							ToastFactory.toast(this, "两次密码不相同", "error");
						} else {
							setPwd();
						}
					}
				}
			}
		}
	}

	private void setPwd() {
		// codeStr and pwdStr hold the values commitInfo checked just before calling this method.
		phone_numStr = phone_num.getText().toString().trim();
		HashMap<String, String> param = AHttpParams.getInstance();
		param.put("account_mobile", PwdUtil.getBaseStr(phone_numStr));
		param.put("verify_code", PwdUtil.getBaseStr(codeStr));
		param.put("account_pwd1", PwdUtil.getBaseStr(pwdStr));
		// account_pwd2 repeats pwdStr, which has already been matched against the retyped value.
		param.put("account_pwd2", PwdUtil.getBaseStr(pwdStr));
		param.put("passwordtype", PwdUtil.getBaseStr("1"));

		Log.e(TAG, "-------------------------详情参数---------------");

		getDataResponse = new GsonRequest<JsonHolderNum<PublicRequest>>(
				Request.Method.POST,
				"https://m.portal.example/Admin/Mapi/pwd_change",
				new TypeToken<JsonHolderNum<PublicRequest>>() {
				},
				new Response.Listener<JsonHolderNum<PublicRequest>>() {

					@Override
					public void onResponse(
							JsonHolderNum<PublicRequest> response) {
						Log.i(TAG, "----onResponse---:" + response);
						if (response != null && response.code == 100) {
							ToastFactory.toast(ForgotPasswordActivity.this,
									"修改成功", "success");
							// TAG tells BaseApp.exitActivity to close this screen after a
							// successful reset.
							BaseApp.exitActivity(TAG);
						} else {
							ToastFactory.toast(ForgotPasswordActivity.this,
									response != null ? response.msg + "" : "加载出错", "error");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastFactory.toast(ForgotPasswordActivity.this, "加载出错",
								"error");
					}
				}, param);
		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);

		AHttp.getRequestQueue().add(getDataResponse);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resume:
			this.commitInfo();
			break;
		case R.id.send_code:
			// Disabled before any check, so repeated taps cannot queue several requests. Each
			// failing branch below, and the request's error paths, enable it again.
			send_code.setEnabled(false);
			phone_numStr = phone_num.getText().toString().trim();
			if (!StringUtil.emptyAll(phone_numStr)) {
				// Empty input is rejected first with its own message; a non-empty number is then
				// checked by RegisterPhoneActivity.isMobileNO.
				if (isMobileNO(phone_numStr)) {
					verificationPhone();
				} else {
					send_code.setEnabled(true);
					ToastFactory.toast(ForgotPasswordActivity.this, "请输入正确的手机号",
							"error");
				}
			} else {
				send_code.setEnabled(true);
				ToastFactory.toast(ForgotPasswordActivity.this, "请输入手机号",
						"error");
			}
			break;
		}

	}

	/**
	 * Delegates to RegisterPhoneActivity, so both screens apply the same phone-number rule.
	 */
	public static boolean isMobileNO(String mobiles) {
		return RegisterPhoneActivity.isMobileNO(mobiles);
	}

}
