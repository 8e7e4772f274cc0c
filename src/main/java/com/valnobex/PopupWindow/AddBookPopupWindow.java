/*
 * Builds a full-screen, dimmed popup from the add-book layout. Its three rows, pw_rl_dx, pw_rl_pho
 * and pw_rl_cancel, all report clicks to the one listener the caller passes in, so the caller
 * decides what each row does. The popup does not close itself on a row click. A touch released
 * above the top of the pw_ll panel dismisses it, so the dimmed area acts as a tap-to-close zone.
 */
package com.valnobex.PopupWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.valnobex.hundredthousandwhys.R;

public class AddBookPopupWindow extends PopupWindow {
	private OnClickListener Listener;
	private Context context;
	private View view;
	private LinearLayout ll;
	private RelativeLayout dx;
	private RelativeLayout pho;
	private RelativeLayout can;

	private AddBookPopupWindow thisPW = this;

	public AddBookPopupWindow(Context context, OnClickListener Listener) {

		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater
				.inflate(R.layout.popwindow_add_book, null);

		ll = (LinearLayout) view.findViewById(R.id.pw_ll);
		dx = (RelativeLayout) view.findViewById(R.id.pw_rl_dx);
		pho = (RelativeLayout) view.findViewById(R.id.pw_rl_pho);
		can = (RelativeLayout) view.findViewById(R.id.pw_rl_cancel);

		// 设置按钮监听
		dx.setOnClickListener(Listener);
		pho.setOnClickListener(Listener);
		can.setOnClickListener(Listener);

		// 设置弹窗的View
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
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

				// ll.getTop() is the panel's top edge in the root view's frame, the same frame as
				// event.getY() here, because the listener sits on that root. With a top of 900, a
				// release at y 400 closes the popup and a release at 1000 does not.
				int height = ll.getTop();
				int y = (int) event.getY();

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true for every event consumes the DOWN, which is what lets the later
				// UP reach this listener for the check above.
				return true;
			}
		});
	}

}
