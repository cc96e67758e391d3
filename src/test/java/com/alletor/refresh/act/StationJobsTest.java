/*
 * Robolectric tests for the station screens: GoodsListActivity on its wash, oil and gas tabs,
 * sorting, search, the two station detail pages, the oil buy screen and the station directory. The
 * helpers are shared with PayJobsTest. Rows are read through the list adapter with header views
 * counted, taps go through performItemClick, and drain empties the record of started activities so
 * each check sees only the launches that follow. loaded waits until neither the footer nor the
 * refresh layout is busy, and pull starts a refresh through SwipeRefreshLayout's private methods
 * instead of a drag.
 */
package com.alletor.refresh.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alletor.app.BaseApp;
import com.alletor.app.model.CarOilModel;
import com.alletor.app.widget.LoadingFooter;
import com.alletor.app.widget.PageListView;
import com.alletor.refresh.AppTestBase;
import com.alletor.refresh.MyMain;
import com.alletor.refresh.NetworkActivity;
import com.alletor.refresh.R;
import com.alletor.refresh.memeber.LoginActivity;

public class StationJobsTest extends AppTestBase {

	/**
	 * Expected station names for each type; shows compares them as sets, so their order here does
	 * not matter.
	 */
	static final List<String> WASH = Arrays.asList("泉城洗车(历下店)", "快洁洗车(槐荫店)", "洁车坊(高新店)");
	static final List<String> OIL = Arrays.asList("顺通加油站(二环东路)", "恒源加油站(北园大街)", "东方加油站(旅游路)");
	static final List<String> GAS = Arrays.asList("绿能加气站(工业北路)", "清源加气站(济泺路)", "安达加气站(南辛庄)");

	static int loaded(Activity a) {
		// The list counts as loaded when it exists, its footer is not in Loading and the refresh
		// spinner is off; only then is the row count final.
		waitUntil(() -> list(a) != null && list(a).getState() != LoadingFooter.State.Loading
				&& !((SwipeRefreshLayout) a.findViewById(R.id.swipe_v)).isRefreshing());
		return rows(a);
	}

	static View row(Activity a, int i) {
		PageListView l = list(a);
		return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
	}

	static View head(Activity a) {
		// Adapter position 0 is the first header view when the list has one, and the detail pages
		// put the station header there, so no header offset is added.
		return list(a).getAdapter().getView(0, null, list(a));
	}

	static String cell(Activity a, int i, int id) {
		return ((TextView) row(a, i).findViewById(id)).getText().toString();
	}

	static List<String> column(Activity a, int id) {
		List<String> l = new ArrayList<>();
		// Reads the rows by index, so the result follows the current list order; rowOf and the
		// sort checks depend on that.
		for (int i = 0; i < rows(a); i++) {
			l.add(cell(a, i, id));
		}
		return l;
	}

	static int rowOf(Activity a, String name) {
		return column(a, R.id.title_tv).indexOf(name);
	}

	static void shows(Activity a, List<String> names) {
		// Compares the names as sets, so any order passes, but the row count must match as well,
		// so an extra or repeated row fails.
		waitUntil(() -> rows(a) == names.size() && new HashSet<>(column(a, R.id.title_tv)).equals(new HashSet<>(names)));
	}

	static void clickRow(Activity a, int i) {
		PageListView l = list(a);
		int p = i + l.getHeaderViewsCount();
		// Passes the built row view and uses the position as the id; idle(0) runs the work the
		// click posted without advancing the clock.
		l.performItemClick(row(a, i), p, p);
		idle(0);
	}

	static void idle(long ms) {
		// Advances the main looper's clock by ms and runs whatever falls due; idle(0) runs only
		// work that is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void drain() {
		// Takes started intents until none remain, so a following started or next call sees only
		// launches made after this point.
		while (nextStarted() != null) {
		}
	}

	static void pull(Activity a) throws Exception {
		// Calls the layout's private ensureTarget and then startRefresh by reflection, a pull
		// without touch events; the tests then expect isRefreshing to be true and wait for the
		// reload.
		for (String step : new String[] { "ensureTarget", "startRefresh" }) {
			Method m = SwipeRefreshLayout.class.getDeclaredMethod(step);
			m.setAccessible(true);
			m.invoke(a.findViewById(R.id.swipe_v));
		}
	}

	static MyMain home() {
		// Stores the guide flag as seen so MyMain opens home, then drains whatever its start-up
		// launched.
		BaseApp.mApp.kv.put("three_version_guide", false);
		BaseApp.mApp.kv.commit();
		MyMain m = open(MyMain.class, null);
		drain();
		return m;
	}

