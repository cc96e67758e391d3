/*
 * Shows the login screen, where the button, the forgotten-password link and the register link all
 * route through onClick, which either opens another screen or validates the inputs in commitInfo
 * before login posts the credentials. commitInfo stores the trimmed inputs in usernameStr and
 * passwordStr, and the asynchronous response listener later reads those same fields. On code 100
 * the credentials and the returned id are committed to BaseApp.mApp.kv and MyMain is started. Any
 * other reply, or any request error, ends in an error toast.
 */
package com.alletor.refresh.memeber;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alletor.app.BaseApp;
import com.alletor.app.MyActivity;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.JsonHolder;
import com.alletor.app.model.PublicRequest;
import com.alletor.app.util.Log;
import com.alletor.app.util.PwdUtil;
import com.alletor.app.util.StringUtil;
import com.alletor.app.widget.ToastFactory;
import com.alletor.refresh.MyMain;
import com.alletor.refresh.R;
import com.google.gson.reflect.TypeToken;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.HashMap;

public class LoginActivity extends MyActivity implements View.OnClickListener {

	public static final String TAG = LoginActivity.class.getSimpleName();

	private Button loginBtn;
	private EditText usernameEt;
	private EditText passwordEt;
	/**
	 * Set by commitInfo and read again by the success listener, so the stored credentials are the
	 * ones that were actually sent.
	 */
	private String passwordStr;
	private String usernameStr;
	private TextView forgotpwd;
	private TextView register_tv;
	PublicRequest gpd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects a window feature request once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_activity);

	}

	@Override
	public void initUi() {
		super.initUi();
		loginBtn = (Button) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);
		usernameEt = (EditText) findViewById(R.id.username_et);
		passwordEt = (EditText) findViewById(R.id.password_et);
		forgotpwd = (TextView) findViewById(R.id.forgotpwd);
		forgotpwd.setOnClickListener(this);

		register_tv = (TextView) findViewById(R.id.register_tv);
		register_tv.setOnClickListener(this);

		// setFlags replaces the paint flags with the underline flag, so both link texts are drawn
		// underlined.
		forgotpwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		register_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	public void initData() {
		super.initData();
		// The login screen hides the inherited navigation back button and title.
		navLeftBtn.setVisibility(View.GONE);
		navTitleTv.setVisibility(View.GONE);
	}

	private void commitInfo() {
		usernameStr = usernameEt.getText().toString().trim();
		passwordStr = passwordEt.getText().toString().trim();
		// The username is checked first, so with both fields empty only the username message
		// appears and focus goes to that field. login runs only when both values are non-empty
		// after trimming.
		if (StringUtil.emptyAll(usernameStr)) {
			ToastFactory.toast(this, "用户名不能为空", "error");
			// Making the field focusable, including in touch mode, lets requestFocus move the
			// cursor there even when the user is tapping.
			usernameEt.setFocusable(true);
			usernameEt.setFocusableInTouchMode(true);
			usernameEt.requestFocus();
			return;
		} else if (StringUtil.emptyAll(passwordStr)) {
			ToastFactory.toast(this, "密码不能为空", "error");
			passwordEt.setFocusable(true);
			passwordEt.setFocusableInTouchMode(true);
			passwordEt.requestFocus();
			return;
		} else {
			login();
		}
	}

	/*********** login request *******************/
	private void login() {
		// Every value passes through PwdUtil.getBaseStr before it is added under the field names
		// the account_login endpoint reads.
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("account_name", PwdUtil.getBaseStr(usernameStr));
		params.put("account_pwd", PwdUtil.getBaseStr(passwordStr));
		params.put("systemtype", PwdUtil.getBaseStr("2"));
		params.put("clientid", PwdUtil.getBaseStr(BaseApp.udid));

		// Only the key names are logged here, not the values.
		Log.e(TAG,
				"-------------------------详情参数---------------"
						+ params.keySet());
		// The request is kept in the inherited getDataResponse field, replacing whatever request
		// was held there before.
		getDataResponse = new GsonRequest<JsonHolder<PublicRequest>>(
				Request.Method.POST, "https://m.service.example/Admin/Mapi/account_login",
				new TypeToken<JsonHolder<PublicRequest>>() {
				}, new Response.Listener<JsonHolder<PublicRequest>>() {

					@Override
					public void onResponse(JsonHolder<PublicRequest> response) {
						Log.i(TAG, "----onResponse---:" + response);
						// Success needs a body, a non-null msg (which supplies the id) and code
						// 100. Anything else falls through to the error toast.
						if (response != null && response.msg != null
								&& response.code == 100) {																				
							BaseApp.mApp.kv.put("username", usernameStr);
							BaseApp.mApp.kv.put("password", passwordStr);
							BaseApp.mApp.kv.put("id", response.msg.id +"" );
							// commit persists username, password and id before the next screen
							// starts; MyAccountActivity later reads username from this store.
							BaseApp.mApp.kv.commit();
							Intent intent = new Intent();
							intent.setClass(LoginActivity.this, MyMain.class);
							startActivity(intent);
							BaseApp.exitActivity(MyMain.TAG);
							BaseApp.exitActivity(TAG);

						} else {
							ToastFactory
									.toast(LoginActivity.this, response == null ? "数据异常" : String.valueOf(response.msg),
											"error");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Every transport or parse failure shows the same credential message,
						// whatever the actual cause.
						ToastFactory.toast(LoginActivity.this, "用户名密码错误", "error");
					}
				}, params);

		getDataResponse.setTag(1001);
		// With caching off, each login attempt reaches the server instead of being answered from a
		// stored response.
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// Only the login button goes through validation; the two links open their screens
			// without reading the inputs.
			commitInfo();
			break;
		case R.id.forgotpwd:
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this,
					ForgotPasswordActivity.class);
			startActivity(intent);
			break;			
		case R.id.register_tv:		
			Intent intent2 = new Intent();
			intent2.setClass(LoginActivity.this,
					RegisterPhoneActivity.class);
			startActivity(intent2);
			break;
		}
	}

}
