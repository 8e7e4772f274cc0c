/*
 * Shows a non-focusable, content-height strip with the device's available and total storage from
 * MyUtils, written as "available/total". It also has one row that opens the download screen
 * through JumpActivityManager. Unlike the other popups here, it sets no background drawable, and
 * its touch listener consumes events without ever dismissing.
 */
package com.valnobex.PopupWindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Util.MyUtils;
import com.valnobex.hundredthousandwhys.R;

public class CashInfPopupWindow extends PopupWindow {
	private Context context;
	private View view;
	private RelativeLayout rl;
	private TextView spaceText;

	private CashInfPopupWindow thisPW = this;

	@SuppressLint("InflateParams")
	public CashInfPopupWindow(final Context context) {

		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(
				R.layout.popwindow_cash_inf, null);

		rl = (RelativeLayout) view.findViewById(R.id.pw_rl_dx);
		spaceText = (TextView) view.findViewById(R.id.pw_tx_l);

		// Both sizes are concatenated as MyUtils returns them, so their units and format come from
		// there. The text is built once, at construction, and does not refresh while the strip
		// stays open.
		String SpaceText = MyUtils.getSDAvailableSize(context) + "/"
				+ MyUtils.getSDTotalSize(context);

		spaceText.setText(SpaceText);

		// 设置按钮监听
		rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				JumpActivityManager.goToDownLoadActivity(context);
			}
		});

		// 设置弹窗的View
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(view);
		// Not focusable, so key events and the soft keyboard stay with the window underneath while
		// this strip is showing.
		this.setFocusable(false);

		this.setTouchable(true);
		this.setOutsideTouchable(true);

		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);

		// 触摸弹窗区域判断
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int height = rl.getTop();
				int y = (int) event.getY();

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
					}
				}
				// Every touch on the root is consumed and nothing else happens, so touches on the
				// strip's background do not pass to views beneath it.
				return true;
			}
		});
	}

}
