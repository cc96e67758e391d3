package com.alletor.refresh;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alletor.app.BaseApp;
import com.alletor.app.widget.PageListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Shared set-up of the app tests: the stand-in backend, and waiting for the app's own requests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startBackend() throws Exception {
		standin.Backend.start();
	}

	/** Runs the main looper until the condition holds (the app's requests answer on other threads). */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		} else {
			intent.setClass(RuntimeEnvironment.getApplication(), cls);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the next screen the app starts and checks that it is cls. */
	protected static Intent started(Class<?> cls) {
		Intent[] i = new Intent[1];
		waitUntil(() -> (i[0] = nextStarted()) != null);
		assertEquals(cls.getName(), i[0].getComponent().getClassName());
		return i[0];
	}

	/** Opens the next screen the app starts, which must be cls. */
	protected static <T extends Activity> T next(Class<T> cls) {
		return open(cls, started(cls));
	}

	protected static PageListView list(Activity a) {
		return (PageListView) a.findViewById(R.id.list_v);
	}

	/** The data rows of a screen's list (header and footer rows left out), -1 while it has none. */
	protected static int rows(Activity a) {
		PageListView l = list(a);
		return l == null ? -1 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** Sends a backend action as the app does (Base64 form values) and returns the JSON answer. */
	protected static JsonObject post(String action, String... kv) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2) {
				String v = Base64.getEncoder().encodeToString(kv[i + 1].getBytes(StandardCharsets.UTF_8));
				body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(v, "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://m.carwash.example/Admin/Mapi/" + action).openConnection();
			c.setDoOutput(true);
			try (OutputStream o = c.getOutputStream()) {
				o.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** A new member registered through the backend's own actions (鲁B12345, password 123456), logged in, guide seen. */
	protected static String newMember() {
		String m = "139" + String.format("%08d", new Random().nextInt(100000000));
		post("get_note_verify_code", "account_mobile", m);
		JsonObject r = post("account_register", "account_mobile", m, "verify_code", standin.Backend.lastCode(m), "account_pwd1",
				"123456", "account_pwd2", "123456", "type", "1", "autonum", "鲁B12345", "name", "测试", "email", "");
		assertEquals(r.toString(), 100, r.get("code").getAsInt());
		loggedInAs(m, "123456");
		BaseApp.mApp.kv.put("three_version_guide", false);
		BaseApp.mApp.kv.commit();
		return m;
	}

	/** The next screen the app started, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void toastClear() {
		ShadowToast.reset();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Logs in as the app defines it: the login stored in kv (what LoginActivity stores). */
	protected static void loggedInAs(String mobile, String password) {
		BaseApp.mApp.kv.put("username", mobile);
		BaseApp.mApp.kv.put("password", password);
		BaseApp.mApp.kv.commit();
	}
}
