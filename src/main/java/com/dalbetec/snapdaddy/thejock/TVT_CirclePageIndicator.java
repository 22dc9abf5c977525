/*
 * Draws one circle per adapter page, centred in the view, with the current page filled white and
 * the rest outlined in grey. setViewPager makes this view the pager's page-change listener. A page
 * selection updates currentPage and redraws, and all three page events are passed on to the
 * listener set through setOnPageChangeListener.
 */
package com.dalbetec.snapdaddy.thejock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of the pager's adapter, the current page's circle filled.
 */
public class TVT_CirclePageIndicator extends View implements TVT_PageIndicator {

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	/**
	 * 4dp in pixels, for example 12px at density 3.
	 */
	private final float radius = 4 * getResources().getDisplayMetrics().density;
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TVT_CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		fillPaint.setColor(Color.WHITE);
		strokePaint.setColor(Color.GRAY);
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		// This takes the pager's listener slot, so other code has to register through
		// setOnPageChangeListener to keep getting page events.
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is four radii: one diameter plus one radius of margin above and below.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (radius * 4));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// Centres are 3 radii apart, so the row spans 3·count−1 radii; with 3 pages, a 4px radius
		// and a 100px width the first centre is (100−32)/2+4 = 38, then 50 and 62.
		float left = (getWidth() - (count * 3 - 1) * radius) / 2 + radius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * 3 * radius, getHeight() / 2f, radius, i == currentPage ? fillPaint : strokePaint);
		}
	}

	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
