/*
 * Forwards every scroll position change to one optional listener after the ScrollView has handled
 * it.
 */
package com.valnobex.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.valnobex.Interface.OnTheScrollChanged;

/**
 * ScrollView that reports each scroll change to an OnTheScrollChanged listener.
 */
public class HomeScrollView extends ScrollView {
	/**
	 * Null until set; a later call replaces the previous listener.
	 */
	private OnTheScrollChanged onTheScrollChanged;

	public HomeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTheScrollChanged(OnTheScrollChanged onTheScrollChanged) {
		this.onTheScrollChanged = onTheScrollChanged;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Calls super first so the listener sees the already scrolled state.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onTheScrollChanged != null) {
			onTheScrollChanged.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
