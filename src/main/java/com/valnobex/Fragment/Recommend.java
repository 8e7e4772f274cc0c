/*
 * Shows a pull-to-refresh grid of videos in one of two modes: a "guess you like" list for the
 * current user, or a paged search or category result. getDataFromNet sends the mode's request to
 * mHandler. myHandleMessage passes a what of 1 to the base class's whenGetData, which fills mList
 * and, on the first success, calls whenGetDataSucceed to build the adapter, grid and refresh
 * helper once. Pulling down, or a login or logout broadcast, clears the list and reloads from page
 * 1. Pulling up fetches the next page. The broadcast receiver registered in initData is removed in
 * onDestroy.
 */
package com.valnobex.Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valnobex.Base.BaseFragment;
import com.valnobex.Base.BaseUMFragment;
import com.valnobex.Bean.GuessLikeBean;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.FillRefreshViewUtil;
import com.valnobex.Util.LightUtil;
import com.valnobex.adpter.ImageTextAdapter2;
import com.valnobex.hundredthousandwhys.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class Recommend extends BaseUMFragment {

	protected List<VideoBean> mList;
	/**
	 * Defaults to ShowDataMode_GuessLike when the no-argument constructor is used.
	 */
	private int ShowDataMode = 0;

	public static final int ShowDataMode_GuessLike = 0;// 猜你喜欢

	public static final int ShowDataMode_ShreaResult = 1;// 普通搜索结果
	protected PullToRefreshGridView mGridView;
	public ImageTextAdapter2<VideoBean> mAdapter;
	private String searchWord;
	private String catalogId;
	private BroadcastReceiver myBroadcast;
	protected FillRefreshViewUtil refreshListViewUtil;
	protected LinearLayout mLinearLayout;

	@Override
	protected int setResource() {
		return R.layout.fragment_recommend;
	}

	public Recommend() {
		super();
	}

	public Recommend(int ShowDataMode, String searchWord, String catalogId) {
		super();
		this.ShowDataMode = ShowDataMode;
		this.searchWord = searchWord;
		this.catalogId = catalogId;
	}

	@Override
	protected void getDataFromNet() {
		super.getDataFromNet();
		LightUtil.log(getClass().getSimpleName() + "---->getDataFromNet");
		// mList is created lazily here, so it exists before the first reply reaches whenGetData.
		if (mList == null)
			mList = new ArrayList<>();
		switch (ShowDataMode) {
		case ShowDataMode_GuessLike:
			PageName = getActivity().getClass().getSimpleName() + ".我的收藏--猜你喜欢";
			NetWorkHelper.GuessLike(activity, UserManage.userId, mHandler);
			break;
		case ShowDataMode_ShreaResult:
			// A null catalogId gives the category list name; any other value gives the plain
			// search name.
			if (catalogId == null)
				PageName = getActivity().getClass().getSimpleName() + ".分类--图文列表";
			else
				PageName = getActivity().getClass().getSimpleName() + ".普通搜索--图文列表";
			// currentPage and ItemNum come from the base class; refresh resets currentPage to 1
			// before calling here.
			NetWorkHelper.getVideoList(activity, "" + currentPage, "" + ItemNum, searchWord, catalogId, mHandler);
			break;

		default:
			break;
		}
	}

	@Override
	protected void initView() {
		super.initView();
		mLinearLayout = (LinearLayout) view.findViewById(R.id.merge_tip_LinearLayout);
		mLinearLayout.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		super.initData();
		myBroadcast = BroadcastUtil.registerBroadCastReciver(activity, new BroadcastUtil.onReceiveListener() {
			@Override
			public void doSomeThing(Context context, Intent intent) {
				String action = intent.getAction();
				// The action is compared by plain string, so both login and logout reload the list
				// for the new user id.
				if (action.equals("ACTION_USER_LOGIN_SUCCED")) {
					refresh();
				}

				if (action.equals("ACTION_USER_LOGOUT_SUCCED")) {
					refresh();
				}

				if (action.equals("ACTION_USER_SETTING_PORTRAIT")) {

				}
			}
		});
	}

	/** 初次获取数据成功后执行 */
	private void whenGetDataSucceed() {
		super.initOther();
		// Each null check makes this setup run once, even though whenGetData may call it again.
		if (mAdapter == null)
			mAdapter = new ImageTextAdapter2<>(activity, mList);
		if (mGridView == null)
			mGridView = (PullToRefreshGridView) view.findViewById(R.id.fragment_recommend_GridView);

		if (refreshListViewUtil == null) {
			PullToRefreshBase.Mode mode = null;
			// Guess-like only gets pull-down refresh; search results also page on pull-up. Any
			// other mode passes a null mode.
			if (ShowDataMode == ShowDataMode_GuessLike)
				mode = PullToRefreshBase.Mode.PULL_FROM_START;// 猜你喜欢只需要下拉刷新就行
			else if (ShowDataMode == ShowDataMode_ShreaResult)
				mode = PullToRefreshBase.Mode.BOTH;
			refreshListViewUtil = new FillRefreshViewUtil(getActivity(), mode, mGridView, mAdapter);
			refreshListViewUtil.setOnRefreshListener(new FillRefreshViewUtil.MyOnRefreshListener() {
				@Override
				public void onPullUpToRefresh() {
					getDataFromNet();
				}

				@Override
				public void onPullDownToRefresh() {
					refresh();
				}
			});
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
					// rowId is used as the index into mList, so it must match the adapter's list
					// position.
					int videoId = mList.get((int) rowId).videoId;
					goToVideoDetailActivity(videoId);
				}
			});
		}
	}

	@Override
	protected void myHandleMessage(Message msg) {
		super.myHandleMessage(msg);
		switch (msg.what) {
		case 1:
			whenGetData(msg, mList, mAdapter, GuessLikeBean.class, mGridView, new BaseFragment.firstGetDataSucceed() {
				@Override
				public void doingWhenSucces() {
					Recommend.this.whenGetDataSucceed();
				}

				@Override
				public void doingWhenDefeat(int What) {
				}
			});
			break;
		// A what of 404 only stops the refresh spinner, and only once the grid has been set up.
		case 404:
			if (mGridView != null) {
				mGridView.onRefreshComplete();
			}
			break;

		default:
			break;
		}
	}

	private void refresh() {
		// Clearing before the request keeps old items from mixing with the first page of the new
		// reply.
		mList.clear();
		currentPage = 1;
		getDataFromNet();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is registered in initData, so this depends on initData having run.
		activity.unregisterReceiver(myBroadcast);
	}
}
