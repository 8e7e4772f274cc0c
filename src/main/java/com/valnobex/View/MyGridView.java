package com.valnobex.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same as GridViewInScrollView, under the name the home layouts use.
 */
public class MyGridView extends GridViewInScrollView {

	/**
	 * Only the layout constructor; the view is made by inflation.
	 */
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
