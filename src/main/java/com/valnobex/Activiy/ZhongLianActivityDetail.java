/*
 * Passes the "showAddress" string extra from the launching intent into a
 * ZhongLianActivityDetailFragment and shows it. initData then styles the title bar: its back
 * button finishes the activity, and the two right-hand buttons and the navigation bar are hidden.
 */
package com.valnobex.Activiy;

import android.content.Intent;
import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.ZhongLianActivityDetailFragment;
import com.valnobex.hundredthousandwhys.R;

public class ZhongLianActivityDetail extends CommonActivity
{
	private ZhongLianActivityDetailFragment mZhongLianActivityDetailFragment;
	private Intent intent;
	private String showAddress;
	@Override
	protected void initView() {
		super.initView();
		
		intent = getIntent();
		// The address is read in initView because the fragment takes it as a constructor argument;
		// if the extra is absent, null is passed on.
		showAddress = intent.getStringExtra("showAddress");
		mZhongLianActivityDetailFragment = new ZhongLianActivityDetailFragment(showAddress);
		setContent(mZhongLianActivityDetailFragment,"ZhongLianActivityDetailFragment");
	}
	@Override
	protected void initData() {
		super.initData();
		
		title.setTextSize(17f);
		title.setTextColor(getResources().getColor(R.color.textView_textcolor3));
		setTitleName("噢，我知道了！");
        setButtonIconGoBack();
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
