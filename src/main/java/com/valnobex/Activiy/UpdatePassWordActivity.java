/*
 * Hosts the UpdatePassWord fragment under the tag "UpdatePassWord", sets the title, makes the
 * first header button finish the screen and hides the other header controls.
 */
package com.valnobex.Activiy;

import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.UpdatePassWord;
import com.valnobex.hundredthousandwhys.R;

/**
 * 修改密码
 * 
 */
public class UpdatePassWordActivity extends CommonActivity {

	@Override
	protected void initView() {
		super.initView();
		UpdatePassWord up = new UpdatePassWord();
		setContent(up, "UpdatePassWord");
	}
	
	@Override
	protected void initData() {
		super.initData();
		title.setText("找回密码");
		setButtonIcon(CheckBox1, R.drawable.iv_back_title);
		CheckBox1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// INVISIBLE keeps these buttons' space in the header, unlike GONE used for the navigation
		// bar.
		CheckBox3.setVisibility(View.INVISIBLE);
		CheckBox4.setVisibility(View.INVISIBLE);
		mNavigation.setVisibility(View.GONE);
	}
	
	
	

}
