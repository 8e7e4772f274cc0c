/*
 * Shows a NewOrderFragment as the screen content under a title bar whose back icon finishes the
 * activity. The fragment reloads its data whenever an "ACTION_PAY_SUCCESS" broadcast arrives. The
 * receiver uses the fragment that initView creates.
 */
package com.valnobex.Activiy;

import android.content.Intent;
import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.NewOrderFragment;
import com.valnobex.hundredthousandwhys.R;

/**
 * 我的订单
 */
public class NewOrderActivity extends CommonActivity
{

	private NewOrderFragment mNewOrderFragment;

	@Override
	protected void initView()
	{
		super.initView();

		// The fragment is handed the title-bar Button1, which initData later makes visible with
		// white text.
		mNewOrderFragment = new NewOrderFragment(Button1);
		setContent(mNewOrderFragment, "mNewOrderFragment");
	}

	@Override
	protected void initData()
	{
		super.initData();
		
		setTitleName("我的订单");
		setButtonIcon(CheckBox1, R.drawable.iv_back_title);
		CheckBox1.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				finish();				
			}
		});
		
		CheckBox3.setVisibility(View.GONE);
		CheckBox4.setVisibility(View.GONE);
		Button1.setTextColor(getResources().getColor(R.color.white));
		Button1.setVisibility(View.VISIBLE);
		mNavigation.setVisibility(View.GONE);
	}

	@Override
	protected void WhenBroadCastReceived(Intent intent)
	{
		super.WhenBroadCastReceived(intent);
		String action = intent.getAction();

		if ("ACTION_PAY_SUCCESS".equals(action)) 
		{
			// Only a successful-payment broadcast reloads the fragment's base data; other actions
			// go only to the superclass handler.
			mNewOrderFragment.initMyBaseData();
		}
	}

}
