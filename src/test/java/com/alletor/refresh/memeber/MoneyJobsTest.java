/*
 * Checks the account totals, the ledgers and the two points-to-balance screens against data seeded
 * through Backend. The helpers order() and ok() post backend actions directly and fail on any
 * answer code other than 100. The helpers loaded(), column() and scrollDown() read a PageListView
 * once its footer has left the Loading state. OrderJobsTest imports these helpers statically. Each
 * test starts from newMember(), seeds top-ups, orders or conversions, then opens AccountActivity
 * and follows the activities it starts.
 */
package com.alletor.refresh.memeber;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alletor.app.widget.LoadingFooter;
import com.alletor.app.widget.PageListView;
import com.alletor.refresh.AccountActivity;
import com.alletor.refresh.AppTestBase;
import com.alletor.refresh.MyMain;
import com.alletor.refresh.R;
import com.alletor.refresh.integral.IntegralToHightMuney;
import com.alletor.refresh.integral.IntegralToMuney;
import com.google.gson.JsonObject;

import standin.Backend;

public class MoneyJobsTest extends AppTestBase {

	/**
	 * Creates an order with id "T" plus System.nanoTime(), so ids do not repeat within one run.
	 * The order pays money and takes useleft from the balance. For example, after a 300.00 top-up,
	 * useleft "200.00" leaves 100.00 in the balance. The created id is returned for later
	 * completion or lookup.
	 */
	public static String order(String mobile, String good, String money, String useleft) {
		String id = "T" + System.nanoTime();
		ok("set_real_orders", "order_id", id, "account_mobile", mobile, "money", money, "useleft", useleft,
				"good_id", good, "type", "1", "paydata", "", "temp_autonumber", "", "orderid", "11111");
		return id;
	}

	/** A backend action that must succeed. */
	public static void ok(String action, String... kv) {
		JsonObject r = post(action, kv);
		// The failure message carries the action name and the whole answer, so a refused setup
		// step shows why.
		assertEquals(action + ": " + r, 100, r.get("code").getAsInt());
	}

	public static PageListView loaded(Activity a) {
		PageListView lv = (PageListView) a.findViewById(R.id.list_v);
		// Returns only after the first page has finished loading; the footer state can then be
		// Idle or TheEnd.
		waitUntil(() -> lv.getState() != LoadingFooter.State.Loading);
		return lv;
	}

	public static List<String> column(PageListView lv, int id) {
		List<String> l = new ArrayList<>();
		ListAdapter ad = lv.getAdapter();
		// Walks only the data rows, skipping header positions at the start and footer positions at
		// the end. Each row view is built fresh (null convertView) just to read one TextView's
		// text.
		for (int p = lv.getHeaderViewsCount(); p < ad.getCount() - lv.getFooterViewsCount(); p++) {
			l.add(((TextView) ad.getView(p, null, lv).findViewById(id)).getText().toString());
		}
		return l;
	}

	public static void scrollDown(PageListView lv) {
		// Selecting the second-to-last position triggers the next page. The wait then holds until
		// the state is neither Idle nor Loading, for example TheEnd.
		lv.setSelection(lv.getCount() - 2);
		waitUntil(() -> lv.getState() != LoadingFooter.State.Idle && lv.getState() != LoadingFooter.State.Loading);
	}

	static AccountActivity account() {
		AccountActivity acc = open(AccountActivity.class, null);
		// Waits until the balance text has changed from "￥0.0", which callers rely on as the sign
		// the totals arrived. Callers therefore seed a non-zero balance before calling it.
		waitUntil(() -> !text(acc, R.id.acc_balance_tv).equals("￥0.0"));
		return acc;
	}

