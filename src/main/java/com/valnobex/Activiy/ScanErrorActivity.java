/*
 * Shows a ScanErrorFragment under a title bar reading "扫描结果" with a back button that finishes the
 * activity. Unused title controls are hidden but keep their space, and the navigation bar is
 * removed.
 */
package com.valnobex.Activiy;

import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.ScanErrorFragment;
import com.valnobex.hundredthousandwhys.R;

public class ScanErrorActivity extends CommonActivity {
	private ScanErrorFragment mScanErrorFragment;

	@Override
	protected void initView() {
		super.initView();
		mScanErrorFragment = new ScanErrorFragment();
		setContent(mScanErrorFragment,"mScanErrorFragment");
	}

	@Override
	protected void initData() {
		super.initData();
		tv_title.setVisibility(View.INVISIBLE);
		Button1.setVisibility(View.INVISIBLE);
		title.setText("扫描结果");
		setButtonIcon(mCheckBox, R.drawable.to_left);
		setButtonIcon(CheckBox1, R.drawable.to_left);
		CheckBox1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		CheckBox3.setVisibility(View.INVISIBLE);
		CheckBox4.setVisibility(View.INVISIBLE);
		mNavigation.setVisibility(View.GONE);
		
	}
}
