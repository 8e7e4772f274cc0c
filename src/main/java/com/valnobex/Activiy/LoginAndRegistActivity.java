/*
 * Login screen hosting LoginAndRegistFragment. The fragment receives the right button, the title
 * view, both back checkboxes and the launch 'type' extra, so it can change the title bar itself.
 * initData starts the screen in login mode with a '注册' button.
 */
package com.valnobex.Activiy;

import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.LoginAndRegistFragment;
import com.valnobex.hundredthousandwhys.R;

/**
 * 登入
 * 
 * 
 */
public class LoginAndRegistActivity extends CommonActivity {
	private LoginAndRegistFragment mLoginAndRegistFragment;



	@Override
	protected void initView() {
		super.initView();
		// A missing 'type' extra reaches the fragment as -1.
		int type = getIntent().getIntExtra("type", -1);
		mLoginAndRegistFragment=new LoginAndRegistFragment(Button1,title,CheckBox1,mCheckBox,type);
		setContent(mLoginAndRegistFragment,"LoginAndRegistFragment");
	}

	@Override
	protected void initData() {
		super.initData();
		tv_title.setVisibility(View.INVISIBLE);
		Button1.setVisibility(View.VISIBLE);
		title.setText("登录");
		Button1.setText("注册");
		Button1.setTextColor(getResources().getColor(R.color.Indicator_orange));
		setButtonIcon(mCheckBox, R.drawable.iv_back_title);
		setButtonIcon(CheckBox1, R.drawable.iv_back_title);
		// Only CheckBox1 finishes the activity here; mCheckBox only gets its icon.
		CheckBox1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		CheckBox3.setVisibility(View.INVISIBLE);
		CheckBox4.setVisibility(View.INVISIBLE);
		mNavigation.setVisibility(View.GONE);
	}

}
