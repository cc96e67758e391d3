/*
 * Robolectric tests for the content screens reached from the home menu: the news and promotion
 * lists, the help list, the about-us and reminder pages, and the web detail screen. Each list test
 * marks the guide as seen, opens MyMain, clicks a menu entry, opens the activity whose launch was
 * recorded, and waits for its rows to arrive. The helpers read and tap rows through the list
 * adapter with header views counted, scroll to the end to ask for the next page, and drag the
 * refresh layout down to reload. HomeJobsTest supplies the Back-key and guide-flag helpers.
 */
package com.alletor.refresh;

import static com.alletor.refresh.HomeJobsTest.back;
import static com.alletor.refresh.HomeJobsTest.guideSeen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alletor.app.config.Constant;
import com.alletor.app.widget.LoadingFooter;
import com.alletor.app.widget.PageListView;
import com.alletor.refresh.act.NewsListActivity;
import com.alletor.refresh.setting.AboutUsActivity;
import com.alletor.refresh.setting.HelpListActivity;
import com.alletor.refresh.web.PublicWebDetail;

public class ContentJobsTest extends AppTestBase {

	static final String SITE = "http://m.carwash.example/home.php?s=/";

	/**
	 * Marks the guide as seen so MyMain stays on home instead of starting GuidePage, then opens
	 * the target activity from the Intent that the menu click started.
	 */
	static <T extends Activity> T fromHome(int entry, Class<T> cls) {
		guideSeen();
		MyMain m = open(MyMain.class, null);
		click(m, entry);
		return open(cls, started(cls));
	}

	static String row(Activity a, int i) {
		PageListView l = list(a);
		// List positions include header views, so data row i sits at i plus the header count;
		// getView with no recycled view builds a fresh row whose info_tv is read.
		View v = l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
		return ((TextView) v.findViewById(R.id.info_tv)).getText().toString();
	}

	static String tapRow(Activity a, int i) {
		PageListView l = list(a);
		int pos = i + l.getHeaderViewsCount();
		// performItemClick with the adapter's id runs the list's item listener as a real tap
		// would; the tap must open PublicWebDetail titled 详情, and the page URL is returned for the
		// caller to check.
		l.performItemClick(null, pos, l.getAdapter().getItemId(pos));
		Intent web = started(PublicWebDetail.class);
		assertEquals("详情", web.getStringExtra("title"));
		return web.getStringExtra("cur_url");
	}

