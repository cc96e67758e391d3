/*
 * Shows or hides the soft keyboard for a view.
 */
package com.alletor.app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewUtils {

	/** 显示或隐藏软键盘 */
	public static void setKeyboardVisible(View v, boolean visible) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (visible) {
			// Focus comes first, since showSoftInput acts only on the focused view.
			v.requestFocus();
			imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
		} else {
			// Uses the view's window token, so v need not have focus.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
