/*
 * Base screen for a pull-to-refresh, paged list. initUi, which MyActivity runs before initData,
 * looks up the two views, has the subclass create the adapter and optional header, then
 * configListView binds pull-to-refresh to loadFirst and reaching the list end to loadData(mPage).
 * initData marks the footer as loading and asks for page 1. Subclasses override loadData to send
 * the request and may pass errorListener to it.
 */
package com.alletor.app;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;

import com.alletor.app.widget.LoadingFooter;
import com.alletor.app.widget.PageListView;
import com.alletor.refresh.R;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;

/**
 * 下拉刷新 + 分页列表页面的基类。布局中需要 swipe_v（SwipeRefreshLayout）和 list_v（PageListView）。
 * 列表总有一个头部行（initCurHeadView() 的返回值，没有时为空视图），所以条目位置要减 1。
 * 首次加载和下拉刷新调用 loadFirst()：mPage 置 1 后 loadData(1)；
 * 滑到底部且状态为 Idle 时调用 loadData(mPage)，mPage 由子类在响应中递增。
 */
public abstract class AListActivity extends MyActivity {

	protected PageListView mListView;
	protected SwipeRefreshLayout mSwipeLayout;
	protected BaseAdapter mAdapter;
	/** 下一次请求的页码，从 1 开始 */
	protected int mPage = 1;

	/** 请求失败：停止刷新，不再分页，页码不变 */
	protected Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			mSwipeLayout.setRefreshing(false);
			mListView.setState(LoadingFooter.State.TheEnd);
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void initUi() {
		super.initUi();
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_v);
		mListView = (PageListView) findViewById(R.id.list_v);
		setCurAdapter();
		View headView = initCurHeadView();
		// The header must go in before configListView calls setAdapter, since older ListView
		// versions reject addHeaderView once an adapter is set; the false flag makes the row
		// unselectable.
		mListView.addHeaderView(headView != null ? headView : new View(this), null, false);
		configListView();
	}

	public void configListView() {
		mListView.setAdapter(mAdapter);
		mListView.setOnLoadNextListener(new PageListView.OnLoadNextListener() {
			@Override
			public void onLoadNext() {
				// Reads mPage when the callback fires, so it asks for whatever page the last
				// response advanced it to.
				loadData(mPage);
			}
		});
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadFirst();
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		mListView.setState(LoadingFooter.State.Loading);
		loadFirst();
	}

	/** 从第一页重新加载 */
	public void loadFirst() {
		mPage = 1;
		loadData(mPage);
	}

	/** 请求第 page 页，由子类实现 */
	protected void loadData(int page) {
	}

	/** 子类在此给 mAdapter 赋值 */
	protected abstract void setCurAdapter();

	/** 列表头部视图，默认没有 */
	protected View initCurHeadView() {
		return null;
	}
}