	static void scrollToEnd(Activity a) {
		PageListView l = list(a);
		// Selects the last data row, which is the count minus one minus the footers: with no
		// headers, 15 rows and one footer give a count of 16 and a selection of 14; 100 ms of idle
		// time lets the list ask for the next page.
		l.setSelection(l.getAdapter().getCount() - 1 - l.getFooterViewsCount());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	static void pullDown(Activity a) {
		// Scrolls back to the top first, half a height per step and at most 50 steps, because
		// SwipeRefreshLayout only takes a downward drag when its list cannot scroll up.
		for (int k = 0; k < 50 && list(a).canScrollList(-1); k++) {
			list(a).scrollListBy(-list(a).getHeight() / 2);
		}
		View swipe = a.findViewById(R.id.swipe_v);
		long t = SystemClock.uptimeMillis();
		float x = swipe.getWidth() / 2f;
		// Drags from y 5 to y 605 in ten moves of 60 pixels and then releases; idling afterwards
		// runs the reload the refresh posts.
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		for (int k = 1; k <= 10; k++) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, x, 5 + 60 * k, 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 605, 0));
		ShadowLooper.idleMainLooper();
	}

	// News from the menu: 15 a page, the footer ends on the last page, pull to refresh, a row opens its page.
	@Test
	public void newsPagesRefreshAndRows() {
		NewsListActivity a = fromHome(R.id.new_ll, NewsListActivity.class);
		assertEquals("资讯列表", text(a, R.id.nav_title_tv));
		waitUntil(() -> rows(a) == 15);
		assertEquals(LoadingFooter.State.Idle, list(a).getState());
		assertEquals("新店开业：历下区洗车网点启用", row(a, 0));
		// Scrolling to the end loads page two; a total of 20 means that page held only 5 rows, so
		// the footer reports TheEnd.
		scrollToEnd(a);
		waitUntil(() -> rows(a) == 20);
		assertEquals(LoadingFooter.State.TheEnd, list(a).getState());
		// A refresh replaces the list with page one alone, so the count drops back to 15 and the
		// footer returns to Idle.
		pullDown(a);
		waitUntil(() -> rows(a) == 15);
		assertEquals(LoadingFooter.State.Idle, list(a).getState());
		assertEquals(SITE + "news/index/id/2", tapRow(a, 1));
	}

	// Promotions (优惠资讯 on home, from 2): the promotion items, not the news.
	@Test
	public void promotionsList() {
		// The promotions entry opens the same NewsListActivity, but with a different title and
		// items, as the first row and its id 101 show.
		NewsListActivity a = fromHome(R.id.preferential_info, NewsListActivity.class);
		assertEquals("优惠信息", text(a, R.id.nav_title_tv));
		waitUntil(() -> rows(a) == 15);
		assertEquals("洗车八折优惠", row(a, 0));
		assertEquals(SITE + "news/index/id/101", tapRow(a, 0));
	}

	// Help centre from the menu: one short page ends the list; a row opens its page.
	@Test
	public void helpCentre() {
		HelpListActivity a = fromHome(R.id.help_center_btn, HelpListActivity.class);
		assertEquals("帮助中心", text(a, R.id.nav_title_tv));
		// Six rows arrive in one load and the footer is already at TheEnd, so no further page is
		// requested.
		waitUntil(() -> rows(a) == 6);
		assertEquals(LoadingFooter.State.TheEnd, list(a).getState());
		assertEquals(SITE + "help/index/id/42", tapRow(a, 4));
	}

	// About us / 温馨提醒 from the menu: the get_one_page URLs, fetched on the first tap when unknown.
	@Test
	public void aboutUsAndRemindPages() {
		// With both cached URLs cleared, the first about_us tap starts nothing and fetches them;
		// the second tap uses the fetched URL, and the reminder entry uses the URL fetched in the
		// same round.
		Constant.ABOUT_US_URL = null;
		Constant.WX_TX_URL = null;
		guideSeen();
		MyMain m = open(MyMain.class, null);
		click(m, R.id.about_us);
		assertNull(nextStarted());
		waitUntil(() -> Constant.ABOUT_US_URL != null && Constant.WX_TX_URL != null);
		click(m, R.id.about_us);
		Intent about = started(PublicWebDetail.class);
		assertEquals(SITE + "page/index/id/1", about.getStringExtra("cur_url"));
		assertEquals("关于我们", about.getStringExtra("title"));
		click(m, R.id.wx_remind_btn);
		Intent remind = started(PublicWebDetail.class);
		assertEquals(SITE + "page/index/id/2", remind.getStringExtra("cur_url"));
		assertEquals("温馨提醒", remind.getStringExtra("title"));
	}

	// AboutUsActivity: the title and content of page 1.
	@Test
	public void aboutUsScreen() {
		AboutUsActivity a = open(AboutUsActivity.class, null);
		// The scroll view becomes visible only once page 1 has loaded, so waiting on it makes the
		// title and content checks run after the fetch.
		waitUntil(() -> a.findViewById(R.id.pa_scroll_v).getVisibility() == View.VISIBLE);
		assertEquals("关于我们", text(a, R.id.title_tv));
		assertTrue(text(a, R.id.content_tv).startsWith("我们为车主提供洗车"));
	}

	// Web page: title (详情 when none), the page loaded, back through the page's history before closing.
	@Test
	public void webPageTitleAndBack() {
		Intent i = new Intent();
		i.putExtra("cur_url", SITE + "help/index/id/38");
		i.putExtra("title", "关于我们");
		PublicWebDetail w = open(PublicWebDetail.class, i);
		assertEquals("关于我们", text(w, R.id.nav_title_tv));
		WebView view = (WebView) w.findViewById(R.id.web_v);
		ShadowWebView web = shadowOf(view);
		assertEquals(SITE + "help/index/id/38", web.getLastLoadedUrl());
		// The history becomes 38, 39, 40 with 40 current; the nav-left button and the Back key
		// each step back one page, and at the first entry nothing is left, so the next tap closes
		// the screen.
		for (int id = 38; id <= 40; id++) {
			web.pushEntryToHistory(SITE + "help/index/id/" + id);
		}
		click(w, R.id.nav_left_btn);
		assertEquals(SITE + "help/index/id/39", view.getUrl());
		back(w);
		assertEquals(SITE + "help/index/id/38", view.getUrl());
		assertFalse(w.isFinishing());
		click(w, R.id.nav_left_btn);
		assertTrue(w.isFinishing());

		// With no title extra the bar falls back to 详情, and with no history a single Back finishes
		// the screen.
		Intent plain = new Intent();
		plain.putExtra("cur_url", SITE + "news/index/id/1");
		PublicWebDetail d = open(PublicWebDetail.class, plain);
		assertEquals("详情", text(d, R.id.nav_title_tv));
		back(d);
		assertTrue(d.isFinishing());
	}
}
