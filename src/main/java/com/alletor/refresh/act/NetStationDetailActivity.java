/*
 * Shows one service point's details from a CarOilModel passed in the "point_info" extra, and
 * closes itself when the close button is pressed. initData writes the model's company, name,
 * contact phone, contact person, hours and address into text views. It relies on the extra having
 * been read and the views looked up first. A missing extra leaves carOil null, which initData does
 * not check. A null field shows as "null" through the ""+ concatenation.
 */
package com.alletor.refresh.act;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alletor.app.BaseApp;
import com.alletor.app.MyActivity;
import com.alletor.app.model.CarOilModel;
import com.alletor.refresh.R;

/**
 * 网点详情
 *
 */
public class NetStationDetailActivity extends MyActivity implements View.OnClickListener{
	
	public static final String TAG = NetStationDetailActivity.class.getSimpleName();

	private CarOilModel carOil;
	private TextView zdCompanyNameTv,zdNameTv,zdTelNumTv,zbPeopleNumTv,zdTimeTv,zdAddressTv;
	private Button closeBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.net_station_detail_v);
	}
	
	@Override
	public void doGetBundleData() {
		super.doGetBundleData();
		carOil = (CarOilModel) getIntent().getSerializableExtra("point_info");
	}

	@Override
	public void initUi() {
		super.initUi();
		zdCompanyNameTv = (TextView)findViewById(R.id.wd_company_name_tv);
		zdNameTv = (TextView)findViewById(R.id.wd_name_tv);
		zdTelNumTv = (TextView)findViewById(R.id.wd_tel_num_tv);
		zbPeopleNumTv = (TextView)findViewById(R.id.wd_people_num_tv);
		zdTimeTv = (TextView)findViewById(R.id.wd_time_tv);
		zdAddressTv = (TextView)findViewById(R.id.wd_address_tv);
		closeBtn = (Button)findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(this);		
	}

	@Override
	public void initData() {
		super.initData();
		zdCompanyNameTv.setText(""+carOil.cname);
		zdNameTv.setText(""+carOil.name);
		zdTelNumTv.setText(""+carOil.charge_man_mobile);
		zbPeopleNumTv.setText(""+carOil.charge_man);
		zdTimeTv.setText(""+carOil.work_hours);
		zdAddressTv.setText(""+carOil.address);
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			// Closes this screen through BaseApp's registry by TAG, not by calling finish
			// directly.
			BaseApp.exitActivity(TAG);
			break;
		default:
			break;
		}
	}
}
