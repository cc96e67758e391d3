/*
 * Tests the order list and the four order detail screens. Orders are created with
 * MoneyJobsTest.order(), marked done with Backend.complete(), then the list is opened on a tab and
 * rows are tapped. tap() returns the intent the tap started, detail() checks its target and opens
 * it, and assertShows() compares texts field by field. The completed-order tests also check what
 * the share panel receives.
 */
package com.alletor.refresh.order;

import static com.alletor.refresh.memeber.MoneyJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.alletor.app.BaseApp;
import com.alletor.app.widget.LoadingFooter;
import com.alletor.app.widget.PageListView;
import com.alletor.refresh.AppTestBase;
import com.alletor.refresh.MyMain;
import com.alletor.refresh.R;
import com.alletor.refresh.act.OrderListActivity;
import com.alletor.refresh.memeber.LoginActivity;

import standin.Backend;

public class OrderJobsTest extends AppTestBase {

	static OrderListActivity orders(int tab) {
		// Tab 0 lists completed orders and tab 1 open ones, as the tests below use them.
		return open(OrderListActivity.class, new Intent().putExtra("tab_index", tab));
	}

	static Intent tap(PageListView lv, int index) {
		// Row positions count the header views, so index 0 is the first data row. The same
		// position serves as the item id.
		int p = lv.getHeaderViewsCount() + index;
		lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, p);
		return nextStarted();
	}

	static PageListView tab(Activity a, int id) {
		click(a, id);
		return loaded(a);
	}

	static <T extends Activity> T detail(Class<T> cls, Intent i) {
		// Fails early if the tap opened a different screen than expected. The wait then holds
		// until the order number is shown.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		T d = open(cls, i);
		waitUntil(() -> text(d, R.id.order_num_tv).length() > 0);
		return d;
	}

	/**
	 * Values pair with ids by position, so there must be at least as many values as ids.
	 */
	static void assertShows(Activity a, int[] ids, String... values) {
		for (int k = 0; k < ids.length; k++) {
			assertEquals(values[k], text(a, ids[k]));
		}
	}

	/**
	 * Nine fields shared by every detail screen; OIL adds three that only oil/gas screens have.
	 */
	static final int[] COMMON = { R.id.car_num_head_tv, R.id.car_num_tv, R.id.order_muney_tv, R.id.cft_muney,
			R.id.muney_tv, R.id.integral_tv, R.id.order_num_tv, R.id.titile_tv, R.id.stationname_tv };
	static final int[] OIL = { R.id.order_muney_site_tv, R.id.integral_prepaid_tv, R.id.integral_balance_tv };

	// Orders: from the home's order button (login first), completed and open orders, filtered by station type.
	@Test
	public void ordersFromHomeByStatusAndStationType() {
		// Clears the stored username so the order button must send to login with "请先登录".
		BaseApp.mApp.kv.put("username", "");
		BaseApp.mApp.kv.put("three_version_guide", false);
		BaseApp.mApp.kv.commit();
		click(open(MyMain.class, null), R.id.order_btn);
		started(LoginActivity.class);
		assertEquals("请先登录", lastToast());

		String m = newMember();
		// The wash order (101) and the oil order (201) get completed; the gas order (301) stays
		// open.
		String w = order(m, "101", "25.00", "0"), o = order(m, "201", "200.00", "0");
		order(m, "301", "42.00", "0");
		Backend.complete(w, null);
		Backend.complete(o, "180.00");
		MyMain main = open(MyMain.class, null);
		click(main, R.id.order_btn);
		OrderListActivity ol = open(OrderListActivity.class, started(OrderListActivity.class));
		PageListView lv = loaded(ol);
		assertEquals(List.of("顺通加油站(二环东路)-加油", "泉城洗车(历下店)-洗车"), column(lv, R.id.left_one_tv));
		assertEquals(List.of("￥200.00", "￥25.00"), column(lv, R.id.right_two_tv));
		// Each total is the paid amount plus its saving: 200.00 + 8.09 = 208.09 and 25.00 + 10.00
		// = 35.00.
		assertEquals(List.of("208.09", "35.00"), column(lv, R.id.right_three_tv));
		assertEquals(List.of("泉城洗车(历下店)-洗车"), column(tab(ol, R.id.tab_two_cb_ll), R.id.left_one_tv));
		assertEquals(List.of("顺通加油站(二环东路)-加油"), column(tab(ol, R.id.tab_three_cb_ll), R.id.left_one_tv));
		toastClear();
		// An empty station-type tab shows no rows and no toast.
		assertEquals(List.of(), column(tab(ol, R.id.tab_four_cb_ll), R.id.left_one_tv));
		assertNull(lastToast());
		assertEquals(List.of("绿能加气站(工业北路)-加气"), column(tab(ol, R.id.tab_undone_tv), R.id.left_one_tv));
	}

	// Orders: a completed order opens the completed wash or oil/gas screen showing the order.
	@Test
	public void completedOrdersOpenTheirDetails() {
		String m = newMember();
		String w = order(m, "101", "25.00", "0"), o = order(m, "201", "200.00", "0");
		Backend.complete(w, null);
		Backend.complete(o, "180.00");
		PageListView lv = loaded(orders(0));
		OrderDetailCompleteOilGrsActivity oil = detail(OrderDetailCompleteOilGrsActivity.class, tap(lv, 0));
		// 180.00 passed to complete() shows as the paid amount, with 20.00 of the 200.00 order
		// left over.
		assertShows(oil, COMMON, "鲁B12345", "鲁B12345", "208.09", "8.09", "180.00", "200", o, "92#汽油", "顺通加油站(二环东路)");
		assertShows(oil, OIL, "180.00", "200.00", "20.00");
		assertTrue(text(oil, R.id.order_time_tv).length() > 0 && text(oil, R.id.complete_time_tv).length() > 0);
		OrderDetailCompleteWashActivity wash = detail(OrderDetailCompleteWashActivity.class, tap(lv, 1));
		assertShows(wash, COMMON, "鲁B12345", "鲁B12345", "35.00", "10.00", "25.00", "25", w, "普通洗车", "泉城洗车(历下店)");
		assertTrue(text(wash, R.id.order_time_tv).length() > 0 && text(wash, R.id.complete_time_tv).length() > 0);
		click(wash, R.id.close_bt);
		assertTrue(wash.isFinishing());
	}

	// Orders: an open order (the tab a payment opens) opens the undone wash or oil/gas screen.
	@Test
	public void openOrdersOpenTheirDetails() {
		String m = newMember();
		String w = order(m, "102", "60.00", "0"), g = order(m, "301", "42.00", "0");
		PageListView lv = loaded(orders(1));
		OrderDetailUndoneOilGrsActivity gas = detail(OrderDetailUndoneOilGrsActivity.class, tap(lv, 0));
		// An open gas order shows 42.00 paid and 0.00 left over; its total is 42.00 + 2.00 =
		// 44.00.
		assertShows(gas, COMMON, "鲁B12345", "鲁B12345", "44.00", "2.00", "42.00", "42", g, "CNG天然气", "绿能加气站(工业北路)");
		assertShows(gas, OIL, "42.00", "42.00", "0.00");
		OrderDetailUndoneWashActivity wash = detail(OrderDetailUndoneWashActivity.class, tap(lv, 1));
		assertShows(wash, COMMON, "鲁B12345", "鲁B12345", "80.00", "20.00", "60.00", "60", w, "精洗", "泉城洗车(历下店)");
	}

	// Orders: 15 a page; scrolling to the end loads the next page.
	@Test
	public void ordersPageByFifteen() {
		String m = newMember();
		for (int k = 0; k < 16; k++) {
			// Amounts run from 10.00 to 25.00, so newest first puts ￥25.00 at the top and ￥10.00
			// sixteenth.
			order(m, "301", (10 + k) + ".00", "0");
		}
		PageListView lv = loaded(orders(1));
		assertEquals(LoadingFooter.State.Idle, lv.getState());
		assertEquals("￥25.00", column(lv, R.id.right_two_tv).get(0));
		assertEquals(15, column(lv, R.id.right_two_tv).size());
		scrollDown(lv);
		List<String> all = column(lv, R.id.right_two_tv);
		assertEquals(16, all.size());
		assertEquals("￥10.00", all.get(15));
	}

	// Share: both completed-order screens fetch the order's share content and hand it to the share panel.
	@Test
	public void completedOrdersShare() {
		String m = newMember();
		String w = order(m, "101", "25.00", "0"), o = order(m, "201", "200.00", "0");
		Backend.complete(w, null);
		Backend.complete(o, null);
		OrderDetailCompleteOilGrsActivity oil = open(OrderDetailCompleteOilGrsActivity.class, new Intent().putExtra("orderid", o));
		// Waits until the share content has arrived, otherwise the click would have nothing to
		// hand over.
		waitUntil(() -> oil.share.url != null);
		click(oil, R.id.share_id);
		assertShared("我在顺通加油站(二环东路)完成了一笔加油订单", o);
		OrderDetailCompleteWashActivity wash = open(OrderDetailCompleteWashActivity.class, new Intent().putExtra("orderid", w));
		waitUntil(() -> wash.share.url != null);
		click(wash, R.id.share_id);
		assertShared("我在泉城洗车(历下店)完成了一笔洗车订单", w);
	}

	static void assertShared(String title, String orderId) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		String items = Arrays.toString(shadowOf(d).getItems());
		// The dialog items must carry the title, a link starting with Backend.BASE, and the order
		// id.
		assertTrue(items, items.contains("标题：" + title) && items.contains("链接：" + Backend.BASE) && items.contains(orderId));
	}
}
