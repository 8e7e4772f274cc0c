package com.valnobex.replace.presenter;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose every scroll takes mDuration ms, whatever duration the caller asks for (slows the
 * banner ViewPager's page changes).
 */
public class FixedSpeedScroller extends Scroller {
	/**
	 * Every scroll takes 250 ms until setmDuration changes this.
	 */
	private int mDuration = 250;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setmDuration(int mDuration) {
		this.mDuration = mDuration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	/**
	 * The duration the caller asks for is dropped. mDuration is read when each scroll starts, so a
	 * change applies from the next scroll.
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
