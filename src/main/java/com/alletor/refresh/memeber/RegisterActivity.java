/*
 * Collects the second registration step (name, plate number, email, SMS code, vehicle type and
 * password) and posts it to the account_register endpoint. The phone number comes in through the
 * "phone" intent extra read in initListener. The plate prefix comes from carAreaSpn, and the
 * vehicle type from a single-choice dialog that keeps its index in curIndex. A click on the resume
 * button runs commitInfo, which trims and checks the fields and only then calls setRegister. On a
 * response code of 100 it opens LoginActivity and passes the TAG of both registration screens to
 * BaseApp.exitActivity.
 */
package com.alletor.refresh.memeber;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alletor.app.BaseApp;
import com.alletor.app.MyActivity;
import com.alletor.app.config.Constant;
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

public class RegisterActivity extends MyActivity implements View.OnClickListener {
	public static final String TAG = RegisterActivity.class.getSimpleName();
	private EditText username;
	private EditText carnum;
	private EditText email;
	private EditText phoneCode;
	private TextView carproperty;
	private EditText pwd;
	private EditText rpwd;
	private Button resume;
	private Spinner carAreaSpn;
	private LinearLayout carPropertyV;
	private String security_codeStr;
	private String usernameStr;
	private String carnumStr;
	private String emailStr;
	private String phoneStr;
	private String phone_codeStr;
	private String carpropertyStr;
	private String pwdStr;
	private String rpwdStr;
	/**
	 * Labels of R.array.car_type, loaded in initData; the dialog lists the same array, so a dialog
	 * position indexes this array directly.
	 */
	private String[] types;
	/**
	 * Index of the chosen vehicle type, starting at 0; it preselects the dialog item and is sent
	 * as curIndex+1, so the first type goes out as "1" and the third as "3".
	 */
	private int curIndex = 0;
	private ArrayAdapter<String> carAreaAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
	}

	@Override
	public void initUi() {
		super.initUi();
		username = (EditText) findViewById(R.id.username);
		carnum = (EditText) findViewById(R.id.carnum);
		email = (EditText) findViewById(R.id.email);
		phoneCode = (EditText) findViewById(R.id.phone_code);
		carPropertyV = (LinearLayout) findViewById(R.id.car_type_select_btn);
		carproperty = (TextView) findViewById(R.id.carproperty);
		pwd = (EditText) findViewById(R.id.pwd);
		rpwd = (EditText) findViewById(R.id.rpwd);
		resume = (Button) findViewById(R.id.resume);

		carAreaSpn = (Spinner) findViewById(R.id.car_pre_spn);

		resume.setOnClickListener(this);
		carPropertyV.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText("注册信息");
		types = getResources().getStringArray(R.array.car_type);
		initSpinner();
	}

	/**
	 * Fills the plate-prefix spinner from Constant.CAR_PRE_DATA; carAreaSpn must already have been
	 * found by initUi, or setAdapter throws a NullPointerException.
	 */
	public void initSpinner()
	{
		carAreaAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,Constant.CAR_PRE_DATA);
		carAreaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		carAreaSpn.setAdapter(carAreaAdapter);
		carAreaSpn.setVisibility(View.VISIBLE);
	}

	@Override
	public void initListener() {
		super.initListener();
		// Either extra may be absent, which leaves its field null; phoneStr is later posted as
		// account_mobile.
		Intent intent = getIntent();
		security_codeStr = intent.getStringExtra("security_codeStr");
		phoneStr = intent.getStringExtra("phone");
	}
	/**
	 * Shows the type list with curIndex checked; the label view is rewritten only when a different
	 * position is picked, and the dialog closes on any pick.
	 */
	private void selectCarType(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("车辆属性");
		builder.setSingleChoiceItems(R.array.car_type, curIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int position) {
				if(curIndex != position){
					curIndex = position;
					carproperty.setText(types[curIndex]+"");
				}
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Reads every field into the String members, then checks name, plate, vehicle type, password
	 * and repeat in that order. The first empty one shows an error toast and returns, and a repeat
	 * that differs from the password also stops here, so setRegister runs only when all checks
	 * pass.
	 */
	private void commitInfo() {
		usernameStr = username.getText().toString().trim();
		carnumStr = carnum.getText().toString().trim();
		emailStr = email.getText().toString().trim();
		phone_codeStr = phoneCode.getText().toString().trim();
		carpropertyStr = carproperty.getText().toString().trim();
		pwdStr = pwd.getText().toString().trim();
		rpwdStr = rpwd.getText().toString().trim();
		if(StringUtil.emptyAll(usernameStr)){
			ToastFactory.toast(RegisterActivity.this, "用户名不能为空", "error");
			return;
		}
		if(StringUtil.emptyAll(carnumStr)){
			ToastFactory.toast(RegisterActivity.this, "车牌号不能为空", "error");
			return;
		}
		if(StringUtil.emptyAll(carpropertyStr)){
			ToastFactory.toast(RegisterActivity.this, "车辆属性不能为空", "error");
			return;
		}
		if(StringUtil.emptyAll(pwdStr)){
			ToastFactory.toast(RegisterActivity.this, "密码不能为空", "error");
			return;
		}
		if(StringUtil.emptyAll(rpwdStr)){
			ToastFactory.toast(RegisterActivity.this, "请重复输入", "error");
			return;
		}
		if (!pwdStr.equals(rpwdStr)) {
			ToastFactory.toast(RegisterActivity.this, "两次密码不相同！", "error");
			return;
		}
		setRegister();
	}
	private void setRegister(){
		// The plate sent is the selected spinner prefix followed by the typed number, e.g. prefix
		// "A" and "12345" give "A12345".
		String carNum = carAreaSpn.getSelectedItem().toString()+ carnumStr;
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("account_mobile", PwdUtil.getBaseStr(phoneStr));//手机号
		params.put("verify_code", PwdUtil.getBaseStr(phone_codeStr));//短信验证码
		// Both password keys carry pwdStr; commitInfo has already required rpwdStr to equal it.
		params.put("account_pwd1", PwdUtil.getBaseStr(pwdStr));
		params.put("account_pwd2", PwdUtil.getBaseStr(pwdStr));
		params.put("type", PwdUtil.getBaseStr((curIndex+1)+""));
		params.put("autonum", PwdUtil.getBaseStr(carNum));
		params.put("email", PwdUtil.getBaseStr(emailStr));
		params.put("name", PwdUtil.getBaseStr(usernameStr));
		params.put("systemtype", PwdUtil.getBaseStr("2"));
		params.put("clientid", PwdUtil.getBaseStr(BaseApp.udid));
		// only the keys are logged so that the password and the code stay out of the log
		Log.e(TAG,"-------------------------详情参数---------------"+params.keySet());
		// getDataResponse is a field, so each submit replaces the reference to the previous
		// request. On code 100 the success toast shows the server's msg. Any other code shows msg,
		// and a null body shows a fixed error text.
		getDataResponse = new GsonRequest<JsonHolderNum<PublicRequest>>(Request.Method.POST, "https://m.carservice.example/Admin/Mapi/account_register", new TypeToken<JsonHolderNum<PublicRequest>>(){},new Response.Listener<JsonHolderNum<PublicRequest>>() {
			@Override
			public void onResponse(JsonHolderNum<PublicRequest> response) {
				Log.i(TAG, "----onResponse---:"+response);
				if(response!=null&&response.code==100){
					ToastFactory.toast(RegisterActivity.this, response.msg+"", "success");
					Intent intent = new Intent();
					intent.setClass(RegisterActivity.this, LoginActivity.class);
					startActivity(intent);
					BaseApp.exitActivity(RegisterPhoneActivity.TAG);
					BaseApp.exitActivity(RegisterActivity.TAG);
				}else{
					ToastFactory.toast(RegisterActivity.this, response!=null?response.msg+"":"加载出错", "error");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastFactory.toast(RegisterActivity.this, "加载出错", "error");
			}
		},params);
		// Tag 1001 marks the request in the queue; caching is off so every submit reaches the
		// server.
		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	@Override
	public void onClick(View v) {
		// Only the submit button and the vehicle type row are registered with this listener, both
		// in initUi.
		switch (v.getId()) {
		// 提交注册
		case R.id.resume:
			commitInfo();
			break;
		case R.id.car_type_select_btn:
			selectCarType();
			break;

		}
	}

}
