/*
 * Payment screen that reads the order code, amount and private key from the launching Intent and
 * passes them to an OrderFragment, which becomes the content. The back button finishes the
 * activity and broadcasts "ACTION_USER_BACK_FREV_ACTIVITY" so that other receivers learn the user
 * left this screen.
 */
package com.valnobex.Activiy;

import android.content.Intent;
import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Bean.ClassBean;
import com.valnobex.Fragment.OrderFragment;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.hundredthousandwhys.R;

import java.util.ArrayList;

public class OrderActivity extends CommonActivity implements View.OnClickListener {
	private OrderFragment mOrderFragment;
	private ArrayList<ClassBean> mClassBeanList;
	private String orderCode, amount,privateKey;
	private Intent intent;

	@Override
	protected void initView() {
		super.initView();
		
		intent = getIntent();
		// A missing extra comes back as null and is passed to the fragment unchanged.
		orderCode =intent.getStringExtra("orderCode");
		amount = intent.getStringExtra("amount");
		privateKey = intent.getStringExtra("privateKey");
		mOrderFragment = new OrderFragment(orderCode,amount,privateKey);
		setContent(mOrderFragment, "OrderFragment");
	}

	@Override
	protected void initData() {
		super.initData();

		mNavigation.setVisibility(View.GONE);

		setTitleName("支付");
		setButtonIcon(CheckBox1, R.drawable.to_left);

		CheckBox1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// finish() only schedules teardown, so the broadcast on the next line is still
				// sent.
				finish();
				BroadcastUtil.sendMyMassage(activity,
						"ACTION_USER_BACK_FREV_ACTIVITY");
			}
		});

		CheckBox3.setVisibility(View.GONE);
		CheckBox4.setVisibility(View.GONE);
	}
}
