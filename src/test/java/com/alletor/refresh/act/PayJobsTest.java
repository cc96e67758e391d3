/*
 * Robolectric tests for paying for a station good in GoodPayActivity: payment by balance, the
 * refusal rules, the unpaid Alipay and WeChat outcomes, and the PayModel price split. Each test
 * creates a new member through Backend, tops up its balance if needed, and opens the pay screen
 * for good 101 at station 1. The pay helper then waits for the balance line, drains the record of
 * started activities and clears toasts, so only later effects are checked. Results are checked on
 * the server through get_account_info and get_order_list.
 */
package com.alletor.refresh.act;

import static com.alletor.refresh.act.StationJobsTest.column;
import static com.alletor.refresh.act.StationJobsTest.drain;
import static com.alletor.refresh.act.StationJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.alletor.app.model.PayModel;
import com.alletor.refresh.AppTestBase;
import com.alletor.refresh.R;
import com.alletor.refresh.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;

import standin.Backend;

public class PayJobsTest extends AppTestBase {

	/**
	 * A balance of "0" needs no top-up; topUp returning null is treated as success.
	 */
	static String member(String balance) {
		String m = newMember();
		if (!"0".equals(balance)) {
			assertNull(Backend.topUp(m, balance));
		}
		return m;
	}

	static String balance(String m) {
		return post("get_account_info", "account_mobile", m).getAsJsonObject("msg").get("cash_account").getAsString();
	}

	static int undoneOrders(String m) {
		JsonObject r = post("get_order_list", "mobile", m, "status", "2", "stationtype", "0", "total", "1");
		// The undone-orders query (status 2) returns msg as an array when orders exist; any other
		// form counts as zero orders.
		return r.get("msg").isJsonArray() ? r.getAsJsonArray("msg").size() : 0;
	}

	static GoodPayActivity pay(String price) {
		Intent i = new Intent();
		i.putExtra("id", "101");
		i.putExtra("station_id", "1");
		i.putExtra("title", "普通洗车");
		i.putExtra("muneyStr", price);
		GoodPayActivity p = open(GoodPayActivity.class, i);
		// The cash line fills only after the account load, so waiting on it keeps the tests from
		// checking the defaults.
		waitUntil(() -> text(p, R.id.cash_account).length() > 0);
		drain();
		toastClear();
		return p;
	}

	static boolean ticked(GoodPayActivity p, int id) {
		return ((CheckBox) p.findViewById(id)).isChecked();
	}

	// A balance covering the price pays, saves the order (with the other plate typed in), lowers the balance, opens the undone-orders tab.
	@Test
	public void balancePaysSavesOrderAndOpensUndoneOrders() {
		String m = member("100");
		GoodPayActivity p = pay("25.00");
		// The screen shows the good's price of 35.00 beside the 25.00 passed in, the member's
		// balance, and ￥0 left for the platform, since the balance covers the price.
		assertEquals(Arrays.asList("普通洗车", "35.00元", "25.00元", "鲁B12345", "（我的余额：100.00）", "￥0"),
				Arrays.asList(text(p, R.id.title), text(p, R.id.price), text(p, R.id.price_y), text(p, R.id.auto_number),
						text(p, R.id.cash_account), text(p, R.id.points)));
		assertTrue(ticked(p, R.id.default_ye_cb) && !ticked(p, R.id.default_zfb_cb) && !ticked(p, R.id.default_wx_cb));
		// Ticking the other-car box and typing a number gives the order the selected prefix plus
		// the typed number; this is checked later against the order detail.
		click(p, R.id.other_car_cb_v);
		type(p, R.id.other_auto_number, "A88888");
		String plate = ((Spinner) p.findViewById(R.id.car_pre_spn)).getSelectedItem() + "A88888";
		click(p, R.id.button_btn);
		waitUntil(() -> "订单支付成功".equals(lastToast()));
		// An extra 300 ms lets the steps after the success toast run; tab_index 1 is the
		// undone-orders tab, and 100 minus 25 leaves a balance of 75.00.
		idle(300);
		assertTrue(p.isFinishing());
		OrderListActivity o = next(OrderListActivity.class);
		assertEquals(1, o.getIntent().getIntExtra("tab_index", -1));
		waitUntil(() -> rows(o) == 1);
		assertEquals("泉城洗车(历下店)-洗车", column(o, R.id.left_one_tv).get(0));
		assertEquals("75.00", balance(m));
		String id = post("get_order_list", "mobile", m, "status", "2", "stationtype", "0", "total", "1").getAsJsonArray("msg")
				.get(0).getAsJsonObject().get("orderid").getAsString();
		assertEquals(plate, post("get_order_info_detail", "order_id", id).getAsJsonObject("msg").get("auto_number").getAsString());
	}