	// My account: from the menu when logged in, the member's totals and the six ways in with their sums.
	@Test
	public void accountFromMenuShowsTotalsAndWaysIn() {
		String m = newMember();
		Backend.topUp(m, "300.00");
		// A 300.00 top-up minus 200.00 taken from the balance leaves "￥100.00". The same order
		// gives 200 points and an 8.09 saving.
		order(m, "201", "0", "200.00");
		MyMain main = open(MyMain.class, null);
		click(main, R.id.menu);
		click(main, R.id.myaccount);
		AccountActivity acc = open(AccountActivity.class, started(AccountActivity.class));
		waitUntil(() -> !text(acc, R.id.acc_balance_tv).equals("￥0.0"));
		assertEquals("￥100.00", text(acc, R.id.acc_balance_tv));
		assertEquals("8.09", text(acc, R.id.acc_save_tv));
		assertEquals("200", text(acc, R.id.acc_points_tv));
		assertEquals("￥2.00", text(acc, R.id.acc_jf_money_tv));
		int[] ids = { R.id.acc_balance_ll, R.id.acc_save_ll, R.id.acc_points_ll, R.id.acc_convert_ll };
		Class<?>[] lists = { BalanceListActivity.class, SaveListActivity.class, ScroeListActivity.class, ScroeConvertListActivity.class };
		String[] sums = { "100.00", "8.09", "200", "2.00" };
		// Each of the four rows must pass its displayed sum to the list it opens as the "sum"
		// extra.
		for (int k = 0; k < 4; k++) {
			click(acc, ids[k]);
			assertEquals(sums[k], started(lists[k]).getStringExtra("sum"));
		}
		click(acc, R.id.acc_to_muney_ll);
		started(IntegralToMuney.class);
		click(acc, R.id.acc_to_hight_muney_ll);
		started(IntegralToHightMuney.class);
	}

	// Ledgers: the balance ledger shows the total, then top-ups and payments newest first, 15 a page.
	@Test
	public void balanceLedgerPagesThroughMovements() {
		String m = newMember();
		// Sixteen top-ups of 10.00 minus a 25.00 balance payment give the 135.00 total. The ledger
		// then holds 17 movements.
		for (int k = 0; k < 16; k++) {
			Backend.topUp(m, "10.00");
		}
		order(m, "101", "0", "25.00");
		click(account(), R.id.acc_balance_ll);
		BalanceListActivity l = open(BalanceListActivity.class, started(BalanceListActivity.class));
		assertEquals("135.00", text(l, R.id.jf_tv));
		PageListView lv = loaded(l);
		assertEquals(LoadingFooter.State.Idle, lv.getState());
		// First page holds 15 rows, newest first, so the payment is at the top.
		assertEquals(15, column(lv, R.id.left_one_tv).size());
		assertEquals("余额支付", column(lv, R.id.left_one_tv).get(0));
		assertEquals("泉城洗车(历下店)-洗车", column(lv, R.id.left_two_tv).get(0));
		assertEquals("-25.00", column(lv, R.id.right_two_tv).get(0));
		scrollDown(lv);
		assertEquals(LoadingFooter.State.TheEnd, lv.getState());
		List<String> all = column(lv, R.id.right_two_tv);
		assertEquals(17, all.size());
		// The last of the 17 rows is the oldest top-up.
		assertEquals("+10.00", all.get(16));
	}

	// Ledgers: the savings and points ledgers match what a payment and a conversion did.
	@Test
	public void savingsAndPointsLedgers() {
		String m = newMember();
		order(m, "201", "200.00", "0");
		// Converts the member's points to balance, so the account balance is non-zero for
		// account() and the points ledger gains a -200 row.
		ok("jifen_to_yue", "mobile", m, "type", "1");
		AccountActivity acc = account();
		click(acc, R.id.acc_save_ll);
		SaveListActivity save = open(SaveListActivity.class, started(SaveListActivity.class));
		assertEquals("8.09", text(save, R.id.jf_tv));
		PageListView lv = loaded(save);
		assertEquals(List.of("顺通加油站(二环东路)-加油"), column(lv, R.id.left_one_tv));
		assertEquals(List.of("￥8.09"), column(lv, R.id.right_two_tv));
		click(acc, R.id.acc_points_ll);
		ScroeListActivity pts = open(ScroeListActivity.class, started(ScroeListActivity.class));
		assertEquals("0", text(pts, R.id.jf_tv));
		lv = loaded(pts);
		assertEquals(List.of("积分-转现", "顺通加油站(二环东路)-加油"), column(lv, R.id.left_one_tv));
		assertEquals(List.of("-200", "+200"), column(lv, R.id.right_two_tv));
	}