	static GoodsListActivity stations(int curIndex) {
		Intent i = new Intent();
		// cur_index selects the tab: 0 for wash, 1 for oil and 2 for gas, as the home-entries test
		// confirms.
		i.putExtra("cur_index", curIndex);
		return open(GoodsListActivity.class, i);
	}

	static <T extends Activity> T station(Activity list, String name, Class<T> cls) {
		// Drains first so that next(cls) returns the detail page this row tap opens, not an
		// earlier launch.
		drain();
		clickRow(list, rowOf(list, name));
		return next(cls);
	}

	static double km(String round) {
		// Strips the km unit so distances compare as numbers; for example, 3.2km gives 3.2.
		return Double.parseDouble(round.replace("km", ""));
	}

	// Home's 洗车/加油/加气 open the station lists, rows show the station, a row opens its page.
	@Test
	public void homeEntriesListStationsAndRowsOpenTheirPages() {
		MyMain home = home();
		int[] entries = { R.id.car_wash_ll, R.id.car_oil_ll, R.id.car_gas_ll };
		List<List<String>> names = Arrays.asList(WASH, OIL, GAS);
		for (int t = 0; t < 3; t++) {
			click(home, entries[t]);
			GoodsListActivity g = next(GoodsListActivity.class);
			// Each home entry passes its tab index; each list's three stations arrive in one load,
			// so the footer is at TheEnd.
			assertEquals(t, g.getIntent().getIntExtra("cur_index", -1));
			shows(g, names.get(t));
			assertEquals(LoadingFooter.State.TheEnd, list(g).getState());
			int r = rowOf(g, names.get(t).get(0));
			assertTrue(cell(g, r, R.id.distance_tv).matches("\\d+\\.\\dkm"));
			assertTrue(cell(g, r, R.id.adress_tv).startsWith("济南市"));
			ImageView cover = (ImageView) row(g, r).findViewById(R.id.cover_iv);
			// Waits for the cover bitmap to load at the width the test expects.
			waitUntil(() -> ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 160);
			// Wash rows show the current and original price as plain numbers, while oil and gas
			// rows show a ￥ unit price. A row opens ShopDetailOneActivity for wash and
			// ShopDetailTwoActivity for the other two, passing the station as zd_info.
			if (t == 0) {
				assertEquals(Arrays.asList("25.00", "35.00"), Arrays.asList(cell(g, r, R.id.price_tv), cell(g, r, R.id.price_save_tv)));
			} else {
				assertEquals(t == 1 ? "￥7.42" : "￥4.20", cell(g, r, R.id.price_tv));
			}
			clickRow(g, r);
			Intent i = started(t == 0 ? ShopDetailOneActivity.class : ShopDetailTwoActivity.class);
			assertEquals(names.get(t).get(0), ((CarOilModel) i.getSerializableExtra("zd_info")).name);
		}
	}

	// The two sort tabs reload the list in their order (distance, price); pull to refresh reloads.
	@Test
	public void sortTabsReloadInTheirOrderAndPullRefreshes() throws Exception {
		GoodsListActivity g = stations(0);
		shows(g, WASH);
		List<String> byDistance = column(g, R.id.title_tv);
		List<String> km = column(g, R.id.distance_tv);
		// The default tab lists by distance, checked pair by pair: each distance is no smaller
		// than the one before it.
		for (int i = 1; i < km.size(); i++) {
			assertTrue(km(km.get(i - 1)) <= km(km.get(i)));
		}
		// The second tab reloads in price order (20.00, 25.00, 30.00), which differs from the
		// distance order; a refresh keeps that order, and the first tab brings the distance order
		// back.
		click(g, R.id.tab_two_cb_ll);
		waitUntil(() -> column(g, R.id.title_tv).equals(Arrays.asList("快洁洗车(槐荫店)", "泉城洗车(历下店)", "洁车坊(高新店)")));
		assertTrue(!byDistance.equals(column(g, R.id.title_tv)));
		pull(g);
		assertTrue(((SwipeRefreshLayout) g.findViewById(R.id.swipe_v)).isRefreshing());
		assertEquals(3, loaded(g));
		assertEquals(Arrays.asList("20.00", "25.00", "30.00"), column(g, R.id.price_tv));
		click(g, R.id.tab_one_cb_ll);
		waitUntil(() -> column(g, R.id.title_tv).equals(byDistance));
	}

