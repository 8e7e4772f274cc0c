package com.valnobex.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Side drawer. Its one child is a horizontal LinearLayout holding the menu first and the content
 * second; the menu gets the width less 80dp, the content the full width. It starts closed (menu
 * scrolled out to the left); a drag opens or closes it, settling on the nearer side.
 */
public class SlidingMenu extends HorizontalScrollView {
	private int menuWidth;
	private boolean measured;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Widths are set only once, on the first pass that has a child and a non-zero width. Later
		// size changes keep the first menu width.
		if (!measured && getChildCount() > 0 && MeasureSpec.getSize(widthMeasureSpec) > 0) {
			ViewGroup wrapper = (ViewGroup) getChildAt(0);
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The menu is the full width less 80dp. A 1080px screen at density 3 gives 1080 - 240
			// = 840px.
			menuWidth = width - (int) (80 * getResources().getDisplayMetrics().density);
			wrapper.getChildAt(0).getLayoutParams().width = menuWidth;
			wrapper.getChildAt(1).getLayoutParams().width = width;
			measured = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Each layout change scrolls back by menuWidth, which is the closed state.
			scrollTo(menuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// On release, a scroll past half the menu settles closed, otherwise open. Returning
			// true keeps the scroll view's own fling from running on this event.
			smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
