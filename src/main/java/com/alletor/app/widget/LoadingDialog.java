/*
 * Dialog whose content is built in code: a spinning ProgressBar followed by a text label, with a
 * default loading message that setLoadText replaces.
 */
package com.alletor.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 转圈 + 文字的等待对话框。
 */
public class LoadingDialog extends Dialog {

	private TextView mTextView;

	public LoadingDialog(Context context) {
		super(context);
		// Must come before setContentView, since window features can't be requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16dp converted to pixels, for example 32 at density 2.0.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		mTextView = new TextView(context);
		mTextView.setPadding(pad, 0, 0, 0);
		mTextView.setText("加载中...");
		layout.addView(mTextView);
		setContentView(layout);
	}

	public void setLoadText(String text) {
		mTextView.setText(text);
	}
}
