/*
 * Base activity that turns setContentView(int) into a fixed setup chain and registers each
 * instance with BaseApp's activity registry for its whole life. @ViewInject fields are filled by
 * reflection over this class and its subclasses, and a click name on the annotation binds the view
 * to a method taking a View. Subclasses fill in the empty hooks. Only the int overload of
 * setContentView starts the chain.
 */
package com.alletor.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alletor.refresh.R;
import com.zm.ahedy.annotation.view.ViewInject;
import com.zm.ahedy.http.Request;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 所有页面的基类。子类在 onCreate 中 setContentView(layout) 之后，依次执行：
 * doBeforSetUI、@ViewInject 注入、导航栏绑定、doGetBundleData、initUi、initListener、initData。
 * 每个实例在 onCreate 时按 TAG 登记，onDestroy 时注销，供 BaseApp.exitActivity(tag) 关闭。
 */
public class MyActivity extends FragmentActivity {

	/** 没有自己 TAG 的子类使用的日志标签 */
	protected String TAG = getClass().getSimpleName();

	protected TextView navTitleTv;
	protected View navLeftBtn;

	/** 当前页面最近发出的请求 */
	protected Request<?> getDataResponse;

	private String mRegisterTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tag is read once and kept, so onDestroy removes the activity under the same key it
		// was added with.
		mRegisterTag = registerTag();
		BaseApp.appManager.putActivity(mRegisterTag, this);
	}

	@Override
	protected void onDestroy() {
		BaseApp.appManager.removeActivity(mRegisterTag, this);
		super.onDestroy();
	}

	/** 子类公开的静态 TAG，没有则用类名 */
	private String registerTag() {
		try {
			// getField sees only public fields, including inherited ones, so the protected TAG
			// above never matches. A public instance field makes get(null) throw, which is caught
			// and falls back to the class name.
			Object tag = getClass().getField("TAG").get(null);
			if (tag != null) {
				return tag.toString();
			}
		} catch (Exception e) {
		}
		return getClass().getSimpleName();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// doBeforSetUI runs before injection and nav binding; doGetBundleData runs before initUi,
		// so fields set from extras are ready when initUi and initData read them.
		doBeforSetUI();
		injectViews();
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		navLeftBtn = findViewById(R.id.nav_left_btn);
		if (navLeftBtn != null) {
			navLeftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftBtnClick(v);
				}
			});
		}
		doGetBundleData();
		initUi();
		initListener();
		initData();
	}

	private void injectViews() {
		// Walks from the runtime class up to MyActivity itself and stops at FragmentActivity, so
		// fields declared in FragmentActivity and its superclasses are never injected.
		for (Class<?> c = getClass(); c != null && MyActivity.class.isAssignableFrom(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = findViewById(inject.id());
				try {
					field.setAccessible(true);
					// A missing id still assigns null to the field, and no click listener is
					// attached.
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (view != null && inject.click().length() > 0) {
					// Looked up when the view is injected, so a misspelled method name fails
					// inside setContentView rather than on the first click.
					final Method method = findClickMethod(inject.click());
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								method.invoke(MyActivity.this, v);
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		}
	}

	private Method findClickMethod(String name) {
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			try {
				// Only methods declared with exactly one View parameter match; the search climbs
				// every superclass up to Object.
				Method m = c.getDeclaredMethod(name, View.class);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
			}
		}
		throw new RuntimeException("no method " + name + "(View) in " + getClass().getName());
	}

	public void doBeforSetUI() {
	}

	public void doGetBundleData() {
	}

	public void initUi() {
	}

	public void initListener() {
	}

	public void initData() {
	}

	/** @ViewInject(click="btnClick") 的点击回调 */
	public void btnClick(View v) {
	}

	/** 导航栏左侧按钮（返回） */
	protected void leftBtnClick(View v) {
		finish();
	}
}
