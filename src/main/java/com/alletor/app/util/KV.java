/*
 * Wraps the private "kv" preferences file; writes collect in one lazily created editor, which
 * commit writes out and then drops.
 */
package com.alletor.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键值存储（SharedPreferences "kv"）。put/clear 先记入编辑器，commit() 后才写入。
 */
public class KV {

	public static final String NAME = "kv";

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public KV(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	private SharedPreferences.Editor edit() {
		// Reused until commit, so puts from different callers of a shared KV are written together.
		if (editor == null) {
			editor = sp.edit();
		}
		return editor;
	}

	public String getString(String key, String def) {
		return sp.getString(key, def);
	}

	public boolean getBoolean(String key, boolean def) {
		return sp.getBoolean(key, def);
	}

	public KV put(String key, String value) {
		edit().putString(key, value);
		return this;
	}

	public KV put(String key, boolean value) {
		edit().putBoolean(key, value);
		return this;
	}

	public KV clear() {
		// On commit, Android applies clear before any puts in the same editor, whatever order they
		// were called in.
		edit().clear();
		return this;
	}

	public boolean commit() {
		// Nothing pending counts as success.
		if (editor == null) {
			return true;
		}
		boolean ok = editor.commit();
		// Dropped so the next put starts a fresh editor; commit writes synchronously and returns
		// its result.
		editor = null;
		return ok;
	}
}
