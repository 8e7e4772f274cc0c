/*
 * Hosts the AuthorizationCode fragment as the page for binding a book authorization card, with a
 * back button and a fixed title. It hides the navigation bar, the third and fourth header buttons,
 * the first button and the tip label.
 */
package com.valnobex.Activiy;

import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.AuthorizationCode;
import com.valnobex.Fragment.FootAddBook;

public class AuthorizationCardActivity extends CommonActivity {
	private AuthorizationCode authorizationCard;
	FootAddBook footAddBook;

	@Override
	protected void initView() {
		super.initView();	
		
		authorizationCard = new AuthorizationCode();
		setContent(authorizationCard,"AuthorizationCardActivity");
		
		setTitleName("图书授权卡绑定");
		setButtonIconGoBack();
		CheckBox3.setVisibility(View.GONE);
		CheckBox4.setVisibility(View.GONE);
		mNavigation.setVisibility(View.GONE);
		Button1.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
	}
	/**
	 * 初始化数据!
	 */	
	@Override
	protected void initData() {
		super.initData();
		// The tip label was hidden in initView, so this text is not visible.
		tipText.setText("4");
	}

}