	// Points to balance (low): shows points, amount, rule; converts with a record; refuses too few points; cancel closes.
	@Test
	public void pointsToBalanceLow() {
		String m = newMember();
		order(m, "301", "250.00", "0");
		// Kept as a controller so the account screen can be driven back to the foreground later.
		ActivityController<AccountActivity> back = Robolectric.buildActivity(AccountActivity.class).setup();
		AccountActivity acc = back.get();
		waitUntil(() -> text(acc, R.id.acc_points_tv).equals("250"));
		click(acc, R.id.acc_to_muney_ll);
		IntegralToMuney low = open(IntegralToMuney.class, started(IntegralToMuney.class));
		waitUntil(() -> text(low, R.id.Integral_num_tv).length() > 0);
		assertEquals("250", text(low, R.id.Integral_num_tv));
		// 250 points convert in whole hundreds at 100 points per 1.00, so 200 points give "2.00"
		// and 50 points remain.
		assertEquals("2.00", text(low, R.id.muney_tv));
		assertEquals("100积分=1.00元", text(low, R.id.title_tv));
		click(low, R.id.button_btn);
		waitUntil(low::isFinishing);
		assertEquals("转换成功", lastToast());
		// Replays returning to the account screen so it reloads. The wait for "50" confirms the
		// reload happened.
		back.pause().stop().restart().start().resume();
		waitUntil(() -> text(acc, R.id.acc_points_tv).equals("50"));
		assertEquals("￥2.00", text(acc, R.id.acc_balance_tv));
		click(acc, R.id.acc_convert_ll);
		PageListView lv = loaded(open(ScroeConvertListActivity.class, started(ScroeConvertListActivity.class)));
		assertEquals(List.of("积分转现"), column(lv, R.id.left_one_tv));
		assertEquals(List.of("￥2.00"), column(lv, R.id.right_two_tv));
		assertEquals(List.of("200"), column(lv, R.id.right_three_tv));

		click(acc, R.id.acc_to_muney_ll);
		IntegralToMuney again = open(IntegralToMuney.class, started(IntegralToMuney.class));
		waitUntil(() -> text(again, R.id.Integral_num_tv).equals("50"));
		toastClear();
		click(again, R.id.button_btn);
		// A refusal keeps the screen open and shows a toast instead of finishing.
		waitUntil(() -> lastToast() != null);
		assertEquals("积分不足，至少需要100积分", lastToast());
		assertFalse(again.isFinishing());
		click(again, R.id.button_btn_cencel);
		assertTrue(again.isFinishing());
	}

	// Points to balance (high): its own rate, and its own refusal below 1000 points.
	@Test
	public void pointsToBalanceHigh() {
		String m = newMember();
		order(m, "301", "1200.00", "0");
		click(account(), R.id.acc_to_hight_muney_ll);
		IntegralToHightMuney high = open(IntegralToHightMuney.class, started(IntegralToHightMuney.class));
		waitUntil(() -> text(high, R.id.Integral_num_tv).length() > 0);
		assertEquals("1200", text(high, R.id.Integral_num_tv));
		// The high rate is 1000 points per 15.00: 1200 points give 15.00 and leave 200.
		assertEquals("15.00", text(high, R.id.muney_tv));
		assertEquals("1000积分=15.00元", text(high, R.id.title_tv));
		click(high, R.id.button_btn);
		waitUntil(high::isFinishing);
		AccountActivity acc = account();
		assertEquals("￥15.00", text(acc, R.id.acc_balance_tv));
		assertEquals("200", text(acc, R.id.acc_points_tv));
		click(acc, R.id.acc_to_hight_muney_ll);
		IntegralToHightMuney again = open(IntegralToHightMuney.class, started(IntegralToHightMuney.class));
		waitUntil(() -> text(again, R.id.Integral_num_tv).equals("200"));
		toastClear();
		click(again, R.id.button_btn);
		waitUntil(() -> lastToast() != null);
		// 200 points fall below the 1000 minimum, so the screen refuses and stays open.
		assertEquals("积分不足，至少需要1000积分", lastToast());
		assertFalse(again.isFinishing());
	}
}
