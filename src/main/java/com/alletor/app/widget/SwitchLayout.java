/*
 * Horizontal pager that sizes every child to the container and lays them side by side, so page i
 * starts at scrollX i × width. Drags move the content directly. On release, snapToScreen picks a
 * page and starts a Scroller, which computeScroll advances frame by frame. mCurScreen is the page
 * shown when no animation runs, and onLayout restores that position.
 */
package com.alletor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页容器：每个子视图占满一屏，手指左右滑动翻一页，snapToScreen 跳到指定页，
 * 翻页后通过 OnViewChangeListener 报告当前页。
 */
public class SwitchLayout extends ViewGroup {

	public interface OnViewChangeListener {
		void onViewChange(int screen);
	}

	private Scroller mScroller;
	private int mTouchSlop;
	private int mCurScreen;
	private float mDownX;
	private float mLastX;
	private OnViewChangeListener mListener;

	public SwitchLayout(Context context) {
		super(context);
		init(context);
	}

	public SwitchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnViewChangeListener(OnViewChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Only re-aligns when no animation is running, so a layout pass mid-scroll doesn't cut the
		// snap short.
		if (mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	public void snapToScreen(int whichScreen) {
		// Clamps to the existing pages; with no children the range collapses to 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// Duration equals the distance in ms: from page 1 to 2 at width 720, delta is 720 and the
		// scroll takes 720 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		mCurScreen = whichScreen;
		invalidate();
		// The listener hears the target page at the start of the animation, also when it is the
		// same page.
		if (mListener != null) {
			mListener.onViewChange(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Start points are recorded here too, because when a child took the ACTION_DOWN, this
			// layout's onTouchEvent only sees the gesture from the intercepted move on.
			mDownX = ev.getX();
			mLastX = mDownX;
			break;
		case MotionEvent.ACTION_MOVE:
			return Math.abs(ev.getX() - mDownX) > mTouchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mDownX = x;
			mLastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (mLastX - x), 0);
			mLastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Past the slop, a drag right goes back a page and a drag left goes forward. With slop
			// 16, down at 300 and up at 250 give 50, so the next page is chosen; smaller drags
			// snap back.
			if (x - mDownX > mTouchSlop) {
				snapToScreen(mCurScreen - 1);
			} else if (mDownX - x > mTouchSlop) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToScreen(mCurScreen);
			}
			break;
		}
		return true;
	}
}
