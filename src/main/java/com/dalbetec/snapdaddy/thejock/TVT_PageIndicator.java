package com.dalbetec.snapdaddy.thejock;

import android.support.v4.view.ViewPager;

/**
 * A view that shows which page of a ViewPager is current.
 */
public interface TVT_PageIndicator extends ViewPager.OnPageChangeListener {

	// the indicator becomes the pager's page-change listener
	void setViewPager(ViewPager view);

	// events the indicator receives are handed on to this listener
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