	// Rule: with the product detail not loaded (no such good here), a chosen method and pay do nothing.
	@Test
	public void payWithoutProductDetailDoesNothing() {
		member("10");
		Intent i = new Intent();
		i.putExtra("id", "999999");
		i.putExtra("muneyStr", "25.00");
		GoodPayActivity p = open(GoodPayActivity.class, i);
		waitUntil(() -> "加载出错".equals(lastToast()));
		click(p, R.id.default_zfb_cb_v);
		click(p, R.id.button_btn);
		assertNull(nextStarted());
		assertFalse(p.isFinishing());
	}

	// Rule: a balance exactly equal to the price pays by balance (PayModel.isBalanceEnough).
	@Test
	public void balanceEqualToPricePaysByBalance() {
		// A balance of 25 against a price of 25.00 counts as enough, so the balance pays alone and
		// falls to 0.00.
		String m = member("25");
		GoodPayActivity p = pay("25.00");
		click(p, R.id.button_btn);
		waitUntil(() -> lastToast() != null);
		assertEquals("订单支付成功", lastToast());
		assertEquals("0.00", balance(m));
		assertEquals(1, undoneOrders(m));
	}

	// Rule: filte refuses no method chosen and a too-low balance alone, with their messages.
	@Test
	public void payChecksRefuseWithTheirMessages() {
		String m = member("10");
		GoodPayActivity p = pay("25.00");
		// With 10 against 25.00, both balance and Alipay start ticked and the platform share shows
		// ￥15.00. Unticking Alipay leaves a balance too low to pay alone, and then unticking
		// balance leaves no method; neither attempt reaches the server.
		assertTrue(ticked(p, R.id.default_ye_cb) && ticked(p, R.id.default_zfb_cb));
		assertEquals("￥15.00", text(p, R.id.points));
		click(p, R.id.default_zfb_cb_v);
		click(p, R.id.button_btn);
		assertEquals("车付通余额不足!", lastToast());
		click(p, R.id.default_ye_cb_v);
		click(p, R.id.button_btn);
		assertEquals("请选择支付方式!", lastToast());
		assertNull(nextStarted());
		assertEquals("10.00", balance(m));
		assertEquals(0, undoneOrders(m));
	}

	// Alipay and WeChat answer unpaid: the screen says so, no order is saved, the held balance comes back.
	@Test
	public void unpaidAlipayOrWechatSavesNoOrderAndGivesBalanceBack() throws Exception {
		// Runs the Alipay case and then the WeChat case; choosing WeChat unticks Alipay. Paying
		// holds the whole balance (0.00) before WXPayEntryActivity opens, and after the unpaid
		// answer the 10.00 comes back and no order is saved.
		for (boolean wx : new boolean[] { false, true }) {
			String m = member("10");
			GoodPayActivity p = pay("25.00");
			if (wx) {
				click(p, R.id.default_wx_cb_v);
				assertFalse(ticked(p, R.id.default_zfb_cb));
			}
			click(p, R.id.button_btn);
			if (wx) {
				Intent[] i = new Intent[1];
				waitUntil(() -> (i[0] = nextStarted()) != null);
				assertEquals("0.00", balance(m));
				assertEquals(WXPayEntryActivity.class.getName(), i[0].getComponent().getClassName());
				open(WXPayEntryActivity.class, i[0]);
			}
			waitUntil(() -> "支付失败".equals(lastToast()));
			waitUntil(() -> "10.00".equals(balance(m)));
			assertEquals(0, undoneOrders(m));
			assertFalse(p.isFinishing());
		}
	}

	// Rule: PayModel splits the price into balance used and platform amount, summing to the price.
	@Test
	public void payModelSplitsThePriceBetweenBalanceAndPlatform() {
		// Each case holds useBalance and myBalance, then the expected isBalanceEnough, balance
		// used and platform amount for a price of 25. For example, 10 with the balance on is not
		// enough, uses 10 and leaves 15; 30 uses only 25; with the balance off, the platform pays
		// all 25 even though 30 would cover it.
		String[][] cases = { { "true", "10", "false", "10", "15" }, { "true", "30", "true", "25", "0" },
				{ "true", "25", "true", "25", "0" }, { "false", "30", "true", "0", "25" } };
		for (String[] c : cases) {
			PayModel pm = new PayModel();
			pm.price = "25";
			pm.isUseBalance = Boolean.parseBoolean(c[0]);
			pm.myBalance = c[1];
			// The platform amount is compared after stripping trailing zeros, so 15.00 and 15 both
			// match.
			assertEquals(Arrays.toString(c), Arrays.asList(c[2], c[3], c[4]), Arrays.asList(String.valueOf(pm.isBalanceEnough()),
					pm.getUseBalance(), new BigDecimal(pm.getPlatformPrice()).stripTrailingZeros().toPlainString()));
		}
	}
}
