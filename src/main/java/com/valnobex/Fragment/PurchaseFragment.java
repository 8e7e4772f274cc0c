/*
 * Lists purchase records and switches the list between a normal mode and an edit mode with a
 * delete button. initView creates the empty backing list and the adapter, and initData then fills
 * the list with ten blank NewOrderInfo placeholders and binds the adapter. edit and cancle change
 * the adapter state, redraw the list and show or hide the delete text.
 */
package com.valnobex.Fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnobex.Bean.NewOrderInfo;
import com.valnobex.Interface.IEditList;
import com.valnobex.adpter.MyOrderAdapter;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.viewPagerN.VpBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买记录
 */
public class PurchaseFragment extends VpBaseFragment implements IEditList, View.OnClickListener {
	private ListView lv;
	private List<NewOrderInfo> mList;
	private MyOrderAdapter mAdapter;
	private TextView tvDelete;

	@Override
	public int initLayout() {
		return R.layout.fragment_purchase;
	}

	@Override
	public void initData() {
		// 填充占位数据
		for (int i = 0; i < 10; i++) {
			// The blank entries share mList with mAdapter, so they show as soon as the adapter is
			// set.
			mList.add(new NewOrderInfo());
		}
		lv.setAdapter(mAdapter);
	}

	@Override
	public void initView(View view) {
		lv = (ListView) view.findViewById(R.id.lv_content_purchaseFrag);
		mList = new ArrayList<>();
		mAdapter = new MyOrderAdapter(getActivity(), mList, 0);
		tvDelete = (TextView) view.findViewById(R.id.tv_delete_purchaseFrag);
	}

	public void selectEd() {
	}

	public void edit() {
		// State 1 is the edit state; the adapter must be notified for rows to redraw in it.
		mAdapter.changeState(1);
		mAdapter.notifyDataSetChanged();
		tvDelete.setVisibility(View.VISIBLE);
	}

	public void cancle() {
		// -1 puts the adapter back to normal and hides the delete text again.
		mAdapter.changeState(-1);
		mAdapter.notifyDataSetChanged();
		tvDelete.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_delete_purchaseFrag:
			break;
		}
	}
}
