/*
 * Download manager screen hosting DownLoadFragment. The right title button toggles the fragment's
 * edit mode and shows the resulting state as its label, while the left checkbox leaves the screen.
 * Two broadcasts refresh the fragment: one after a task is deleted and one after a download
 * succeeds.
 */
package com.valnobex.Activiy;

import android.content.Intent;
import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.DownLoadFragment;
import com.valnobex.hundredthousandwhys.R;

/**
 * 下载管理
 * 
 *
 */
public class DownLoadActivity extends CommonActivity {

	protected DownLoadFragment downLoadFragment;

	@Override
	protected void initView() {
		super.initView();
		downLoadFragment = new DownLoadFragment();
		setContent(downLoadFragment, "DownLoadActivity");
		setTitleName("我的下载");
		setButtonIconGoBack();
		CheckBox3.setVisibility(View.GONE);
		CheckBox4.setVisibility(View.GONE);
		mNavigation.setVisibility(View.GONE);
		Button1.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Runs after the base class's onClick and branches on the shared title-bar ids.
		switch (v.getId()) {
		case R.id.base_CheckBox_1: // 返回按钮
			exitActivity();
			break;

		case R.id.base_Button_1: // Bt1
			switchEditBar();
			break;
		default:
			break;
		}
	}

	protected void switchEditBar() {
		// The fragment flips its own mode and returns the new one: true labels the button '完成' and
		// false labels it '编辑'.
		boolean isEidt = downLoadFragment.switchEditBar();
		if (!isEidt) {
			Button1.setText("编辑");
		} else {
			Button1.setText("完成");
		}
	}

	@Override
	protected void WhenBroadCastReceived(Intent intent) {
		super.WhenBroadCastReceived(intent);
		// The two checks are independent, so each action triggers only its own refresh.
		if (intent.getAction().equals("ACTION_HAVED_DELETED_TASK")) {
			downLoadFragment.upUI();
		}
		if(intent.getAction().equals("ACTION_REFRESH_DOWNLOAD_SUCCESS")){
			downLoadFragment.upDownLoadSuccess();
		}
	}
}
