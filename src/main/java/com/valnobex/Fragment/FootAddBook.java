/*
 * Footer with a select-all box and a button relabelled 加入购物车, driving the select state of the
 * MyCollectAdapter passed to its second constructor; the no-argument constructor leaves that
 * adapter unset. It reports to the host through callBackToParentActivity, sending -1 once
 * listeners are attached and "AddToShoppingCart" when the button is pressed.
 */
package com.valnobex.Fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valnobex.Base.BaseFragment;
import com.valnobex.Bean.ClassBean;
import com.valnobex.adpter.MyCollectAdapter;
import com.valnobex.hundredthousandwhys.R;

@SuppressLint("ValidFragment")
public class FootAddBook extends BaseFragment
{
	public CheckBox SelectAll;
	private Button delete;

	private MyCollectAdapter mAdapter;

	
	public FootAddBook() {
	}

	@SuppressWarnings("rawtypes")
	public FootAddBook(MyCollectAdapter<ClassBean> mAdapter)
	{
		this.mAdapter = mAdapter;
	}

	@Override
	protected int setResource()
	{
		return R.layout.fragment_foot_addbook;
	}

	@Override
	protected void initView()
	{
		super.initView();
		SelectAll=(CheckBox)view.findViewById(R.id.my_downloaded_selectAll);
		delete=(Button)view.findViewById(R.id.my_collect_delete);
		delete.setText("加入购物车");
	}

	@Override
	protected void initData()
	{
		super.initData();
		SelectAll.setOnClickListener(this);
		delete.setOnClickListener(this);
		SelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					whenClickSelectAll();
				} else
				{
					// Unchecking clears all selections only when upIsSelectAll returns true.
					if (mAdapter != null)
					{
						boolean is = mAdapter.upIsSelectAll();
						if (is)
						{
							whenClickSelectNoThing();
						}
					}
				}
			}
		});

		callBackToParentActivity(-1);
	}

	private void whenClickSelectAll()
	{
			mAdapter.setSelectAllState();
			mAdapter.notifyDataSetChanged();
	}

	private void whenClickSelectNoThing()
	{
			mAdapter.setSelectNoThingState();
			mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		// The button reuses the delete id but nothing is removed here; the action goes to the host
		// as a string.
		case R.id.my_collect_delete:
			callBackToParentActivity("AddToShoppingCart");
			
			break;
		}

	}

}
