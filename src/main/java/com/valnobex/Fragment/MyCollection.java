/*
 * Shows a three-page ViewPager with a tab indicator (two Listing pages built on different Data
 * lists, then a Recommend page) under a header with the user's avatar, name and a tip line.
 * initView builds the pages and wires clicks, and initData registers a receiver so a login
 * broadcast redraws the header. The select-all, finish, edit and delete buttons act on the adapter
 * of the page now shown, found through getCurrentAdapter. Delete takes the items the adapter
 * returns from delteSelected and sends their video ids to the server.
 */
package com.valnobex.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.valnobex.Base.BaseFragment;
import com.valnobex.Base.CommonActivity;
import com.valnobex.Bean.HomeBean;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.VolleyUtil;
import com.valnobex.Widget.CircularImage;
import com.valnobex.adpter.MyCollectAdapter;
import com.valnobex.adpter.MyFragmentPagerAdapter;
import com.valnobex.hundredthousandwhys.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 我的收藏
 * 
 */
public class MyCollection extends BaseFragment {

	protected MyFragmentPagerAdapter mFragmentPagerAdapter;

	protected TextView userName, lightTip;

	protected CircularImage HeadImage;

	public TabPageIndicator indicator;

	protected Button selectAll;

	protected Button complete;

	protected Button edit;

	protected Button delete;

	protected ImageButton goBack;

	protected ArrayList<BaseFragment> mList;

	protected RelativeLayout mRelativeLayout;

	protected LinearLayout mEditLL;

	/**
	 * First page of the pager; getCurrentAdapter returns its mAdapter when index 0 is showing.
	 */
	protected Listing mlisting1;

	/**
	 * Second page; index 1 is the only page where onPageSelected shows the edit bar.
	 */
	protected Listing mlisting2;

	protected Recommend recommend;

	protected ViewPager mViewPager;

	@Override
	protected int setResource() {
		return R.layout.activity_my_collect;
	}

	@Override
	protected void initView() {
		super.initView();
		indicator = (TabPageIndicator) view
				.findViewById(R.id.my_collect_TabPageIndicator);
		mViewPager = (ViewPager) view
				.findViewById(R.id.my_collect_ViewPager);
		goBack = (ImageButton) view
				.findViewById(R.id.my_collect_goback_ImageButton);
		HeadImage = (CircularImage) view
				.findViewById(R.id.my_collect_headImage1);
		userName = (TextView) view
				.findViewById(R.id.user_name_tv);
		lightTip = (TextView) view
				.findViewById(R.id.user_tip);
		mRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.my_collect_RelativeLayout);
		// Below API level 19 the layout's padding is cleared to zero on all sides.
		if (Build.VERSION.SDK_INT < 19) {
			mRelativeLayout.setPadding(0, 0, 0, 0);
		}
		Button selectAll = (Button) view.findViewById(R.id.user_light_tip);
		Button complete = (Button) view.findViewById(R.id.my_collect_finish);
		Button edit = (Button) view.findViewById(R.id.my_collect_edit);
		Button delete = (Button) view.findViewById(R.id.my_collect_delete);
		mEditLL = (LinearLayout) view
				.findViewById(R.id.my_collect_edit_LL);
		selectAll.setOnClickListener(this);
		complete.setOnClickListener(this);
		edit.setOnClickListener(this);
		delete.setOnClickListener(this);
		goBack.setOnClickListener(this);
		HeadImage.setOnClickListener(this);

		// The order of adds fixes the page indices that onPageSelected and getCurrentAdapter
		// switch on: 0 and 1 are the Listing pages, 2 is Recommend.
		mList = new ArrayList<BaseFragment>();
		mlisting1 = new Listing<>(-1, 0, Data.BrowseVideoList);
		mlisting2 = new Listing<>(0, 1, Data.CollectVideoList);
		recommend = new Recommend();
		mList.add(mlisting1);
		mList.add(mlisting2);
		mList.add(recommend);

