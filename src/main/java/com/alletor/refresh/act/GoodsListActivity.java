/*
 * Shop list screen with three tabs, either in merchant mode or, with "net_station" set, in
 * outlet-catalogue mode. The two extras are read in doGetBundleData and applied in initData, which
 * labels the screen and shows the starting tab. Every tab switch builds a new fragment from the
 * mode and index and replaces the content. curIndex tracks the shown tab so that the outlet entry
 * opens the same one.
 */
package com.alletor.refresh.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alletor.app.MyActivity;
import com.alletor.refresh.NetworkActivity;
import com.alletor.refresh.R;
import com.alletor.refresh.fragment.CarGasFragment;
import com.alletor.refresh.fragment.CarOilFragment;
import com.alletor.refresh.fragment.CarWashFragment;
import com.alletor.refresh.fragment.ZdGasFragment;
import com.alletor.refresh.fragment.ZdOilFragment;
import com.alletor.refresh.fragment.ZdWashFragment;
import com.zm.ahedy.annotation.view.ViewInject;

/**
 * 洗车/加油/加气 商家列表，三个 tab 各一个列表，"cur_index"（0 洗车，1 加油，2 加气）选首先显示的 tab。
 * "net_station" 为 true 时是网点目录：三个 tab 换成 ZdWash/ZdOil/ZdGas 网点列表。
 * 商家列表的"网点"入口打开网点目录（同一 tab），网点目录的"全部网点"入口打开 NetworkActivity。
 */
public class GoodsListActivity extends MyActivity {

	public static final String TAG = GoodsListActivity.class.getSimpleName();

	@ViewInject(id = R.id.tab_wash_tv, click = "btnClick")
	TextView washTab;//洗车
	@ViewInject(id = R.id.tab_oil_tv, click = "btnClick")
	TextView oilTab;//加油
	@ViewInject(id = R.id.tab_gas_tv, click = "btnClick")
	TextView gasTab;//加气
	@ViewInject(id = R.id.search_tv, click = "btnClick")
	TextView searchTv;//搜索
	@ViewInject(id = R.id.net_station_tv, click = "btnClick")
	TextView netStationTv;//网点 or 全部网点

	private boolean netStation;
	private int curIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_list_activity);
	}

	@Override
	public void doGetBundleData() {
		super.doGetBundleData();
		// Defaults are merchant mode and the wash tab.
		netStation = getIntent().getBooleanExtra("net_station", false);
		curIndex = getIntent().getIntExtra("cur_index", 0);
	}

	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText(netStation ? "网点" : "商家列表");
		netStationTv.setText(netStation ? "全部网点" : "网点");
		showTab(curIndex);
	}

	@Override
	public void btnClick(View v) {
		if (v == washTab) {
			showTab(0);
		} else if (v == oilTab) {
			showTab(1);
		} else if (v == gasTab) {
			showTab(2);
		} else if (v == searchTv) {
			startActivity(new Intent(this, SearchShopActivity.class));
		} else if (v == netStationTv) {
			if (netStation) {
				startActivity(new Intent(this, NetworkActivity.class));
			} else {
				Intent intent = new Intent(this, GoodsListActivity.class);
				intent.putExtra("net_station", true);
				intent.putExtra("cur_index", curIndex);
				startActivity(intent);
			}
		}
	}

	private void showTab(int index) {
		// Kept current because the outlet entry passes it on as "cur_index", so it carries the tab
		// actually shown rather than the starting extra.
		curIndex = index;
		TextView[] tabs = { washTab, oilTab, gasTab };
		for (int i = 0; i < tabs.length; i++) {
			// An index outside 0 to 2 leaves all three tabs white.
			tabs[i].setBackgroundColor(getResources().getColor(i == index ? R.color.grey_color_tab : R.color.white));
		}
		// Nothing is reused: each call commits a fresh fragment, so returning to a tab starts it
		// from a new fragment instance.
		getSupportFragmentManager().beginTransaction().replace(R.id.goods_content_fl, newFragment(index)).commit();
	}

	private Fragment newFragment(int index) {
		switch (index) {
		case 1:
			return netStation ? new ZdOilFragment() : new CarOilFragment();
		case 2:
			return netStation ? new ZdGasFragment() : new CarGasFragment();
		default:
			// Index 0 and any unknown index fall to the wash fragment of the current mode.
			return netStation ? new ZdWashFragment() : new CarWashFragment();
		}
	}
}
