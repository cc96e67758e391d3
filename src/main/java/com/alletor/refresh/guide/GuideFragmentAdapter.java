/*
 * Pager adapter for the guide. The page count comes from WORDS, and each page is a PageFragment
 * that reads its position from the "index" argument and builds a centered label from the matching
 * word and color.
 */
package com.alletor.refresh.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * GuideActivity 的引导页：几页占位页，每页一块底色和一个词。
 */
public class GuideFragmentAdapter extends FragmentPagerAdapter {

	private static final String[] WORDS = { "洗车", "加油", "加气" };
	/**
	 * Parallel to WORDS by position; it must have at least as many entries, because PageFragment
	 * indexes both arrays with the same position.
	 */
	private static final int[] COLORS = { 0xff3d8fd6, 0xffef8a2e, 0xff45a55a };

	public GuideFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new PageFragment();
		Bundle args = new Bundle();
		// Passed as an argument rather than a field, since the framework recreates fragments
		// through the no-arg constructor and keeps their arguments.
		args.putInt("index", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return WORDS.length;
	}

	public static class PageFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			int index = getArguments().getInt("index");
			TextView view = new TextView(getActivity());
			view.setBackgroundColor(COLORS[index]);
			view.setGravity(Gravity.CENTER);
			view.setTextColor(Color.WHITE);
			view.setTextSize(32);
			view.setText(WORDS[index]);
			return view;
		}
	}
}