	// Search finds stations of every type by name; an empty result says so; rows open the right page.
	@Test
	public void searchFindsStationsOfEveryTypeAndOpensTheirPages() {
		GoodsListActivity g = stations(0);
		drain();
		click(g, R.id.search_tv);
		SearchShopActivity s = next(SearchShopActivity.class);
		// A name search covers every station type: 槐荫 matches one wash station and one gas
		// station, and each row opens the detail page for its type with the name in the header.
		type(s, R.id.source_et, "槐荫");
		click(s, R.id.resume);
		// Half a second of looper time lets the search request run before the test waits on the
		// result rows.
		idle(500);
		shows(s, Arrays.asList("快洁洗车(槐荫店)", "安达加气站(南辛庄)"));
		assertEquals("快洁洗车(槐荫店)", text(head(station(s, "快洁洗车(槐荫店)", ShopDetailOneActivity.class)), R.id.shop_name_tv));
		assertEquals("安达加气站(南辛庄)", text(head(station(s, "安达加气站(南辛庄)", ShopDetailTwoActivity.class)), R.id.shop_name_tv));
		toastClear();
		// A term with no match leaves zero rows and shows the not-found toast; the earlier
		// toastClear keeps an older toast from satisfying the check.
		type(s, R.id.source_et, "火星");
		click(s, R.id.resume);
		idle(500);
		assertEquals(0, loaded(s));
		assertEquals("没有找到相关网点", lastToast());
	}

	// The wash station page shows header, pictures, goods; phone and map send intents; buying needs a login.
	@Test
	public void washStationShowsItsPageAndBuysWhenLoggedIn() {
		GoodsListActivity g = stations(0);
		shows(g, WASH);
		ShopDetailOneActivity d = station(g, "泉城洗车(历下店)", ShopDetailOneActivity.class);
		assertEquals(3, loaded(d));
		View head = head(d);
		// The online-count line may fill in after the goods list, so the test waits for it
		// separately.
		waitUntil(() -> "收款端在线人数:3".equals(((TextView) head.findViewById(R.id.shop_sd_num_tv)).getText().toString()));
		assertEquals(Arrays.asList("泉城洗车(历下店)", "济南市历下区泉城路12号", "营业时间:08:00-20:00", "[营业中]"),
				Arrays.asList(text(head, R.id.shop_name_tv), text(head, R.id.shop_adress_tv), text(head, R.id.shop_time_tv), text(head, R.id.shop_yy_tv)));
		assertTrue(text(head, R.id.shop_distance_tv).matches("距我:\\d+\\.\\dkm"));
		assertEquals(3, ((ViewPager) head.findViewById(R.id.adv_vp)).getAdapter().getCount());
		assertEquals(Arrays.asList("普通洗车", "￥25.00", "￥35.00"),
				Arrays.asList(cell(d, 0, R.id.title_tv), cell(d, 0, R.id.now_price_tv), cell(d, 0, R.id.original_price)));
		// Drained so that the dial and map intents are the first ones recorded: the phone opens
		// ACTION_DIAL with the station's number, and the map link is a geo URI with the station
		// name as its query.
		drain();
		head.findViewById(R.id.shop_phone_iv).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:053188001001", dial.getDataString());
		head.findViewById(R.id.shop_nav_tv).performClick();
		assertEquals("geo:36.6650,117.0220?q=泉城洗车(历下店)", nextStarted().getDataString());
		// Buying while logged out opens LoginActivity and shows a prompt toast; after logging in,
		// the same button passes the good id, station id and price to GoodPayActivity.
		row(d, 0).findViewById(R.id.button_btn).performClick();
		started(LoginActivity.class);
		assertEquals("请先登录", lastToast());
		loggedInAs("13800138000", "123456");
		row(d, 0).findViewById(R.id.button_btn).performClick();
		Intent pay = started(GoodPayActivity.class);
		assertEquals(Arrays.asList("101", "1", "25.00"), Arrays.asList(pay.getStringExtra("id"),
				pay.getStringExtra("station_id"), pay.getStringExtra("muneyStr")));
		// A second station shows that the dialled number comes from the station on screen, not
		// from the first one opened.
		ShopDetailOneActivity own = station(g, "洁车坊(高新店)", ShopDetailOneActivity.class);
		loaded(own);
		head(own).findViewById(R.id.shop_phone_iv).performClick();
		assertEquals("tel:053188001003", nextStarted().getDataString());
	}

