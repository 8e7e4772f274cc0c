/*
 * Default Icom for a CommonActivity. The constructor fills the activity's context, inflater and
 * fragment-manager fields. The methods set its layout, start other screens and show a search popup
 * placed over the title bar.
 */
package com.valnobex.Interface;

import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.valnobex.Base.CommonActivity;
import com.valnobex.PopupWindow.SearchPopupWindow;

/**
 * CommonActivity的默认实现:初始化上下文、加载界面、跳转、搜索框
 */
public class FirstCom implements Icom {

	private CommonActivity activity;

	/**
	 * Must run before the activity touches mContext, mLayoutInflater or mFragmentManager, since
	 * those fields are filled here.
	 */
	public FirstCom(CommonActivity activity) {
		this.activity = activity;
		activity.mContext = activity;
		activity.activity = activity;
		activity.mLayoutInflater = LayoutInflater.from(activity);
		activity.mFragmentManager = activity.getSupportFragmentManager();
	}

	@Override
	public void warm(int layout) {
		// 透明状态栏,由布局中的 base_status_bar 占位
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Set before setContentView so the layout is drawn under a see-through status bar.
			// Only applies on KITKAT (API 19) or later.
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		activity.setContentView(layout);
	}

	@Override
	public void goToActivity(Class<?> aimActivity) {
		activity.startActivity(new Intent(activity, aimActivity));
	}

	@Override
	public void showSearchWindow() {
		// Each call makes a new popup and replaces any earlier one held in ShearchWindow. Its
		// top-left corner is placed at the title bar's position on screen, so it lies over the
		// bar.
		activity.ShearchWindow = new SearchPopupWindow(activity, null);
		int[] location = new int[2];
		activity.mtitleBar.getLocationOnScreen(location);
		activity.ShearchWindow.showAtLocation(activity.mtitleBar, Gravity.NO_GRAVITY,
				location[0], location[1]);
	}
}
