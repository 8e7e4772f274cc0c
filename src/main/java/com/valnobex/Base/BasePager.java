/*
 * Abstract page that inflates base_pager into a FrameLayout root in its constructor; subclasses
 * fill it in initData, which the constructor does not call.
 */
package com.valnobex.Base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.valnobex.hundredthousandwhys.R;

public abstract class BasePager {
	public Activity activity;
	public FrameLayout rootView;
	public BasePager(Activity activity){
		this.activity = activity;
		initView();
	}
	private View initView(){
		rootView =  (FrameLayout) View.inflate(activity, R.layout.base_pager, null);
		return rootView;
	}
	public abstract void initData();
}
