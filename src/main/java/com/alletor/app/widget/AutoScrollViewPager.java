/*
 * ViewPager that advances one page every mInterval milliseconds through a self-rescheduling task
 * on a main-thread Handler, running from startAutoScroll until stopAutoScroll.
 */
package com.alletor.app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 每隔 interval 毫秒自动翻到下一页的 ViewPager，最后一页之后回到第一页。
 */
public class AutoScrollViewPager extends ViewPager {

	private int mInterval = 3000;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 0) {
				// Wraps around: with 3 pages, page 2 goes to (2+1)%3 = 0. With no adapter or no
				// pages the step is skipped, but the task keeps rescheduling.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			// Rescheduled on every run, so scrolling continues until stopAutoScroll removes it; a
			// changed interval applies from the next schedule.
			mHandler.postDelayed(this, mInterval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(int interval) {
		mInterval = interval;
	}

	public void startAutoScroll() {
		// Removing first keeps repeated starts from stacking several loops.
		mHandler.removeCallbacks(mScrollTask);
		mHandler.postDelayed(mScrollTask, mInterval);
	}

	public void stopAutoScroll() {
		mHandler.removeCallbacks(mScrollTask);
	}
}
