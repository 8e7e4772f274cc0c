package com.valnobex.Activiy;

import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.ZhongLianActivityDetailFragment;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.R;

/**
 * 版权声明
 * 
 * 
 */
public class CopyRightStatementActivity extends CommonActivity {

	private ZhongLianActivityDetailFragment mCopyRightStatementFragment;

	@Override
	protected void initView() {
		super.initView();
		mCopyRightStatementFragment = new ZhongLianActivityDetailFragment(MyConstances.COPYRIGHT_STATEMENT);
		setContent(mCopyRightStatementFragment, "CopyRightStatementFragment");
	}

	@Override
	protected void initData() {
		super.initData();
		tv_title.setVisibility(View.INVISIBLE);
		Button1.setVisibility(View.INVISIBLE);
		title.setText("版权声明");
		// Both checkboxes get the back icon, but only CheckBox1 gets a click listener here.
		setButtonIcon(mCheckBox, R.drawable.iv_back_title);
		setButtonIcon(CheckBox1, R.drawable.iv_back_title);
		CheckBox1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                finish();

			}
		});
		// INVISIBLE rather than GONE keeps the layout space of these buttons.
		CheckBox3.setVisibility(View.INVISIBLE);
		CheckBox4.setVisibility(View.INVISIBLE);
		mNavigation.setVisibility(View.GONE);
	}

}