		mFragmentPagerAdapter = new MyFragmentPagerAdapter(mFragmentManager,
				mList);
		mViewPager.setAdapter(mFragmentPagerAdapter);
		// With three pages, a limit of 2 keeps every page alive whichever one is showing.
		mViewPager.setOffscreenPageLimit(2);
		indicator.setViewPager(mViewPager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Shows the edit bar only on the page at index 1. Indices 0 and 2 hide it.
				switch (arg0) {
				case 0:
					mEditLL.setVisibility(View.GONE);
					break;

				case 1:
					mEditLL.setVisibility(View.VISIBLE);
					break;

				case 2:
					mEditLL.setVisibility(View.GONE);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Fills the header once at startup; initData's receiver calls this again after login.
		initUserInf();
	}

	@Override
	protected void initData() {
		super.initData();
		// Only the "ACTION_USER_LOGIN_SUCCED" action is handled, so the header refreshes right
		// after a login.
		BroadcastUtil.registerBroadCastReciver(activity,
				new BroadcastUtil.onReceiveListener() {

					@Override
					public void doSomeThing(Context context, Intent intent) {
						if (intent.getAction().equals(
								"ACTION_USER_LOGIN_SUCCED")) {
							initUserInf();
						}
					}
				});
	}

	/**
	 * 设置用户信息
	 */
	private void initUserInf() {
		// A null or empty isOnline counts as logged out: default avatar, the text "登录" and the
		// pre-login tip.
		if (UserManage.isOnline == null || UserManage.isOnline.equals("")) {
			HeadImage.setImageResource(R.drawable.head_portrait2x_06);
			userName.setText("登录");
			lightTip.setText(UserManage.tipBeforeLog);
		} else {
			userName.setText(UserManage.nickName);
			lightTip.setText(UserManage.tipAfterLog);
			VolleyUtil.setImageFromNetByLoader(HeadImage, activity,
					UserManage.avatarPath);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The host activity must be a CommonActivity for this cast. The back broadcast goes out
		// after exitActivity is called.
		case R.id.my_collect_goback_ImageButton:
			((CommonActivity) getActivity()).exitActivity();
			BroadcastUtil.sendMyMassage(activity,
					"ACTION_USER_BACK_FREV_ACTIVITY");
			break;

		case R.id.my_collect_headImage1:
			goToLoginAndRegistActivity();
			break;

		// Each editing button does nothing on the Recommend page, because getCurrentAdapter
		// returns null there. Otherwise it changes the adapter's state and redraws the list.
		case R.id.user_light_tip:
			if (getCurrentAdapter() != null) {
				((MyCollectAdapter) getCurrentAdapter()).setSelectAllState();
				getCurrentAdapter().notifyDataSetChanged();
			}
			break;

		case R.id.my_collect_finish:
			if (getCurrentAdapter() != null) {
				((MyCollectAdapter) getCurrentAdapter()).setSelectNoEdit();
				getCurrentAdapter().notifyDataSetChanged();
			}
			break;

		case R.id.my_collect_edit:
			if (getCurrentAdapter() != null) {
				((MyCollectAdapter) getCurrentAdapter()).setIsEdit(true);
				getCurrentAdapter().notifyDataSetChanged();
			}
			break;

		// The size of the returned list becomes the id array's length in deleteCollect. The list
		// is redrawn at once, without waiting for the server reply.
		case R.id.my_collect_delete:
			if (getCurrentAdapter() != null) {
				ArrayList<Object> mArrayList = ((MyCollectAdapter) getCurrentAdapter())
						.delteSelected();
				deleteCollect(mArrayList, mArrayList.size());
				getCurrentAdapter().notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * 获取当前页的适配器
	 */
	private BaseAdapter getCurrentAdapter() {
		BaseAdapter CurrentAdapter = null;
		// Any index other than 0 or 1 falls through and leaves the result null.
		switch (mViewPager.getCurrentItem()) {
		case 0:
			CurrentAdapter = mlisting1.mAdapter;
			break;

		case 1:
			CurrentAdapter = mlisting2.mAdapter;
			break;
		}
		return CurrentAdapter;
	}

	/**
	 * 删除收藏列表
	 * 
	 * @param checkNum
	 */
	private void deleteCollect(ArrayList<Object> mArrayList, int checkNum) {
		// The array has one slot per item. Example: items [VideoBean id 5, VideoBean id 8] give
		// [5, 8]. A slot whose item is not a VideoBean stays 0.
		int[] arr = new int[checkNum];
		int i = 0;
		for (; i < mArrayList.size(); i++) {
			Object obj = mArrayList.get(i);
			if (obj instanceof VideoBean) {
				VideoBean videoBean = (VideoBean) obj;
				arr[i] = videoBean.videoId;
			}
		}
		NetWorkHelper.deleteCollect(activity, UserManage.userId, arr,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LightUtil.log("删除收藏-----》" + response);

						HomeBean mBean = GsonUtil.parseJsonObject(response,
								HomeBean.class);
						// If the reply does not parse to a HomeBean, nothing is shown. Otherwise
						// the server's message is shown as a toast when it is present.
						if (mBean == null) return;
						String message = mBean.message;
						if (message != null) {
							Toast.makeText(activity, mBean.message,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

}
