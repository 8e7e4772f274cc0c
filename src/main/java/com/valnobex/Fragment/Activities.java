/*
 * Shows the activities page with three entry rows and keeps two red-dot badges in step with global
 * news flags in AppData. initView looks up the views, and initData then wires the clicks,
 * registers a receiver and refreshes the badges once, so initData must run after initView. A
 * broadcast with the refresh action re-reads the flags, and the receiver is unregistered when the
 * fragment is destroyed.
 */
package com.valnobex.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnobex.Base.BaseUMFragment;
import com.valnobex.Interface.AppData;
import com.valnobex.PopupWindow.InvisitFriendPopupWindow;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.BroadcastUtil.onReceiveListener;
import com.valnobex.hundredthousandwhys.R;

public class Activities extends BaseUMFragment {
	private BroadcastReceiver mBroadcastReceiver;
	private RelativeLayout activity, invisitFriend, goods;
	private ImageView goods_redtip, activity_redtip;
	private LinearLayout ll;
	private InvisitFriendPopupWindow invisitFriendPopupWindow;

	@Override
	protected int setResource() {
		return R.layout.fragment_activities;
	}

	@Override
	protected void initView() {
		super.initView();
		System.out.println("activity");
		ll = (LinearLayout) view.findViewById(R.id.ll_main);
		activity = (RelativeLayout) view.findViewById(R.id.rl_activity);
		invisitFriend = (RelativeLayout) view.findViewById(R.id.rl_invisit_friend);
		goods = (RelativeLayout) view.findViewById(R.id.rl_goods);
		goods_redtip = (ImageView) view.findViewById(R.id.iv_red_point_goods);
		activity_redtip = (ImageView) view.findViewById(R.id.iv_red_point_activity);
	}

	@Override
	protected void initData() {
		super.initData();
		activity.setOnClickListener(this);
		invisitFriend.setOnClickListener(this);
		goods.setOnClickListener(this);
		// The receiver is kept in a field so that onDestroy can unregister it from the same host
		// activity.
		mBroadcastReceiver = BroadcastUtil.registerBroadCastReciver(getActivity(), new onReceiveListener() {

			@Override
			public void doSomeThing(Context context, Intent intent) {
				// Any other action that reaches this receiver is ignored.
				if (intent.getAction().equals("ACTION_REFRESH_RED_TIP")) {
					upRedTip();
				}
			}
		});
		upRedTip();
	}

	/**
	 * Each badge is shown when its AppData flag is set and hidden with GONE otherwise; the isShown
	 * checks avoid setting a visibility that is already in effect.
	 */
	private void upRedTip() {
		if (goods_redtip != null && AppData.isHaveProductNews) {
			if (!goods_redtip.isShown()) {
				goods_redtip.setVisibility(View.VISIBLE);
			}
		} else if(goods_redtip.isShown()){
			goods_redtip.setVisibility(View.GONE);
		}
		if (activity_redtip != null && AppData.isHaveActivityNews) {
			if (!activity_redtip.isShown()) {
				activity_redtip.setVisibility(View.VISIBLE);
			}
		} else if(activity_redtip.isShown()){
			activity_redtip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_activity:
			// Both row targets are inherited helpers from the base fragment, since this class
			// defines neither.
			goToZhongLianActivity();
			break;
		case R.id.rl_invisit_friend:
			// A new popup is built on every tap and anchored to the root layout, centred at the
			// bottom.
			invisitFriendPopupWindow = new InvisitFriendPopupWindow(getActivity());
			invisitFriendPopupWindow.showAtLocation(ll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.rl_goods:
			goToProductActivity();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}
}
