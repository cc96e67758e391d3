/*
 * Lets a signed-in user set a new password. The resume button runs commitInfo, which reads and
 * trims two fields and calls setPassWord only when both are non-empty and equal. setPassWord sends
 * the stored username and the new password in one POST. A reply with code 100 shows a success
 * toast and closes the screen through BaseApp.exitActivity; any other outcome shows an error
 * toast.
 */
package com.alletor.refresh.memeber;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alletor.app.BaseApp;
import com.alletor.app.MyActivity;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.JsonHolderChangePWD;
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

public class ChangePasswordActivity extends MyActivity implements View.OnClickListener {

	public static final String TAG = "ChangePasswordActivity";

	private TextView titleHead;
	private TextView backTitle;

	private EditText pwd_new_et;
	private EditText rpwd_et;
	private Button resume;
	/**
	 * Trimmed field values set by commitInfo and read afterwards by setPassWord.
	 */
	private String pwd_new_str;
	private String rpwd_str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_activity);
	}

	@Override
	public void initUi() {
		super.initUi();
		navTitleTv.setText("修改密码");
		navLeftBtn.setVisibility(View.VISIBLE);
		pwd_new_et = (EditText) findViewById(R.id.pwd_new_et);
		rpwd_et = (EditText) findViewById(R.id.rpwd_et);
		resume = (Button) findViewById(R.id.resume);
	}

	@Override
	public void initListener() {
		super.initListener();
		resume.setOnClickListener(this);
	}

	private void commitInfo() {
		pwd_new_str = pwd_new_et.getText().toString().trim();
		rpwd_str = rpwd_et.getText().toString().trim();
		// The checks run in order and stop at the first failure, so each click shows at most one
		// error toast.
		if (StringUtil.emptyAll(pwd_new_str)) {
			ToastFactory.toast(this, "密码不能为空", "error");
		} else if (StringUtil.emptyAll(rpwd_str)) {
			ToastFactory.toast(this, "请重新输入密码", "error");
		} else if (!pwd_new_str.equals(rpwd_str)) {
			ToastFactory.toast(this, "两次输入的密码不相同", "error");
		} else {
			setPassWord();
		}
	}

	private void setPassWord() {
		HashMap<String, String> param = AHttpParams.getInstance();
		param.put("account_mobile",
				PwdUtil.getBaseStr(BaseApp.mApp.kv.getString("username", "")));
		param.put("account_pwd1", PwdUtil.getBaseStr(pwd_new_str));
		// Both password parameters carry the same value, which commitInfo has already matched
		// against the confirmation field.
		param.put("account_pwd2", PwdUtil.getBaseStr(pwd_new_str));
		// passwordtype is the fixed value "1", passed through getBaseStr like the other
		// parameters.
		param.put("passwordtype", PwdUtil.getBaseStr("1"));

		Log.e(TAG, "-------------------------详情参数---------------");

		getDataResponse = new GsonRequest<JsonHolderChangePWD<String>>(
				Request.Method.POST,
				"https://m.portal.example/Admin/Mapi/pwd_change",
				new TypeToken<JsonHolderChangePWD<String>>() {
				},
				new Response.Listener<JsonHolderChangePWD<String>>() {

					@Override
					public void onResponse(JsonHolderChangePWD<String> response) {
						Log.i(TAG, "----onResponse---:" + response);
						// On failure the response's data field is shown as the message; a null
						// response falls back to a generic message.
						if (response != null && response.code == 100) {
							ToastFactory.toast(ChangePasswordActivity.this, "修改成功","success");
							// The TAG string tells BaseApp.exitActivity which activity to close.
							BaseApp.exitActivity(TAG);
						} else {
							ToastFactory.toast(ChangePasswordActivity.this,
									response != null ? response.data + "" : "加载出错","error");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastFactory.toast(ChangePasswordActivity.this, "加载出错","error");
					}
				}, param);
		// Tag 1001 with caching off, so every submit reaches the server.
		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);

		AHttp.getRequestQueue().add(getDataResponse);
	}

	@Override
	public void onClick(View v) {
		// Only the resume button is handled; any other id leaves the switch with no effect.
		switch (v.getId()) {
		case R.id.resume:
			this.commitInfo();
			break;
		}
	}
}
