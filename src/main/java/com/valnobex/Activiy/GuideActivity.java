/*
 * Guide screen that hides the title bar, navigation bar and status bar and shows GuideFragment as
 * the whole content.
 */
package com.valnobex.Activiy;

import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.GuideFragment;

/**
 * 引导页
 * 
 * 
 */
public class GuideActivity extends CommonActivity {

	@Override
	protected void initView() {
		super.initView();
		mtitleBar.setVisibility(View.GONE);
		mNavigation.setVisibility(View.GONE);
		StatusBar.setVisibility(View.GONE);
		GuideFragment mGuideFragment = new GuideFragment();
		setContent(mGuideFragment,"GuideFragment");
	}

	@Override
	protected void initData() {
		super.initData();
	}

}
