package com.alletor.refresh;

import org.junit.Test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alletor.app.BaseApp;

/**
 * The README's start command: the stand-in backend, then the launcher MyMain under Robolectric,
 * printing what its first screen shows. Not part of the test suite (run it with -Dtest=StartApp).
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		boolean firstRun = BaseApp.mApp.kv.getBoolean("three_version_guide", true);
		MyMain main = open(MyMain.class, null);
		if (firstRun) {
			System.out.println("First run: MyMain opened " + nextStarted().getComponent().getClassName());
		}
		long end = System.currentTimeMillis() + 3000;
		waitUntil(() -> System.currentTimeMillis() > end);
		System.out.println("MyMain shows:");
		print(main.getWindow().getDecorView());
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
