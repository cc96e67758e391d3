/*
 * Order screen with two tabs; showTab highlights the chosen one and replaces the content with a
 * new OrderListFragment built from the index.
 */
package com.alletor.refresh.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alletor.app.MyActivity;
import com.alletor.refresh.R;
import com.alletor.refresh.fragment.OrderListFragment;
import com.zm.ahedy.annotation.view.ViewInject;

/**
 * 我的订单：两个 tab，"tab_index" 选首先显示的一个（默认 0）。
 * tab 0 已完成：newInstance(ORDER_TYPE_UNCOMPLETED)，发 status 3；
 * tab 1 未完成：newInstance(ORDER_TYPE_COMPLETE)，发 status 2，刚支付的订单在这里（支付后 tab_index 为 1）。
 * 两个常量的名字与它们列出的订单正好相反。
 */
public class OrderListActivity extends MyActivity {

	public static final String TAG = OrderListActivity.class.getSimpleName();

	@ViewInject(id = R.id.tab_done_tv, click = "btnClick")
	TextView doneTab;//已完成
	@ViewInject(id = R.id.tab_undone_tv, click = "btnClick")
	TextView undoneTab;//未完成

	private int tabIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list_activity);
	}

	@Override
	public void doGetBundleData() {
		super.doGetBundleData();
		// Read once by initData; later tab clicks don't update this field.
		tabIndex = getIntent().getIntExtra("tab_index", 0);
	}

	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText("我的订单");
		showTab(tabIndex);
	}

	@Override
	public void btnClick(View v) {
		if (v == doneTab) {
			showTab(0);
		} else if (v == undoneTab) {
			showTab(1);
		}
	}

	private void showTab(int index) {
		doneTab.setBackgroundColor(getResources().getColor(index == 0 ? R.color.grey_color_tab : R.color.white));
		undoneTab.setBackgroundColor(getResources().getColor(index == 1 ? R.color.grey_color_tab : R.color.white));
		// Any index other than 1, including an out-of-range extra, gets ORDER_TYPE_UNCOMPLETED; an
		// index other than 0 or 1 also leaves both tabs white.
		OrderListFragment fragment = OrderListFragment.newInstance(index == 1
				? OrderListFragment.ORDER_TYPE_COMPLETE : OrderListFragment.ORDER_TYPE_UNCOMPLETED);
		// Each switch commits a new fragment rather than reusing the previous one.
		getSupportFragmentManager().beginTransaction().replace(R.id.order_content_fl, fragment).commit();
	}
}
