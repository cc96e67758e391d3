/*
 * Robolectric tests for app start and the home screen: the launch through the first-run guide, the
 * GuideActivity pager, the member totals and ad carousel, and the home links, menu and
 * Back-to-exit. Most tests call guideSeen first, which stores false under the guide key in the
 * app's key-value store so that MyMain opens home. The helpers here are shared with other test
 * classes: back sends a full Back key press, swipe performs a quick horizontal drag, and shownPage
 * finds the pager child at the current item's offset.
 */
package com.alletor.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alletor.app.BaseApp;
import com.alletor.app.config.Constant;
import com.alletor.app.widget.SwitchLayout;
import com.alletor.refresh.act.GoodsListActivity;
import com.alletor.refresh.fragment.CarGasFragment;
import com.alletor.refresh.fragment.CarOilFragment;
import com.alletor.refresh.fragment.CarWashFragment;
import com.alletor.refresh.guide.GuideActivity;
import com.alletor.refresh.guide.GuidePage;
import com.alletor.refresh.web.PublicWebDetail;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import standin.Backend;

public class HomeJobsTest extends AppTestBase {

	static final String AD = "http://m.carwash.example/home.php?s=/ad/index/id/";
	static final String HELP = "http://m.carwash.example/home.php?s=/help/index/id/";

