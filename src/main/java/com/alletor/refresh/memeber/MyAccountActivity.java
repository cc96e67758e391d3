/*
 * Shows and edits the signed-in user's profile and lets the user change their phone number.
 * initData loads the car-type names into types, then getData posts the mobile stored under
 * username in BaseApp.mApp.kv. On code 100, updateView copies the returned UserInfo into the
 * fields: it splits the plate into a spinner prefix and the remaining text, and maps the 1-based
 * auto_attribute to the 0-based curIndex. setUserInfo reverses both mappings when saving. sendCode
 * and setUserPhone use the displayed phone to request a code and then swap the number, rewriting
 * username in kv on success. Every request goes through the inherited getDataResponse field.
 */
package com.alletor.refresh.memeber;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alletor.app.BaseApp;
import com.alletor.app.MyActivity;
import com.alletor.app.config.Constant;
import com.alletor.app.http.AHttpParams;
import com.alletor.app.model.JsonHolder;
import com.alletor.app.model.JsonHolderChangePWD;
import com.alletor.app.model.JsonHolderNum;
import com.alletor.app.model.PublicRequest;
import com.alletor.app.model.UserInfo;
import com.alletor.app.util.Log;
import com.alletor.app.util.PwdUtil;
import com.alletor.app.util.StringUtil;
import com.alletor.app.widget.LoadingDialog;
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
 * 我的账户
 * 
 */
public class MyAccountActivity extends MyActivity implements View.OnClickListener {

	public static final String TAG = MyAccountActivity.class.getSimpleName();

	private EditText username_et;
	private EditText carnum_et;
	private EditText email_et;
	private EditText carproperty_et;
	private Spinner carAreaSpn;
	private ArrayAdapter<String> carAreaAdapter;
	private TextView phone_tv;
	private EditText phone_num_et;
	private EditText security_code;
	private Button send_code;
	private Button resume;
	private Button resumeInfo;

