/*
 * Shows a fixed two-line "nothing found, go back or scan something else" notice in the shared tip
 * layout. initView looks up the tip views, and initData, which uses them, makes the layout visible
 * and sets both lines.
 */
package com.valnobex.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnobex.Base.BaseFragment;
import com.valnobex.hundredthousandwhys.R;

/**
 * Describe: 扫描二维码时提示Fragment
 */
public class ScanErrorFragment extends BaseFragment {

	private LinearLayout merge_tip_LinearLayout;
	private TextView merge_tip_text_01;
	private TextView merge_tip_text_02;

	@Override
	protected int setResource() {
		return R.layout.fragment_scan_error;
	}

	protected void initView() {
		super.initView();
		merge_tip_LinearLayout = (LinearLayout) view.findViewById(R.id.merge_tip_LinearLayout);
		merge_tip_text_01 = (TextView) view.findViewById(R.id.merge_tip_text_01);
		merge_tip_text_02 = (TextView) view.findViewById(R.id.merge_tip_text_02);
	};

	@Override
	protected void initData() {
		super.initData();
		// The tip layout is shared, so it is made visible here to show the notice.
		merge_tip_LinearLayout.setVisibility(View.VISIBLE);
		merge_tip_text_01.setText("抱歉，没找到相关内容");
		merge_tip_text_02.setText("请返回重试或者扫描其他内容！");
	}
}