	/**
	 * Sends both the down and the up event, as a real key press does, then runs the queued
	 * main-loop work so that finishing or page changes have taken place before the caller checks.
	 */
	static void back(android.app.Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * A quick drag at mid height with two move steps 10 ms apart; for example, swipe(v, 96, 384)
	 * on a view 480 pixels wide drags to the right, which on a paged view turns back one page.
	 */
	static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, y, 0));
		ShadowLooper.idleMainLooper();
	}

	static View shownPage(ViewPager vp) {
		for (int i = 0; i < vp.getChildCount(); i++) {
			// The child on screen is found by its left edge rather than by its index: item n lies
			// at n times the pager width, so item 1 of a pager 480 pixels wide sits at left 480.
			if (vp.getChildAt(i).getLeft() == vp.getCurrentItem() * vp.getWidth()) {
				return vp.getChildAt(i);
			}
		}
		throw new AssertionError("no page shown");
	}

	static void guideSeen() {
		// With this flag false, MyMain opens home rather than GuidePage, which
		// firstRunGuideThenHome and StartApp both rely on; the commit stores the value before the
		// activity opens.
		BaseApp.mApp.kv.put("three_version_guide", false);
		BaseApp.mApp.kv.commit();
	}

	// Start: first run shows the guide (dots, swipe, Back ignored), its start button opens home, and it never returns.
	@Test
	public void firstRunGuideThenHome() {
		// The launch intent must name MyMain; with no guide flag stored, MyMain starts GuidePage
		// and finishes itself.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.alletor.refresh");
		assertEquals(MyMain.class.getName(), launch.getComponent().getClassName());
		MyMain first = open(MyMain.class, launch);
		GuidePage g = open(GuidePage.class, started(GuidePage.class));
		assertTrue(first.isFinishing());
		ViewGroup dots = (ViewGroup) g.findViewById(R.id.gp_liner_layout);
		SwitchLayout pages = (SwitchLayout) g.findViewById(R.id.gp_switch_layout);
		// A disabled dot marks the current page: clicking dot 2 disables it and enables dot 0
		// again.
		assertFalse(dots.getChildAt(0).isEnabled());
		dots.getChildAt(2).performClick();
		assertFalse(dots.getChildAt(2).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
		// Two seconds of idle time let the page scroll finish, and computeScroll applies the final
		// offset, so page 2 sits at twice the width.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		pages.computeScroll();
		assertTrue(pages.getWidth() > 0);
		assertEquals(2 * pages.getWidth(), pages.getScrollX());
		// A drag from 20% to 80% of the width moves back one page, from 2 to 1, as the dots and a
		// scrollX of one width show.
		swipe(pages, pages.getWidth() * 0.2f, pages.getWidth() * 0.8f);
		assertFalse(dots.getChildAt(1).isEnabled());
		assertTrue(dots.getChildAt(2).isEnabled());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		pages.computeScroll();
		assertEquals(pages.getWidth(), pages.getScrollX());
		// Back is ignored on the guide; only the start button finishes it and starts MyMain, and
		// that MyMain starts nothing further, so the guide does not come back.
		back(g);
		assertFalse(g.isFinishing());
		click(g, R.id.gdp_start_btn);
		assertTrue(g.isFinishing());
		MyMain main = open(MyMain.class, started(MyMain.class));
		assertFalse(main.isFinishing());
		assertNull(nextStarted());
	}

	// Start: GuideActivity shows its pages through GuideFragmentAdapter.
	@Test
	public void guideActivityPages() {
		GuideActivity g = open(GuideActivity.class, null);
		ViewPager pager = (ViewPager) g.findViewById(R.id.guide_pager_v);
		// The pager has three pages, and the first child of each page holds its label; this is
		// checked on page 0 and again after moving to page 1.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("洗车", ((TextView) ((ViewGroup) shownPage(pager)).getChildAt(0)).getText().toString());
		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals("加油", ((TextView) ((ViewGroup) shownPage(pager)).getChildAt(0)).getText().toString());
	}

	// Home: member totals from the stand-in, the ad carousel (titles, dots, auto move, taps), plate prefixes.
	@Test
	public void homeTotalsAndAds() throws Exception {
		guideSeen();
		// The expected totals are read through the same get_account_info call, so they follow
		// whatever the server holds rather than fixed constants.
		loggedInAs("13800138000", "123456");
		JsonObject info = post("get_account_info", "account_mobile", "13800138000").getAsJsonObject("msg");
		MyMain m = open(MyMain.class, null);
		// The balance text appears only after the account load finishes, so the checks wait for
		// it; the cash and the points-to-money amounts are shown with a ￥ prefix.
		waitUntil(() -> text(m, R.id.balance_tv).length() > 0);
		assertEquals("￥" + info.get("cash_account").getAsString(), text(m, R.id.balance_tv));
		assertEquals(info.get("amount_savings").getAsString(), text(m, R.id.save_num_tv));
		assertEquals(info.get("points").getAsString(), text(m, R.id.integration_tv));
		assertEquals("￥" + info.get("JfToYuE").getAsString(), text(m, R.id.integration_money_tv));
		assertEquals("13800138000", text(m, R.id.login_tv));
		assertEquals(View.GONE, m.findViewById(R.id.to_register).getVisibility());
		ViewPager vp = (ViewPager) m.findViewById(R.id.adv_vp);
		waitUntil(() -> vp.getAdapter() != null);
		assertEquals(3, vp.getAdapter().getCount());
		assertEquals("洗车八折，会员专享", text(m, R.id.top_ad_titles));
		assertEquals(View.VISIBLE, m.findViewById(R.id.pic_indicator_v).getVisibility());
		// The ad image counts as loaded once the image loader's memory cache holds a key that
		// starts with its URL; the plate-prefix list must also fill to more than one entry before
		// the carousel is timed.
		waitUntil(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(Backend.BASE + "/standin/img/ad-1.png")));
		waitUntil(() -> Constant.CAR_PRE_DATA.length > 1);
		// The carousel advances by itself: the loop idles one second at a time, at most 9 times,
		// stops once the pager leaves item 0, and the pager must then be on item 1.
		for (int k = 0; k < 9 && vp.getCurrentItem() == 0; k++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		assertEquals(1, vp.getCurrentItem());
		assertEquals("加油满200减10元", text(m, R.id.top_ad_titles));
		// Both the title strip and the page on screen open the current ad, id 2, in
		// PublicWebDetail.
		click(m, R.id.top_ad_titles);
		assertEquals(AD + 2, started(PublicWebDetail.class).getStringExtra("cur_url"));
		shownPage(vp).performClick();
		assertEquals(AD + 2, started(PublicWebDetail.class).getStringExtra("cur_url"));
	}

	// Home: menu toggles; help and 说明 links, hotline, station lists on their tab; Back twice exits.
	@Test
	public void homeLinksMenuAndExit() {
		guideSeen();
		MyMain m = open(MyMain.class, null);
		assertFalse(m.findViewById(R.id.new_ll).isShown());
		click(m, R.id.menu);
		assertTrue(m.findViewById(R.id.new_ll).isShown());
		click(m, R.id.menu);
		assertFalse(m.findViewById(R.id.new_ll).isShown());
		// Each pair is a home view and the help id its tap opens; several views share an id (38,
		// 39 and 41), and every link is titled 详情.
		int[][] links = { { R.id.help_one_iv, 40 }, { R.id.help_two_tv, 38 }, { R.id.help_three_tv, 39 }, { R.id.help_four_tv, 41 },
				{ R.id.integral_ll, 39 }, { R.id.balance_ll, 38 }, { R.id.muney_ll, 41 } };
		for (int[] l : links) {
			click(m, l[0]);
			Intent i = started(PublicWebDetail.class);
			assertEquals(HELP + l[1], i.getStringExtra("cur_url"));
			assertEquals("详情", i.getStringExtra("title"));
		}
		click(m, R.id.tel_btn);
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:40000-00000", dial.getDataString());
		// The three entries open GoodsListActivity on the wash, oil and gas tab, in that order, as
		// the fragment class in goods_content_fl shows.
		int[] entries = { R.id.car_wash_ll, R.id.car_oil_ll, R.id.car_gas_ll };
		Class<?>[] tabs = { CarWashFragment.class, CarOilFragment.class, CarGasFragment.class };
		for (int k = 0; k < 3; k++) {
			click(m, entries[k]);
			GoodsListActivity list = open(GoodsListActivity.class, started(GoodsListActivity.class));
			assertEquals(tabs[k], list.getSupportFragmentManager().findFragmentById(R.id.goods_content_fl).getClass());
		}
		// Moving the clock an hour ahead keeps earlier presses from counting. The first Back only
		// shows the prompt toast; a second press 3 seconds later still does not exit, so it counts
		// as a new first press; the third press, right after it, exits.
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		back(m);
		assertEquals("再按一次退出", lastToast());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		back(m);
		assertFalse(m.isFinishing());
		back(m);
		assertTrue(m.isFinishing());
	}
}
