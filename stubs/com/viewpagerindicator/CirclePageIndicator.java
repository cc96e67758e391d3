// Stand-in for the ViewPagerIndicator library's CirclePageIndicator (with this app's OnViewpagePositionChangeListener): only the members this app calls.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 下面的圆点：每页一个，当前页实心；页面切换时通知 OnViewpagePositionChangeListener。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	public interface OnViewpagePositionChangeListener {
		void onChange(int position);
	}

	private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private float gap;

	private ViewPager viewPager;
	private int currentPage;
	private OnViewpagePositionChangeListener positionChangeListener;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	/**
	 * No attributes are read here, so the radius, gap and colours are fixed; the
	 * ViewPagerIndicator library takes them from styled attributes such as radius and fill colour.
	 */
	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		gap = 2 * radius + 4 * density;
		paintStroke.setStyle(Paint.Style.STROKE);
		paintStroke.setColor(0xFFDDDDDD);
		paintStroke.setStrokeWidth(density);
		paintFill.setStyle(Paint.Style.FILL);
		paintFill.setColor(0xFFFFFFFF);
	}

	/** 绑定 pager（可重复绑定同一个换了 adapter 的 pager），并切到 initialPosition */
	public void setViewPager(ViewPager view, int initialPosition) {
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(initialPosition);
		currentPage = initialPosition;
		requestLayout();
		invalidate();
	}

	public void setOnViewpagePositionChangeListener(OnViewpagePositionChangeListener listener) {
		positionChangeListener = listener;
	}

	private int getCount() {
		if (viewPager == null) {
			return 0;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	/**
	 * Does nothing, so the filled dot jumps only when a page is selected; the library moves it
	 * along with the drag unless snapping is set.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (positionChangeListener != null) {
			positionChangeListener.onChange(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		int width = (int) (getPaddingLeft() + getPaddingRight() + (count > 0 ? (count - 1) * gap + 2 * radius : 0) + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + paintStroke.getStrokeWidth() + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float totalWidth = (count - 1) * gap + 2 * radius;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2 + radius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * gap;
			canvas.drawCircle(cx, cy, radius, paintStroke);
		}
		canvas.drawCircle(left + currentPage * gap, cy, radius, paintFill);
	}
}
