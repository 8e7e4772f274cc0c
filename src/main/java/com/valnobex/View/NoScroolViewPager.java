/*
 * A ViewPager whose swiping can be switched off: while the sliding flag is false, both touch
 * handlers return false, so the pager neither intercepts nor consumes touches.
 */
package com.valnobex.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScroolViewPager extends ViewPager {
	/**
	 * Starts false, so swiping stays off until setSliding(true) is called.
	 */
	private boolean isSliding;

	public NoScroolViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScroolViewPager(Context context) {
		super(context);
	}


	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		if (isSliding) {
			return super.onTouchEvent(arg0);
		} else {
			return false;
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isSliding) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

	public boolean isSliding() {
		return isSliding;
	}

	public void setSliding(boolean isSliding) {
		this.isSliding = isSliding;
	}
}
