/*
 * Shows a ZhongLianFragment under a white, 17sp title whose back button finishes the activity; the
 * third and fourth title-bar buttons and the navigation bar are hidden.
 */
package com.valnobex.Activiy;

import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.ZhongLianFragment;
import com.valnobex.hundredthousandwhys.R;

public class ZhongLianActivity extends CommonActivity
{
	private ZhongLianFragment mZhongLianFragment;
	@Override
	protected void initView() {
		super.initView();
		
		mZhongLianFragment = new ZhongLianFragment();
		setContent(mZhongLianFragment,"mZhongLianFragment");
	}
	@Override
	protected void initData() {
		super.initData();
		
		title.setTextSize(17f);
		title.setTextColor(getResources().getColor(R.color.white));
		setTitleName("中联活动");
		
        setButtonIconGoBack();
	    // CheckBox1 carries the back icon set just above, so its click only closes this screen.
	    CheckBox1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	    CheckBox3.setVisibility(View.GONE);
		CheckBox4.setVisibility(View.GONE);
		
		mNavigation.setVisibility(View.GONE);
	}
}
