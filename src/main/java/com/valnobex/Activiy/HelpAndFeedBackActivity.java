/*
 * Feedback screen showing the HelpAndFeedBack fragment under the title '意见反馈', with a back control
 * that finishes the activity and the other title and navigation controls hidden.
 */
package com.valnobex.Activiy;

import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.HelpAndFeedBack;
import com.valnobex.hundredthousandwhys.R;

/**
 * 帮助与反馈界面
 * 
 * 
 */
public class HelpAndFeedBackActivity extends CommonActivity {

	private HelpAndFeedBack mHelpAndFeedBack;

	@Override
	protected void initView() {
		super.initView();
		mHelpAndFeedBack = new HelpAndFeedBack();
		setContent(mHelpAndFeedBack, "HelpAndFeedBack");
	}

	@Override
	protected void initData() {
		super.initData();
		// Only title carries the heading; tv_title is hidden.
		tv_title.setVisibility(View.INVISIBLE);
		title.setText("意见反馈");
		setButtonIcon(CheckBox1, R.drawable.iv_back_title);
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
