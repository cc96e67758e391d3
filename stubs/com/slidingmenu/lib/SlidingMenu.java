// Stand-in for the SlidingMenu library: only the members this app calls.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单在内容后面（隐藏），toggle() 时显示菜单并把内容右移，再次 toggle() 收回。
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;

	public static final int TOUCHMODE_FULLSCREEN = 1;

	public static final int SLIDING_CONTENT = 1;

	/**
	 * Mode, touch mode, shadow and fade degree are only stored and never used here, so no shadow
	 * is drawn, nothing fades and no swipe opens the menu; the SlidingMenu library honours all of
	 * them.
	 */
	private int mode;
	private int touchModeAbove;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private int behindOffset;
	private float fadeDegree;

	private View content;
	private View menu;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		setShadowWidth(getResources().getDimensionPixelSize(resId));
	}

	public void setShadowWidth(int pixels) {
		this.shadowWidth = pixels;
	}

	public void setShadowDrawable(int resId) {
		this.shadowDrawable = getResources().getDrawable(resId);
	}

	public void setBehindOffsetRes(int resId) {
		this.behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float degree) {
		this.fadeDegree = degree;
	}

	/**
	 * 把 activity 的内容（android.R.id.content 的第一个子 view）移入本 view，再把本 view 放到 android.R.id.content 中。
	 * 须在 setContentView 之后调用。
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = contentParent.getChildAt(0);
		contentParent.removeView(content);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentParent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 菜单放在内容后面，初始隐藏；宽度为整屏减去 behindOffset */
	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.rightMargin = behindOffset;
		addView(menu, 0, lp);
		showMenu(false);
	}

	/** 菜单显示时收回，隐藏时显示 */
	public void toggle() {
		showMenu(!menuShowing);
	}

	/**
	 * Moves the content at once, where the library animates the slide.
	 */
	private void showMenu(boolean show) {
		menuShowing = show;
		if (menu != null) {
			menu.setVisibility(show ? View.VISIBLE : View.GONE);
		}
		if (content != null) {
			content.setTranslationX(show ? Math.max(getWidth() - behindOffset, 0) : 0);
		}
	}
}
