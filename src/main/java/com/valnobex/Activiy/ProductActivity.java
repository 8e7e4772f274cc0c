/*
 * Shows a Product fragment under a title bar that has only a back button, and closes when the
 * first title button is clicked. Action 801 from the fragment clears the product-news flag and
 * broadcasts a red-tip refresh. The first window focus is passed on to the fragment.
 */
package com.valnobex.Activiy;

import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.Product;
import com.valnobex.Interface.AppData;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.hundredthousandwhys.R;

public class ProductActivity extends CommonActivity {
	private Product mProduct;

	@Override
	protected void initView() {
		super.initView();
		
		// An existing fragment is reused if initView runs again on the same instance.
		if(mProduct==null){
			mProduct = new Product();
		}
		
		setContent(mProduct,"ProductActivity");
		
		setTitleName("中联产品");
		setButtonIconGoBack();
		CheckBox3.setVisibility(View.GONE);
		CheckBox4.setVisibility(View.GONE);
		mNavigation.setVisibility(View.GONE);
		Button1.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.base_CheckBox_1:
			exitActivity();
			break;
		}
	}


	@Override
	public void parentDoThis(int Action) {//获取到fragment传来的数据后刷新UI；
		switch(Action){
		// The flag is cleared before the broadcast, so receivers of ACTION_REFRESH_RED_TIP see the
		// new value; other action codes are ignored.
		case 801:
			AppData.isHaveProductNews=false;
			BroadcastUtil.sendMyMassage(mContext, "ACTION_REFRESH_RED_TIP");
			break;
		}
	}
	
	@Override
	protected void whenFirstWindowFocusChanged() {
		if(mProduct!=null){
			mProduct.whenFirstWindowFocusChanged();
		}
	}
}
