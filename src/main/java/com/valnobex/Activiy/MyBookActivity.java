/*
 * Screen that hosts the replace-package MyBook fragment under the tag "MyBook". initData then sets
 * the title and a back icon, makes both header checkboxes invisible (they keep their space) and
 * removes the navigation bar.
 */
package com.valnobex.Activiy;

import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.replace.fragment.MyBook;
import com.valnobex.hundredthousandwhys.R;

/**
 * 我的书架 (replace包的书架: 带"购买其他图书"格子)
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
