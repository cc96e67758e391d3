/*
 * Footer text view whose message follows its State; the constructor sets Idle, so getState never
 * returns null.
 */
package com.alletor.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 列表底部的加载状态行。Idle：可以加载下一页；Loading：加载中；TheEnd：没有更多了。
 */
public class LoadingFooter extends TextView {

	public enum State {
		Idle, Loading, TheEnd
	}

	private State mState;

	public LoadingFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// 12dp in pixels above and below, for example 18 at density 1.5.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(0, pad, 0, pad);
		setState(State.Idle);
	}

	public State getState() {
		return mState;
	}

	public void setState(State state) {
		mState = state;
		switch (state) {
		case Loading:
			setText("加载中...");
			break;
		case TheEnd:
			setText("已经到底了");
			break;
		default:
			setText("");
			break;
		}
	}
}
