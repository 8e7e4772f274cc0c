package com.valnobex.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same as ListViewInScrollView, under the name the order layouts use.
 */
public class MyListView extends ListViewInScrollView {

	/**
	 * Only the layout constructor; the view is made by inflation.
	 */
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
