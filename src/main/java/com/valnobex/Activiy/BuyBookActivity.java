/*
 * Order screen that takes the catalog ids handed over by the previous screen and shows them in
 * BuyBookFragment, which also gets the title bar's right button. initView builds the fragment, and
 * initData sets the title and a back button that finishes, then hides the other title and
 * navigation controls.
 */
package com.valnobex.Activiy;

import android.content.Intent;
import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.BuyBookFragment;
import com.valnobex.hundredthousandwhys.R;

import java.util.ArrayList;

public class BuyBookActivity extends CommonActivity {
	private BuyBookFragment mBuyBookFragment;
	private Intent intent;
	private ArrayList<String> catalogIdList;
	@Override
	protected void initView() {
		super.initView();
		//这里从上页拿数据，设置订单购买
		intent = getIntent();
		// getStringArrayListExtra gives null when the extra is absent, and that null is passed to
		// the fragment as is.
		catalogIdList = intent.getStringArrayListExtra("catalogIdList");
		mBuyBookFragment = new BuyBookFragment(Button1,catalogIdList);
		setContent(mBuyBookFragment, "mBuyBookFragment");
	}

	@Override
	protected void initData() {
		super.initData();
		setTitleName("订单");
		setButtonIcon(CheckBox1, R.drawable.iv_back_title);
		CheckBox1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		CheckBox3.setVisibility(View.GONE);
		CheckBox4.setVisibility(View.GONE);
		Button1.setTextColor(getResources().getColor(R.color.textView_textcolor5));
		Button1.setVisibility(View.VISIBLE);
		mNavigation.setVisibility(View.GONE);

	}

}
