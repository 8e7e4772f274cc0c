package com.valnobex.Activiy;

import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.MyBook;
import com.valnobex.hundredthousandwhys.R;

/**
 * 我的书架
 */
public class MyBookActivity extends CommonActivity {

	@Override
	protected void initView() {
		super.initView();
		setContent(new MyBook(), "MyBook");
	}

	@Override
	protected void initData() {
		super.initData();
		title.setText("我的书架");
		setButtonIconGoBack();
		CheckBox3.setVisibility(View.INVISIBLE);
		CheckBox4.setVisibility(View.INVISIBLE);
		mNavigation.setVisibility(View.GONE);
	}
}