	// The oil station page, then buying a typed amount (an empty amount is refused).
	@Test
	public void oilStationBuysATypedAmount() {
		GoodsListActivity g = stations(1);
		shows(g, OIL);
		ShopDetailTwoActivity d = station(g, "顺通加油站(二环东路)", ShopDetailTwoActivity.class);
		assertEquals(3, loaded(d));
		View head = head(d);
		waitUntil(() -> "收款端在线人数:4".equals(text(head, R.id.shop_sd_num_tv)));
		assertEquals("营业时间:00:00-24:00", text(head, R.id.shop_time_tv));
		assertEquals(3, ((ViewPager) head.findViewById(R.id.adv_vp)).getAdapter().getCount());
		// Oil goods show the retail price and the saving instead of an original price.
		assertEquals("零售价:￥7.42", cell(d, 0, R.id.now_price_tv));
		assertEquals("车付通再省￥0.30", cell(d, 0, R.id.original_price));
		head.findViewById(R.id.shop_phone_iv).performClick();
		assertEquals("tel:053188002001", nextStarted().getDataString());
		loggedInAs("13800138000", "123456");
		row(d, 0).findViewById(R.id.button_btn).performClick();
		OilAndGasBuyActivity b = next(OilAndGasBuyActivity.class);
		assertEquals("92#汽油", text(b, R.id.title_tv));
		// Submitting without an amount is refused with a toast and launches nothing; a typed 150
		// is passed on as the amount, and the buy screen finishes.
		click(b, R.id.button_btn);
		assertEquals("金额不能为空", lastToast());
		assertNull(nextStarted());
		type(b, R.id.muney_et, "150");
		click(b, R.id.button_btn);
		Intent pay = started(GoodPayActivity.class);
		assertEquals(Arrays.asList("201", "11", "150"), Arrays.asList(pay.getStringExtra("id"),
				pay.getStringExtra("station_id"), pay.getStringExtra("muneyStr")));
		assertTrue(b.isFinishing());
		ShopDetailTwoActivity own = station(g, "东方加油站(旅游路)", ShopDetailTwoActivity.class);
		loaded(own);
		head(own).findViewById(R.id.shop_phone_iv).performClick();
		assertEquals("tel:053188002003", nextStarted().getDataString());
	}

	// Station directory: 网点 opens the Zd lists, a row opens its detail (close closes); 全部网点 lists all, pull refreshes.
	@Test
	public void stationDirectoryListsStationsAndOpensDetails() throws Exception {
		// Starting on the gas tab, 网点 opens a second GoodsListActivity flagged net_station whose
		// button reads 全部网点; its tabs switch the station type, and the button then opens
		// NetworkActivity with all nine stations.
		GoodsListActivity g = stations(2);
		drain();
		click(g, R.id.net_station_tv);
		GoodsListActivity n = next(GoodsListActivity.class);
		assertTrue(n.getIntent().getBooleanExtra("net_station", false));
		assertEquals("全部网点", text(n, R.id.net_station_tv));
		shows(n, GAS);
		// The detail screen shows the tapped station's area, name, phone, contact, hours and
		// address, and the close button finishes it.
		NetStationDetailActivity d = station(n, "清源加气站(济泺路)", NetStationDetailActivity.class);
		assertEquals(Arrays.asList("天桥区", "清源加气站(济泺路)", "053188003002", "冯站长", "00:00-24:00", "济南市天桥区济泺路66号"),
				Arrays.asList(text(d, R.id.wd_company_name_tv), text(d, R.id.wd_name_tv), text(d, R.id.wd_tel_num_tv),
						text(d, R.id.wd_people_num_tv), text(d, R.id.wd_time_tv), text(d, R.id.wd_address_tv)));
		click(d, R.id.close_btn);
		assertTrue(d.isFinishing());
		click(n, R.id.tab_wash_tv);
		shows(n, WASH);
		click(n, R.id.net_station_tv);
		NetworkActivity all = next(NetworkActivity.class);
		assertEquals(9, loaded(all));
		// The nine stations share six districts, so the info column is compared as a set; a
		// refresh brings the same nine back.
		assertEquals(new HashSet<>(Arrays.asList("历下区", "槐荫区", "高新区", "历城区", "天桥区", "市中区")), new HashSet<>(column(all, R.id.info_tv)));
		pull(all);
		assertEquals(9, loaded(all));
	}

	/**
	 * Overload for views such as the list header, which are not activities.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
