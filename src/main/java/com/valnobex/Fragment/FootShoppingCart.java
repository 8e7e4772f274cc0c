/*
 * Cart footer exposing its price text and confirm button to the host, signalling it through
 * callBackToParentActivity with -1 once the views are found and -2 on each confirm click.
 */
package com.valnobex.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnobex.Base.BaseFragment;
import com.valnobex.hundredthousandwhys.R;

public class FootShoppingCart  extends BaseFragment
{
	public TextView tv_price;
	public Button bt_sure;
	
	@Override
	protected int setResource()
	{
		return R.layout.fragment_foot_shopping_cart;
	}

	@Override
	protected void initView()
	{
		super.initView();
		tv_price=(TextView)view.findViewById(R.id.tv_price_count_value);
		
		bt_sure=(Button)view.findViewById(R.id.my_collect_delete);
		callBackToParentActivity(-1);
		
		bt_sure.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0)
			{
				callBackToParentActivity(-2);
			}});
	}
}
