/*
 * Shows a short Toast; the overloads with a flag or a string resource, and the Fragment one, all
 * end in the Context and String overload.
 */
package com.alletor.app.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * 提示信息。type 为 "error"、"failed"、"success" 或 "info"。
 */
public class ToastFactory {

	public static void toast(Context context, String msg, String type) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, String msg, String type, boolean flag) {
		toast(context, msg, type);
	}

	public static void toast(Context context, int resId, String type, boolean flag) {
		toast(context, context.getString(resId), type);
	}

	public static void toast(Fragment fragment, String msg, String type) {
		// A Fragment with no Activity shows nothing.
		if (fragment.getActivity() != null) {
			toast(fragment.getActivity(), msg, type);
		}
	}
}
