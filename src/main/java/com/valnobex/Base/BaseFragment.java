/*
 * Lazy-loading fragment base: onCreateView inflates the layout from setResource and runs the hooks
 * getDataFromNet, initView and initData in that order, then marks the view as prepared. mHandler
 * forwards each message to the myHandleMessage hook. whenGetData parses a response envelope,
 * appends a page of items to the caller's list, refreshes the adapter and the pull-to-refresh
 * view, advances currentPage and reports the outcome through firstGetDataSucceed. The goTo helpers
 * build intents for other screens, and the callbacks reach the host activity only when it is a
 * CommonActivity.
 */
package com.valnobex.Base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.valnobex.Activiy.AddBookSCActivity;
import com.valnobex.Activiy.LoginAndRegistActivity;
import com.valnobex.Activiy.MyCollectionActivity;
import com.valnobex.Activiy.NewOrderActivity;
import com.valnobex.Activiy.OrderActivity;
import com.valnobex.Activiy.ProductActivity;
import com.valnobex.Activiy.SearchActivity;
import com.valnobex.Activiy.SelectCacheActivity;
import com.valnobex.Activiy.VideoDetailActivity;
import com.valnobex.Activiy.VideoPlayActivity;
import com.valnobex.Activiy.ZhongLianActivity;
import com.valnobex.Bean.ClassBean;
import com.valnobex.Bean.GuessLikeBean;
import com.valnobex.Bean.HomeBean;
import com.valnobex.Bean.ShoppingCartBean;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.LightUtil;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.replace.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public abstract  class BaseFragment extends BaseLazyFragment implements View.OnClickListener{
	/**
	 * Page size, default 10, changeable through setItemNum; currentPage starts at 1 and
	 * whenGetData increments it after each non-empty page.
	 */
	public int ItemNum = 10;//接口默认每次取10条数据
	public int currentPage = 1;
	/**
	 * Stays true until the first onCreateView has run its hooks.
	 */
	protected boolean isFirst = true;
	private int resource;
	public FragmentManager mFragmentManager;
	public Activity activity ;
	protected LayoutInflater inflater;
	public MyApplication myApplication;
	protected String PageName;
	
	private Intent intent;
	/**
	 * Any exception in the hooks is caught and printed, and the method then returns null, so the
	 * fragment shows no view. getDataFromNet runs before initView, so it cannot use views set up
	 * there.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = null;
		try {
			this.inflater = inflater;
			resource = setResource();
			// Inflated with no parent, so layout_* attributes on the root element get no container
			// to apply to.
			this.view = inflater.inflate(resource,null);
			mFragmentManager = getActivity().getSupportFragmentManager();
			activity = getActivity();
			PageName = getActivity().getClass().getSimpleName() +"."+
					getClass().getSimpleName();
			getDataFromNet();
			initView();
			initData();
			isFirst = false;
			// Reached only if all hooks succeed; an exception skips it.
			isPreparedView = true;
			view = this.view;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	public void initMyBaseData() {
	}
	/**
	 * 设方法对象要返回的布局资源
	 */
	protected abstract int setResource();
	public void setItemNum(int itemNum) {
		ItemNum = itemNum;
	}
	/**
	 * Login states for isChangedLogState, where 1 is online and 0 offline; the old state starts at
	 * 0.
	 */
	int isOnlineOldState;
	int isOnlineNewState;
	boolean isChangeState;
	public View view;
	/**
	 * Bound to the looper of the thread that creates the fragment; every message is handed to
	 * myHandleMessage.
	 */
	protected Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			myHandleMessage(msg);
		}
	};
	/**
	 * true表示变化了，<br>
	 * else 表示没变化
	 */
	private boolean isChangedLogState() {
		// Stores the new state only on a change. Example: old state 0, user logs in, so the new
		// state is 1, the method returns true and the old state becomes 1; the next call returns
		// false.
		if (getIsLogIn()) {
			isOnlineNewState = 1;
		}else {
			isOnlineNewState = 0;
		}
		
		if (isOnlineNewState == isOnlineOldState) {
			isChangeState = false;
		}else {
			isChangeState = true;
			isOnlineOldState = isOnlineNewState;
		}
		return isChangeState;
	}
	/***判断用户是否在线*/
	protected boolean getIsLogIn() {
		// Online only when isOnline is exactly "1"; null or any other value counts as offline.
		return UserManage.isOnline != null && 
				UserManage.isOnline.equals("1");
	}
	protected void getDataFromNet() {
	}
	protected void initView() {
	}
	protected void initData() {
	}
	protected void initOther() {
	}
	public void lazyloadData() {
	}
	@Override
	protected void LoadData() {
		super.LoadData();
	}
	/**
	 * 要在每个子类实现设置并中此函数的方法，在此理论上不应该为空
	 */
	@Override
	public void onClick(View v) {
		
	}
	/**跳转界面*/
	protected void startActivity(Class TotalActivity) {
		// Starts from getActivity(), so the fragment must be attached when this is called.
		Intent intent = new Intent(getActivity(),TotalActivity);
		getActivity().startActivity(intent);
	}
	/**
	 * 每个子类中有不同的实现
	 */
	protected void myHandleMessage(Message msg) {
		
	}
	protected void goToVideoDetailActivity(int videoId) {
		// Reuses the shared intent field; every helper that assigns it overwrites the last intent
		// built.
		intent = new Intent(activity, VideoDetailActivity.class);
		intent.putExtra("videoId", videoId);
		startActivity(intent);
	}
	/**跳转到播放详情界面*/
	protected void goToVideoPlayActivity(VideoBean mVideoBean) {
		// Sends both single fields and the whole VideoBean, which putExtra accepts only because
		// VideoBean is Serializable or Parcelable.
		intent = new Intent(activity, VideoPlayActivity.class);
		intent.putExtra("videoId", mVideoBean.videoId);
		intent.putExtra("mediaSrc", mVideoBean.mediaSrc);
		intent.putExtra("title", mVideoBean.title);// 书名
		intent.putExtra("imgSrc", mVideoBean.imgSrc);
		intent.putExtra("videoBean", mVideoBean);
		startActivity(intent);
	}
	protected void goToSearchActivity(String catalogId,String searcnWord) {
		JumpActivityManager.goToSearchActivity(activity,catalogId, searcnWord);
	}
	protected void goToMyCollectionActivity() {
		Intent intent = new Intent(activity, MyCollectionActivity.class);
		activity.startActivity(intent);
	}
	/**
	 * 请求订单接口之后，跳转界面（比较抽象）
	 */
	protected void goToOrderActivity(String orderCode, String amount, String privateKey,
			Activity activity) {
		// Uses the activity argument, not the field, and finishes it after starting the order
		// screen, so the calling screen leaves the back stack.
		intent = new Intent(activity, OrderActivity.class);
		intent.putExtra("orderCode", orderCode);
		intent.putExtra("amount", amount);
		intent.putExtra("privateKey", privateKey);
		activity.startActivity(intent);
		activity.finish();
	}
	protected void goToOrderActivity(Context context) {
		// The intent is built from the context argument but started from the fragment's activity
		// field.
		Intent intent = new Intent(context, OrderActivity.class);
		activity.startActivity(intent);
	}
	protected void goToAddBookSCActivity() {
		Intent intent = new Intent(activity, AddBookSCActivity.class);
		activity.startActivity(intent);
	}
	protected void goToLoginAndRegistActivity() {
		// The same online test as getIsLogIn; an online user stays on the current screen.
		if (UserManage.isOnline == null || !UserManage.isOnline.equals("1")) {
			Intent intent = new Intent(activity, LoginAndRegistActivity.class);
			startActivity(intent);
		}
	}
	protected void goToLoginAndRegistActivity(Context context) {
		if (UserManage.isOnline == null || !UserManage.isOnline.equals("1")) {
			Intent intent = new Intent(context, LoginAndRegistActivity.class);
			startActivity(intent);
		}
	}
	protected void goToLoginAndRegistActivityByAlertDialog(Context context) {
		LightUtil.getInstance().goToLoginAndRegistActivity(context);
	}
	protected void goToLoginAndRegistActivityByAlertDialog(Context context,String title,String PositiveText,
			String NegativeText) {
		LightUtil.getInstance().goToLoginAndRegistActivityByAlertDialog(context,title, PositiveText,
				NegativeText);
	}
	protected void goToDownLoadActivity() {
		JumpActivityManager.goToDownLoadActivity(activity);
	}
	protected void goToZhongLianActivity() {
		intent = new Intent(activity, ZhongLianActivity.class);
		activity.startActivity(intent);
	}
	protected void goToProductActivity() {
		intent =  new Intent(activity, ProductActivity.class);
		activity.startActivity(intent);
	}
	protected void goToSelectCacheActivity(String catalogId,String searchWord,ArrayList<VideoBean> mList) {
		intent =  new Intent(activity, SelectCacheActivity.class);
		// Packs the list and the search terms into one Bundle under the extra "Bundle"; a null
		// list only logs and starts nothing, while a null catalogId or searchWord passes through
		// as is.
		Bundle mBundle = new Bundle();
		if (mList != null) {
			mBundle.putSerializable("mList", mList);
			mBundle.putString("catalogId", catalogId);
			mBundle.putString("searchWord", searchWord);
			intent.putExtra("Bundle", mBundle);
			activity.startActivity(intent);
		}else {
			LightUtil.log("传入的list为null");
		}
	}
	protected void goToAuthorizationCardActivity() {
		JumpActivityManager.goToAuthorizationCardActivity(activity);
	}
	protected void goToShoppingCartActivity() {
		JumpActivityManager.goToShoppingCartActivity(activity);
	}
	protected void goToNewOrderActivity() {
		intent = new Intent(activity, NewOrderActivity.class);
		startActivity(intent);
	}
	protected void goToWebActivity(String url,String title,String imgSrc) {
		JumpActivityManager.goToWebActivity(activity, url, title, imgSrc);
	}
	/**
	 * Parses msg.obj as a HomeBean envelope and handles only code 200; any other code returns
	 * without ending the refresh. checkJsonString classifies the date field: type 0 covers empty
	 * or failed payloads, type 1 an array of ClassBean, and type 2 an object parsed as m, where
	 * only GuessLikeBean and ShoppingCartBean are handled. Items are added through unchecked
	 * casts, so T must match their element type.
	 */
	protected <T,M> void whenGetData(Message msg, List<T> mList,
			BaseAdapter mAdapter,Class<M> m,PullToRefreshAdapterViewBase mListView,firstGetDataSucceed mGetDataSucceed) {

		String result = (String) msg.obj;
		Log.e("=result==", result);
		HomeBean mBean = GsonUtil.parseJsonObject(result, HomeBean.class);
		// An unparsable result returns early and leaves the refresh state and the callbacks
		// untouched.
		if (mBean == null) {
			return;
		}
		int code = mBean.code;
		String message = mBean.message;
		int jsonType;
		switch (code) {
		case 200:// 200正常数据
			jsonType = GsonUtil.checkJsonString(mBean.date);
			// 判断 date
			if (jsonType == 0) {
				refreshListComplete(mListView);
				// The literal "[]" is reported as empty (WhenSize0); anything else in this branch
				// is reported as When404.
				if (mBean.date != null && mBean.date.equals("[]")) {
					mGetDataSucceed.doingWhenDefeat(firstGetDataSucceed.WhenSize0);
				}else {
					mGetDataSucceed.doingWhenDefeat(firstGetDataSucceed.When404);
				}
			}
			// 判断date
			if (jsonType == 1) {
				ArrayList<ClassBean> list = (ArrayList<ClassBean>) GsonUtil.parseJsonArray(mBean.date,
						new TypeToken<ArrayList<ClassBean>>() {}.getType());
				if (list != null && list.size() > 0) {
					mList.addAll((Collection<? extends T>) list);
					// The success callback fires only for the first page. Example: page 1 with 10
					// items fills the list to 10, calls doingWhenSucces and sets currentPage to 2;
					// page 2 appends with no callback.
					if (currentPage == 1) {
						mGetDataSucceed.doingWhenSucces();// 调用一次覆盖其中方法，有些方法不需设置时，可以不用覆盖
					}
					notifyData(mAdapter);
					refreshListComplete(mListView);
					currentPage++;
					// Tells the host CommonActivity after each non-empty page.
					callBackToParentActivity("action_up_ClassCatalog_child_data");
				} else {
					refreshListComplete(mListView);
					mGetDataSucceed.doingWhenDefeat(firstGetDataSucceed.WhenSize0);// 接口返回数据size == 0
				}
			}
			// 判断对象
			if (jsonType == 2) {
				M mDataBean = GsonUtil.parseJsonObject(mBean.date,m);
				if (mDataBean == null) {			
					// A null object reports 404 only while nothing is loaded, so a failed later
					// page keeps the earlier items on screen.
					if (mList == null || mList.size() == 0) {
						mGetDataSucceed.doingWhenDefeat(firstGetDataSucceed.When404);
					}
					notifyData(mAdapter);
					refreshListComplete(mListView);
				} else {
					// 猜你喜欢
					if (mDataBean instanceof GuessLikeBean) {
						GuessLikeBean myBean = (GuessLikeBean) mDataBean;
						// Reorders before the size check; sortDownloadList accepts a null list.
						sortDownloadList(myBean.list);
						if (myBean != null && myBean.list != null&& myBean.list.size() > 0) {
							// Only the first GuessLikeBean is stored on a SearchActivity host and
							// its header updated; later pages leave it as it is.
							if (getActivity() instanceof SearchActivity) {
								SearchActivity Search = (SearchActivity)getActivity();
								if (Search.mGuessLikeBean == null) {
									Search.mGuessLikeBean = myBean;
									Search.updataHead();
								}
							}
							mList.addAll((Collection<? extends T>) myBean.list);
							// Duplicates are dropped by equals and hashCode after the append, and
							// the first occurrences keep their order.
							removeRepeated(mList);
							if (currentPage == 1) {
								mGetDataSucceed
										.doingWhenSucces();// 调用一次覆盖其中方法，有些方法不需设置时，可以不用覆盖
							}
							notifyData(mAdapter);
							refreshListComplete(mListView);
							currentPage++;
							callBackToParentActivity("action_up_ClassCatalog_child_data");
						} else if (myBean.list != null && myBean.list.size() == 0) {
							if (mList == null || mList.size() == 0) {
								mGetDataSucceed.doingWhenDefeat(firstGetDataSucceed.WhenSize0);
							}
							refreshListComplete(mListView);
						}else {
							refreshListComplete(mListView);			
						}
					}
					// 购物车
					if (mDataBean instanceof ShoppingCartBean) {
						ShoppingCartBean myBean = (ShoppingCartBean) mDataBean;
						if (myBean != null && myBean.list != null&& myBean.list.size() > 0) {
							mList.addAll((Collection<? extends T>) myBean.list);
							if (currentPage == 1) {
								mGetDataSucceed
										.doingWhenSucces();// 调用一次覆盖其中方法，有些方法不需设置时，可以不用覆盖
							}
							notifyData(mAdapter);
							refreshListComplete(mListView);
							currentPage++;
							callBackToParentActivity("action_up_ClassCatalog_child_data");
						} else if (myBean.list != null && myBean.list.size() == 0) {
							if (mList == null || mList.size() == 0) {
								mGetDataSucceed.doingWhenDefeat(firstGetDataSucceed.WhenSize0);
							}
							refreshListComplete(mListView);
						}else {
							refreshListComplete(mListView);			
						}
					}
				}
			}

			break;

		default:
			break;
		}
	
	}
	/**
	 * Null-safe, so callers may pass no list view; notifyData does the same for the adapter.
	 */
	private void refreshListComplete(PullToRefreshAdapterViewBase mListView) {
		if (mListView != null) {
			mListView.onRefreshComplete();
		}
	}
	private void notifyData(BaseAdapter mAdapter) {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Callback for whenGetData: doingWhenSucces runs on the first non-empty page, and
	 * doingWhenDefeat receives When404 or WhenSize0.
	 */
	public interface firstGetDataSucceed{
		/***接口返回404值*/
		int When404 = 404;
		/***接口返回0值*/
		int WhenSize0 = 0;
		/**有数据正在刷新成功时*/
		void doingWhenSucces();
		/***不成功时做一些处理<br>
		 * When404,WhenSize0*/
		void doingWhenDefeat(int errorCode);
	}
	/**
	 * <b>获取当前分类的全部classId</b>
	 */
	protected TreeMap<String, String> getMyClass() {
		// Returns null when the host is not a CommonActivity.
		TreeMap<String, String> myClass = null;
		if (getActivity() instanceof CommonActivity) {
			CommonActivity parent = (CommonActivity) getActivity();
			myClass = parent.getMyClass();
		}
		return myClass;
	}
	/**
	 * Both overloads forward to CommonActivity.parentDoThis and do nothing for other hosts.
	 */
	protected void callBackToParentActivity(int Action) {
		if (activity instanceof CommonActivity) {
			CommonActivity parent = (CommonActivity) activity;
			parent.parentDoThis(Action);
		}
	}
	protected void callBackToParentActivity(String Action) {
		if (activity instanceof CommonActivity) {
			CommonActivity parent = (CommonActivity) activity;
			parent.parentDoThis(Action);
		}
	}
	protected CommonActivity getParentActivity() {
		CommonActivity ac = null;
		if (activity instanceof CommonActivity) {
			ac = (CommonActivity) activity;
		}
		return ac;
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Needs a CommonActivity host: getParentActivity returns null otherwise, and reading
		// myApplication from null throws.
		myApplication = getParentActivity().myApplication;
	}
	
	/***
	 * 去重
	 */
	public <T> void removeRepeated(List<T> list) {
		try {
			if (list == null || list.isEmpty()) {
				return;
			}
			// LinkedHashSet keeps first-occurrence order, so [a, b, a, c] becomes [a, b, c]; any
			// exception is printed and swallowed.
			Set<T> set = new LinkedHashSet<T>();
			set.addAll(list);
			list.clear();
			list.addAll(set);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 排序：videoId大于99999的排在前面
	 */
	public List<VideoBean> sortDownloadList(List<VideoBean> list) {

		// Stable split: ids above 99999 come first and the rest follow, each group in its original
		// order, and null entries are dropped. Example: ids [5, 100000, 7, 200000] become [100000,
		// 200000, 5, 7]. The list is changed in place and returned; a null input returns null.
		List<VideoBean> list1 = new ArrayList<VideoBean>();
		List<VideoBean> list2 = new ArrayList<VideoBean>();

		for (int i = 0; list != null && i < list.size(); i++) {
			VideoBean video = list.get(i);
			if (video != null) {
				if (video.videoId > 99999) {
					list1.add(video);
				} else {
					list2.add(video);
				}
			}
		}
		if (list != null) {
			list.clear();
			list.addAll(list1);
			list.addAll(list2);
		}
		return list;
	}
}
