/*
 * Displays the registration protocol in a ZhongLianActivityDetailFragment built with
 * REGIST_PROTOCAL, titled "注册协议", with a back button that finishes the activity. Unused title
 * controls are made INVISIBLE, which keeps their layout space, while the navigation bar is GONE.
 */
package com.valnobex.Activiy;

import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.ZhongLianActivityDetailFragment;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.R;

public class RegistProtocolActivity extends CommonActivity {
	private ZhongLianActivityDetailFragment mRegistProtocolFragment;

	@Override
	protected void initView() {
		super.initView();
		mRegistProtocolFragment = new ZhongLianActivityDetailFragment(MyConstances.REGIST_PROTOCAL);
		setContent(mRegistProtocolFragment, "RegistProtocolFragment");
	}

	@Override
	protected void initData() {
		super.initData();
		tv_title.setVisibility(View.INVISIBLE);
		Button1.setVisibility(View.INVISIBLE);
		title.setText("注册协议");
		// Both mCheckBox and CheckBox1 get the left arrow, but only CheckBox1 gets a click
		// listener here.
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