	private String username_str;
	private String carnum_str;
	private String email_str;
	private String phoneNumStr;
	private String securityCodeStr;
	/**
	 * Starts as an empty object and is replaced by response.msg once the account query succeeds.
	 */
	UserInfo userinfo = new UserInfo();
	/**
	 * Car-type names from R.array.car_type, the same array the selection dialog lists, so a dialog
	 * position is also an index here.
	 */
	private String[] types;
	/**
	 * 0-based index into types; the server's auto_attribute is this value plus one.
	 */
	private int curIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account_activity);

	}

	@Override
	public void initUi() {
		super.initUi();
		navLeftBtn.setVisibility(View.VISIBLE);
		username_et = (EditText) findViewById(R.id.username_tv);
		carnum_et = (EditText) findViewById(R.id.carnum_tv);
		email_et = (EditText) findViewById(R.id.email_tv);
		carproperty_et = (EditText) findViewById(R.id.carproperty_tv);
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		phone_num_et = (EditText) findViewById(R.id.phone_num_et);
		security_code = (EditText) findViewById(R.id.security_code);
		send_code = (Button) findViewById(R.id.send_code);
		resume = (Button) findViewById(R.id.resume);
		resumeInfo = (Button) findViewById(R.id.resume_info);
		carAreaSpn = (Spinner) findViewById(R.id.car_pre_spn);
	}

	@Override
	public void initListener() {
		super.initListener();

		send_code.setOnClickListener(this);
		resume.setOnClickListener(this);
		resumeInfo.setOnClickListener(this);		
		carproperty_et.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText("个人信息");

		// types must be filled before any response reaches updateView, which indexes into it.
		types = getResources().getStringArray(R.array.car_type);
		
		getData();
		initSpinner();
	}

	/** 初始化车牌简码列表 */
	public void initSpinner() {
		// Spinner entries come from Constant.CAR_PRE_DATA, so a spinner position is also an index
		// into that array, which updateView relies on.
		carAreaAdapter = new ArrayAdapter<String>(
				MyAccountActivity.this, android.R.layout.simple_spinner_item,
				Constant.CAR_PRE_DATA);
		carAreaAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		carAreaSpn.setAdapter(carAreaAdapter);
		carAreaSpn.setVisibility(View.VISIBLE);
	}

	private void getData() {
		HashMap<String, String> params = AHttpParams.getInstance();
		// The account is identified by the value stored under username, written at login or after
		// a phone change. An empty string is sent when nothing is stored.
		params.put("account_mobile", PwdUtil.getBaseStr(BaseApp.mApp.kv.getString("username", "")));
		params.put("type", PwdUtil.getBaseStr("2"));
		Log.e(TAG, "-------------------------详情参数---------------"
				+ params.toString());

		getDataResponse = new GsonRequest<JsonHolder<UserInfo>>(
				Request.Method.POST, "https://m.service.example/Admin/Mapi/get_account_info",
				new TypeToken<JsonHolder<UserInfo>>() {
				}, new Response.Listener<JsonHolder<UserInfo>>() {
					@Override
					public void onResponse(JsonHolder<UserInfo> response) {
						Log.i(TAG, "----onResponse---:" + response);
						// On code 100 the returned profile replaces userinfo and the screen is
						// refilled; any other reply leaves the fields as they are.
						if (response != null && response.code == 100) {
							userinfo = response.msg;
							updateView();
						} else {
							ToastFactory.toast(MyAccountActivity.this,
									"查询失败", "error");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastFactory.toast(MyAccountActivity.this, "加载出错", "error");
					}
				}, params);

		// All four requests here use tag 1001 and turn caching off, so every reply comes fresh
		// from the server.
		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);

	}

	private void updateView() {
		username_et.setText(userinfo.name);
		
		// The plate is split so its first character picks the spinner prefix and the rest goes
		// into the text field. For example, "A12345" puts "12345" in carnum_et and looks up "A" in
		// CAR_PRE_DATA.
		if(!StringUtil.empty(userinfo.auto_number)){
			carnum_et.setText(userinfo.auto_number.trim().substring(1));
			String arePreStr = userinfo.auto_number.trim().substring(0, 1);
			// The search runs only when the array holds more than one entry. If no entry equals
			// the prefix, the spinner keeps its current selection.
			if (Constant.CAR_PRE_DATA != null
					&& Constant.CAR_PRE_DATA.length > 1) {
				for (int i = 0; i < Constant.CAR_PRE_DATA.length; i++) {
					if (arePreStr.equals(Constant.CAR_PRE_DATA[i])) {
						carAreaSpn.setSelection(i, true);
						break;
					}
				}
			}
		}		
		email_et.setText(userinfo.email == null ? "" : userinfo.email);
		phone_tv.setText(userinfo.mobile);
		try {
			// auto_attribute is 1-based: "3" gives curIndex 2 and shows types[2]. A non-numeric
			// value, or one outside 1..types.length (for example "0", which gives index -1),
			// throws and is caught, and the code falls back to index 0.
			int type = Integer.valueOf(userinfo.auto_attribute);		
			curIndex = type-1;
			carproperty_et.setText(types[curIndex]+"");
		} catch (Exception e) {
			e.printStackTrace();
			curIndex = 0;
			carproperty_et.setText(types[0]+"");
		}
		
	}
	
	// 选择车辆属性
	private void selectCarType() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("车辆属性");

		// curIndex preselects the current row. The listener changes curIndex and the text only
		// when a different row is tapped, and any tap closes the dialog.
		builder.setSingleChoiceItems(R.array.car_type, curIndex,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int position) {
						if (curIndex != position) {
							curIndex = position;
							carproperty_et.setText(types[curIndex]
									+ "");
						}
						dialog.dismiss();
					}

				});
		builder.create();
		builder.show();
	}

	/*********************************** 发送验证码 ******************************************************/
	private void sendCode() {
		// The code is requested for the number shown in phone_tv, which updateView fills from
		// userinfo.mobile.
		String phoneStr = phone_tv.getText().toString().trim();
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("account_mobile", PwdUtil.getBaseStr(phoneStr));
		Log.e(TAG, "-------------------------详情参数---------------"
				+ params.toString());
		getDataResponse = new GsonRequest<JsonHolderNum<PublicRequest>>(
				Request.Method.POST, "https://m.service.example/Admin/Mapi/get_note_verify_code",
				new TypeToken<JsonHolderNum<PublicRequest>>() {
				}, new Response.Listener<JsonHolderNum<PublicRequest>>() {

					@Override
					public void onResponse(
							JsonHolderNum<PublicRequest> response) {
						Log.i(TAG, "----onResponse---:" + response);
						if (response != null && response.code == 100) {
							ToastFactory.toast(MyAccountActivity.this, "发送成功",
									"success");
						} else {
							// On failure the server's msg is shown as text, or a generic message
							// when there is no body.
							ToastFactory.toast(MyAccountActivity.this,
									response != null ? response.msg + "" : "加载出错", "error");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastFactory.toast(MyAccountActivity.this, "加载出错", "error");

					}
				}, params);

		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	/****************************************** 修改手机号 ************************************************************************/

	private void setUserPhone() {
		String phoneStr = phone_tv.getText().toString().trim();
		phoneNumStr = phone_num_et.getText().toString().trim();
		// The new number is checked first and returns early. An empty verification code only shows
		// a message and focuses the field, because the request sits in the else branch.
		if (StringUtil.emptyAll(phoneNumStr)) {
			ToastFactory.toast(MyAccountActivity.this, "新手机号不能为空", "error");
			phone_num_et.setFocusable(true);
			phone_num_et.setFocusableInTouchMode(true);
			phone_num_et.requestFocus();
			return;
		}

		securityCodeStr = security_code.getText().toString().trim();
		if (StringUtil.emptyAll(securityCodeStr)) {
			ToastFactory.toast(MyAccountActivity.this, "验证码不能为空", "error");
			security_code.setFocusable(true);
			security_code.setFocusableInTouchMode(true);
			security_code.requestFocus();
		} else {
			HashMap<String, String> params = AHttpParams.getInstance();
			// old_mobile is the displayed number, var is the entered code and new_mobile is the
			// replacement; each value passes through PwdUtil.getBaseStr.
			params.put("old_mobile", PwdUtil.getBaseStr(phoneStr));
			params.put("var", PwdUtil.getBaseStr(securityCodeStr));
			params.put("new_mobile", PwdUtil.getBaseStr(phoneNumStr));
			Log.e(TAG, "-------------------------详情参数---------------"
					+ params.toString());
			getDataResponse = new GsonRequest<JsonHolderNum<PublicRequest>>(
					Request.Method.POST, "https://m.service.example/Admin/Mapi/update_account_mobile",
					new TypeToken<JsonHolderNum<PublicRequest>>() {
					}, new Response.Listener<JsonHolderNum<PublicRequest>>() {

						@Override
						public void onResponse(
								JsonHolderNum<PublicRequest> response) {
							Log.i(TAG, "----onResponse---:" + response);
							if (response != null && response.code == 100) {
								ToastFactory.toast(MyAccountActivity.this, "发送成功",
										"success");
								// After a successful change the new number becomes the stored
								// username, so getData and setUserInfo identify the account by it
								// from then on.
								BaseApp.mApp.kv.put("username", phoneNumStr);
								BaseApp.mApp.kv.commit();
							} else {
								ToastFactory.toast(MyAccountActivity.this,
										response != null ? response.msg + "" : "加载出错", "error");
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							ToastFactory.toast(MyAccountActivity.this, "加载出错", "error");

						}
					}, params);

			getDataResponse.setTag(1001);
			getDataResponse.setShouldCache(false);
			AHttp.getRequestQueue().add(getDataResponse);

		}
	}

	/****************
	 * 
	 **************************************************** 修改用户信息
	 ************************************************************************/
	private void setUserInfo() {
		// The loading dialog is shown before the request and dismissed in both the success and the
		// error listener, so every finished request closes it.
		final LoadingDialog ld = new LoadingDialog(MyAccountActivity.this);
		ld.setLoadText("正在保存");
		ld.show();
		username_str = username_et.getText().toString().trim();
		// Rebuilds the plate as spinner prefix plus typed text, the reverse of the split in
		// updateView. getSelectedItem depends on the adapter set by initSpinner.
		carnum_str = carAreaSpn.getSelectedItem().toString() + carnum_et.getText().toString().trim();
		email_str = email_et.getText().toString().trim();
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("account_mobile", PwdUtil.getBaseStr(BaseApp.mApp.kv.getString("username", "")));
		params.put("name", PwdUtil.getBaseStr(username_str));
		params.put("auto_number", PwdUtil.getBaseStr(carnum_str));
		params.put("email", PwdUtil.getBaseStr(email_str));
		// Converts back to the server's 1-based value; for example, curIndex 2 is sent as "3".
		params.put("auto_attribute", PwdUtil.getBaseStr((curIndex+1)+""));
		Log.e(TAG, "-------------------------详情参数---------------"
				+ params.toString());
		getDataResponse = new GsonRequest<JsonHolderChangePWD<PublicRequest>>(
				Request.Method.POST, "https://m.service.example/Admin/Mapi/update_account_info",
				new TypeToken<JsonHolderChangePWD<PublicRequest>>() {
				},
				new Response.Listener<JsonHolderChangePWD<PublicRequest>>() {

					@Override
					public void onResponse(
							JsonHolderChangePWD<PublicRequest> response) {
						Log.i(TAG, "----onResponse---:" + response);
						ld.dismiss();
						if (response != null && response.code == 100) {
							ToastFactory.toast(MyAccountActivity.this,"修改成功", "success");
							BaseApp.exitActivity(TAG);
							
						} else {
							// For this reply type the failure text is taken from response.data
							// rather than msg.
							ToastFactory.toast(MyAccountActivity.this,
									response != null ? response.data + "" : "加载出错", "error");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ld.dismiss();
						ToastFactory.toast(MyAccountActivity.this, "加载出错", "error");

					}
				}, params);

		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_code:
			sendCode();
			break;
		case R.id.resume:
			setUserPhone();
			break;
		case R.id.resume_info:
			setUserInfo();
			break;
		case R.id.carproperty_tv:
			// Clicks are disabled for 500 ms so a quick double tap does not open two selection
			// dialogs; the posted runnable re-enables the field afterwards.
			carproperty_et.setClickable(false);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					carproperty_et.setClickable(true);
				}
			}, 500);
			selectCarType();
			break;			
		}
	}
}
