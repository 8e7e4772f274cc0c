// Stands in for FlycoTabLayout's com.flyco.tablayout.SlidingTabLayout (not served): a scrolling
// strip with one tab per ViewPager page, titled by the adapter's getPageTitle; tapping a tab
// shows its page, and the selected tab (coloured, underlined) follows the pager.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {
	/**
	 * Fixed colours: the real SlidingTabLayout takes its text and indicator colours from tl_
	 * layout attributes, which this stub ignores, since attrs only reaches the superclass.
	 */
	private static final int SELECT_COLOR = 0xFF1E88E5;
	private static final int UNSELECT_COLOR = 0xFF666666;
	private final LinearLayout mTabsContainer;
	private final Paint mIndicatorPaint = new Paint();
	private final float mDensity;
	private ViewPager mViewPager;
	private int mCurrentTab;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		mDensity = context.getResources().getDisplayMetrics().density;
		mIndicatorPaint.setColor(SELECT_COLOR);
		mTabsContainer = new LinearLayout(context);
		addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager vp) {
		// The real class throws IllegalStateException for a null pager or adapter. This stub has
		// no such check and fails with a NullPointerException instead.
		mViewPager = vp;
		vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the pager's adapter. */
	public void notifyDataSetChanged() {
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int padding = (int) (10 * mDensity);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setTextSize(14);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		select(mViewPager.getCurrentItem());
	}

	private void select(int position) {
		mCurrentTab = position;
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? SELECT_COLOR : UNSELECT_COLOR);
		}
		View tab = mTabsContainer.getChildAt(position);
		if (tab != null) {
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = mTabsContainer.getChildAt(mCurrentTab);
		if (tab != null) {
			canvas.drawRect(tab.getLeft(), getHeight() - 2 * mDensity, tab.getRight(), getHeight(), mIndicatorPaint);
		}
	}
}
