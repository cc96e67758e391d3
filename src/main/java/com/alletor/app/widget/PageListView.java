/*
 * Paging ListView whose own non-selectable LoadingFooter row drives loading: once scrolling shows
 * the end of the list while data rows exist, it sets the footer to Loading and calls the listener.
 * The caller must set the state back to Idle before another page can be requested.
 */
package com.alletor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 带 LoadingFooter 底部行的分页列表。底部行出现在屏幕上且状态为 Idle 时，
 * 状态改为 Loading 并回调 OnLoadNextListener 加载下一页。
 */
public class PageListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadNextListener {
		void onLoadNext();
	}

	private LoadingFooter mFooter;
	private OnLoadNextListener mLoadNextListener;

	public PageListView(Context context) {
		super(context);
		init();
	}

	public PageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mFooter = new LoadingFooter(getContext());
		addFooterView(mFooter, null, false);
		setOnScrollListener(this);
	}

	public void setState(LoadingFooter.State state) {
		mFooter.setState(state);
	}

	public LoadingFooter.State getState() {
		return mFooter.getState();
	}

	public void setOnLoadNextListener(OnLoadNextListener listener) {
		mLoadNextListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 有数据行，且最后一行（底部行）可见
		if (mFooter.getState() == LoadingFooter.State.Idle && mLoadNextListener != null
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Loading is set before the callback so later onScroll calls skip this branch. For
			// example, 20 rows plus the footer give totalItemCount 21, and first 12 with 9 visible
			// reaches 21, so the listener fires once.
			mFooter.setState(LoadingFooter.State.Loading);
			mLoadNextListener.onLoadNext();
		}
	}
}
