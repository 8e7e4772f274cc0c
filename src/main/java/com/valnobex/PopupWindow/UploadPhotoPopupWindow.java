/*
 * Builds a full-screen, dimmed sheet from the upload-photo layout with pw_btn_cam, pw_btn_photo
 * and pw_btn_cancel buttons, all wired to the caller's listener. That listener must dismiss the
 * popup itself if the sheet should close after a choice. A touch released above the pw_ll panel
 * also closes it.
 */
package com.valnobex.PopupWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.valnobex.hundredthousandwhys.R;

public class UploadPhotoPopupWindow extends PopupWindow {
	private View view;
	private LinearLayout ll;

	private Button cam;
	private Button photo;
	private Button cancel;

	public UploadPhotoPopupWindow(Context context, OnClickListener Listener) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		view = inflater.inflate(R.layout.popwindow_uploadheadphoto, null);
		cam = (Button) view.findViewById(R.id.pw_btn_cam);
		photo = (Button) view.findViewById(R.id.pw_btn_photo);
		cancel = (Button) view.findViewById(R.id.pw_btn_cancel);
		ll = (LinearLayout) view.findViewById(R.id.pw_ll);

		// 设置按钮监听
		cam.setOnClickListener(Listener);
		photo.setOnClickListener(Listener);
		cancel.setOnClickListener(Listener);
		// 设置弹窗的View
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setContentView(view);
		this.setFocusable(true);// 不设置，就不能关掉pop window

		this.setTouchable(true);
		this.setOutsideTouchable(true);

		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0x80000000));
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);

		// 触摸弹窗区域判断
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Both values are in the root view's frame: with a panel top of 1200, a release at
				// y 300 dismisses and a release at 1300, on the panel, does not.
				int height = ll.getTop();
				int y = (int) event.getY();

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consuming every event, including the DOWN, is what lets the UP arrive here at
				// all.
				return true;
			}
		});
	}

}
