/*
 * Base fragment for a pull-to-refresh, paged list built from a view the subclass inflates.
 * initUi(view) must run before onActivityCreated, which calls initListener, shows the loading
 * footer and loads page 1 through loadFirst. The base loadData turns on the refresh spinner for
 * page 1, while later pages show progress only in the footer.
 */
package com.alletor.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;

import com.alletor.app.widget.LoadingFooter;
import com.alletor.app.widget.PageListView;
import com.alletor.refresh.R;
import com.zm.ahedy.http.Request;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;

/**
 * 下拉刷新 + 分页列表 Fragment 的基类（support Fragment）。子类在 onCreateView 中 inflate 布局后调用
 * initUi(view)，它在该视图中绑定 swipe_v / list_v，设置适配器、一个空的头部行和刷新/分页回调。
 * Activity 创建完成后调用 initListener() 并开始第一页加载。分页规则与 AListActivity 相同。
 */
public abstract class AListFragment extends Fragment {

	protected PageListView mListView;
	protected SwipeRefreshLayout mSwipeLayout;
	protected BaseAdapter mAdapter;
	/** 下一次请求的页码，从 1 开始 */
	protected int mPage = 1;
	/** 最近发出的请求 */
	protected Request<?> getDataResponse;

	/** 请求失败：停止刷新，不再分页，页码不变 */
	protected Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			mSwipeLayout.setRefreshing(false);
			mListView.setState(LoadingFooter.State.TheEnd);
			mAdapter.notifyDataSetChanged();
		}
	};

	public void initUi(View view) {
		mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_v);
		mListView = (PageListView) view.findViewById(R.id.list_v);
		setCurAdapter();
		// Added before setAdapter so the header row exists; the empty, unselectable view still
		// shifts item positions by one.
		mListView.addHeaderView(new View(view.getContext()), null, false);
		mListView.setAdapter(mAdapter);
		mListView.setOnLoadNextListener(new PageListView.OnLoadNextListener() {
			@Override
			public void onLoadNext() {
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Subclass listeners are set up before the first load starts.
		initListener();
		mListView.setState(LoadingFooter.State.Loading);
		loadFirst();
	}

	public void initListener() {
	}

	/** 从第一页重新加载 */
	public void loadFirst() {
		mPage = 1;
		loadData(mPage);
	}

	/** 请求第 page 页；第一页时显示刷新圈。子类先调用 super 再发请求 */
	protected void loadData(int page) {
		// Skipped when the user's pull already started the spinner. For example, the initial
		// loadFirst calls loadData(1) while not refreshing, so the spinner is turned on, whereas
		// loadData(2) from the footer leaves it off.
		if (!mSwipeLayout.isRefreshing() && 1 == page) {
			mSwipeLayout.setRefreshing(true);
		}
	}

	/** 子类在此给 mAdapter 赋值 */
	protected abstract void setCurAdapter();
}
