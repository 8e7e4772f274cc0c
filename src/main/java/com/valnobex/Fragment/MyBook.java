/*
 * Shows the signed-in user's bookshelf as a three-column grid and keeps it in step with login,
 * logout and purchase broadcasts. getDataFromNet chooses one of three paths: a first load, a cache
 * refresh, or a redraw of the books already in mList. Results that reach myHandleMessage are
 * deduplicated, sorted and appended through upList or upListForce, and initOther then redraws the
 * grid. The base-class currentPage field decides whether upList accepts a result. A cache refresh
 * runs two requests in a chain: a 950 in myHandleMessage starts the second request on the local
 * handler, and a 950 there calls refresh to clear mList and reload.
 */
package com.valnobex.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valnobex.Base.BaseUMFragment;
import com.valnobex.Bean.ClassBean;
import com.valnobex.Bean.HomeBean;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.PopupWindow.AddBookPopupWindow;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.FillRefreshViewUtil;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.LightUtil;
import com.valnobex.adpter.ImageTextAdapter;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.data.gkzx.url.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MyBook extends BaseUMFragment {

	private AddBookPopupWindow	addBookPopupWindow;
	private PullToRefreshGridView mGridView;
	private List<ClassBean>	mList;//数据源
	public ImageTextAdapter	<ClassBean> mAdapter;//适配器
	private FillRefreshViewUtil refreshListViewUtil;
	private BroadcastReceiver myBroadcast;
	private LinearLayout mLinearLayout;
	public FrameLayout LoadingProgressF;
	private RelativeLayout rl_main;
	private TextView tip01;
	private TextView tip02;
	/**
	 * This flag is static, so every MyBook instance shares it. When it is set, the next
	 * getDataFromNet that finds books already loaded calls upCache and clears the flag, instead of
	 * only redrawing.
	 */
	public static boolean isRefreshMyBook=false;//刷新我的书架缓存的标识

	// 我的书架数据请求的回调：1为加载结果（强制更新），950为缓存更新完成
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// arg1 = 1 marks results that came through this handler. It lets myHandleMessage
				// append them even after page 1 was already filled.
				msg.arg1 = 1;
				myHandleMessage(msg);
				break;
			case 950:
				LightUtil.log("更新缓存成功，通知刷新");
				refresh();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected int setResource() {
		return R.layout.fragment_recommend;
	}
	
	@Override
	protected void getDataFromNet() {
		super.getDataFromNet();
		LightUtil.log("MyBook----onCreateView");

		if(mList==null){
			mList=new ArrayList<ClassBean>();
		}

		if (mList != null && mList.size() == 0) {
			// When signed in, the book list request is given mHandler and the bookshelf request is
			// given the local handler. Only bookshelf results therefore carry the arg1 flag.
			if (UserManage.getIsLogIn()) {
				NetWorkHelper.ListBook(activity, Data.ListBook, mHandler);
				NetWorkHelper.MyBook(activity, Data.MyBook, UserManage.userId,
						handler);
			} else {
				// When signed out, no request is made. 600 is the case in myHandleMessage that
				// shows the login tip.
				initView();
				initData();
				mHandler.sendEmptyMessage(600);
			}
		} else {
			if(isRefreshMyBook){
				upCache();
				isRefreshMyBook=false;
			}else{
				// Books are already held, so the grid is only rebound and no request is sent.
				if (mList != null && mList.size() > 0) {
					initOther();
				}
			}
		}
	}
	@Override
	protected void initView() {
		super.initView();
		System.out.println("mybook");
		mLinearLayout = (LinearLayout) view
				.findViewById(R.id.merge_tip_LinearLayout);
		tip01 = (TextView) view.findViewById(R.id.merge_tip_text_01);
		tip02 = (TextView) view.findViewById(R.id.merge_tip_text_02);
		rl_main = (RelativeLayout) view
				.findViewById(R.id.rl_fragment_recommend_main);
		LoadingProgressF=(FrameLayout) view.findViewById(R.id.merge_loading_progress_bar_frameLayout);
		// The loading frame appears only for signed-in users, since only they start a request.
		// initOther or the next handled message hides it.
		if (UserManage.getIsLogIn()) {
			LoadingProgressF.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void initData() {
		super.initData();
		mLinearLayout.setOnClickListener(this);
		// The receiver is kept so onDestroy can unregister it. Login and purchase both reload the
		// cache. Logout clears the list and resets the page without redrawing. The portrait action
		// is matched but does nothing.
		myBroadcast = BroadcastUtil.registerBroadCastReciver(activity,
				new BroadcastUtil.onReceiveListener() {

					@Override
					public void doSomeThing(Context context, Intent intent) {
						String action = intent.getAction();
						if (action.equals("ACTION_USER_LOGIN_SUCCED")) {
							upCache();
						}
						if (action.equals("ACTION_USER_LOGOUT_SUCCED")) {
							goBackInitial();
						}
						if (action
								.equals("ACTION_USER_SETTING_PORTRAIT")) {
						}
						if (action.equals("ACTION_USER_BUYED_BOOK")){
							upCache();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		}
	}

	@Override
	protected void initOther() {
		super.initOther();
		LightUtil.log("MyBook---initOther方法运行");
		if(mGridView==null){
			mGridView = (PullToRefreshGridView) view
					.findViewById(R.id.fragment_recommend_GridView);
			mGridView.getRefreshableView().setNumColumns(3);
			mGridView.getRefreshableView().setVerticalSpacing(0);
		}
		
		// GridView与外层RelativeLayout设置相同的宽高
		if (mGridView != null) {
			// Width and height are read from rl_main at the moment of the call, so the grid takes
			// whatever size the container has then.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					rl_main.getWidth(), rl_main.getHeight());
			params.setMargins(0, 0, 0, 0);
			mGridView.setLayoutParams(params);
		}
		
		if (mAdapter == null) {
			mAdapter = new ImageTextAdapter<ClassBean>(getActivity(), mList,
					R.layout.item_my_collect_text_image5, 1);
		}
		mAdapter.notifyDataSetChanged();
		// The helper and item click listener are created once. Later data changes reach the grid
		// through the shared mList and the notify above.
		if (refreshListViewUtil == null) {
			refreshListViewUtil = new FillRefreshViewUtil(activity,
					PullToRefreshBase.Mode.DISABLED, mGridView, mAdapter);
			// 点击每个GridView的条目完成的操作
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					LightUtil.toast(activity, "" + (int) id);
					// Ids below the list size open search for that book's catalog. An id equal to
					// the size, one past the last book, opens the add-book popup. With 3 books,
					// ids 0 to 2 open search, id 3 opens the popup, and higher ids do nothing.
					if ((int) id < mList.size()) {
						ClassBean mBean = mList.get((int) id);
						goToSearchActivity(mBean.catalogId, null);
					}else if((int) id == mList.size()){
						addBookPopupWindow = new AddBookPopupWindow(activity,
								Listener);
						addBookPopupWindow.showAtLocation(rl_main, Gravity.NO_GRAVITY, 0, 0);
					}
				}
			});
		}
		
		// Reaching this point means there is data to show, so the loading frame and the tip layout
		// are hidden.
		if(LoadingProgressF.getVisibility()==View.VISIBLE){
			LoadingProgressF.setVisibility(View.GONE);
		}
		
		if(mLinearLayout.getVisibility()==View.VISIBLE){
			mLinearLayout.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	protected void myHandleMessage(Message msg) {
		super.myHandleMessage(msg);
		
		
		
		// Every message first hides the loading frame; case 40 below may show it again.
		if(LoadingProgressF.getVisibility()==View.VISIBLE){
			LoadingProgressF.setVisibility(View.GONE);
		}
		
		if(mLinearLayout!=null){
		}
		
		// obj is cast before the switch, so it is null for messages sent with no payload, such as
		// the empty 600.
		String json=(String) msg.obj;
		switch (msg.what) {
		case 1:
			HomeBean mBean = GsonUtil.parseJsonObject(json, HomeBean.class);
			LightUtil.log("我的图书-----》"+json);
			// A null bean ends the case with no change on screen. Codes other than 200, 404 and
			// 500 also change nothing.
			if (mBean == null) {
				break;
			}
			int code = mBean.code;
			String message = mBean.message;
			switch (code) {
			case 200:
				ArrayList<ClassBean> myList = (ArrayList<ClassBean>) GsonUtil
						.parseJsonArray(mBean.date,
								new TypeToken<ArrayList<ClassBean>>() {
								}.getType());
				// Both helpers accept a null list: removeRepeated checks for it and sortList
				// catches the resulting exception. That is why the null test comes after them.
				removeRepeated(myList);//去重
				sortList(myList);//排序
				if (myList != null) {
					mLinearLayout.setVisibility(View.GONE);
					// appended must be read before upList, because upList moves currentPage past
					// 1. On page 1, upList adds the books and the force step is skipped. On a
					// later page upList adds nothing, and arg1 = 1 makes upListForce append them.
					// Example: currentPage 2 and arg1 1 gives appended false, so the books are
					// appended by force.
					boolean appended = currentPage == 1;
					upList(myList);
					//更新强制
					if(msg.arg1==1 && !appended){
						upListForce(myList);
					}
				}else{//数据为空
					// With no parsed list, a signed-in user gets upList(null), which adds nothing
					// and just redraws the current grid.
					if (UserManage.getIsLogIn()) {
						upList(myList);
					}else{
						mLinearLayout.setVisibility(View.VISIBLE);
						tip01.setText("登录后才可以查看我的书架！");
						tip02.setText("");
					}
				}
				break;
			case 404:
			case 500://网络访问异常
				mLinearLayout.setVisibility(View.VISIBLE);
				tip01.setText("网络访问异常!");
				tip02.setText("");
				break;
			}
			break;
		case 404:
		case 500://网络访问异常
			mLinearLayout.setVisibility(View.VISIBLE);
			tip01.setText("网络访问异常!");
			tip02.setText("");
			break;
		case 600:
			mLinearLayout.setVisibility(View.VISIBLE);
			tip01.setText("登录后才可以查看我的书架！");
			tip02.setText("");
			break;
		case 40:
			LightUtil.log("myBook——显示progress_bar");
			LoadingProgressF.setVisibility(View.VISIBLE);
			break;
		case 41:
			LightUtil.log("myBook——隐藏progress_bar");
			LoadingProgressF.setVisibility(View.GONE);
			break;
		case 950:
			upCachegBK();//更新BK全部我的书架数据
			break;
		}
	}
	
	
	/**
	 * Appends whatever the current page is, leaves currentPage unchanged, then redraws.
	 */
	private void upListForce(ArrayList<ClassBean> myList) {
		if (myList != null) {
			mList.addAll(myList);
		}
		initOther();
	}


	/**
	 * Only page 1 accepts data, and a successful append moves to page 2. Later results that are
	 * not forced are then dropped until goBackInitial resets the page. A null list leaves the page
	 * at 1.
	 */
	private void upList(ArrayList<ClassBean> myList) {
		if (currentPage == 1) {
			if (myList != null) {
				mList.addAll(myList);
				currentPage++;
			}
		}
		initOther();
	}
	
	/**
	 * goBackInitial empties mList first, so getDataFromNet takes its first-load branch and
	 * requests again. Views are built here only if the grid was never created.
	 */
	public void refresh(){
		LightUtil.log("MyBook执行刷新!");
		goBackInitial();
		getDataFromNet();
		if(mGridView==null){
			initView();
			initData();
		}
	}

	private void goBackInitial() {
		LightUtil.log("MyBook---refresh方法运行");
		if (mList != null) {
			mList.clear();
			if (mAdapter != null) {
			}
		}
		// Resetting to page 1 lets upList accept the next result. Nothing is redrawn here, so the
		// grid shows the emptied list only after the next notify.
		currentPage = 1;// 当前页连接重置为初始值
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		activity.unregisterReceiver(myBroadcast);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LightUtil.log("MyBook---currentPage="+currentPage);
		LightUtil.log("MyBook----onResume");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		LightUtil.log("MyBook----onPause");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		LightUtil.log("MyBook----onStop");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LightUtil.log("MyBook----onCreate");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LightUtil.log("MyBook----onDestroyView");
	}
	
	
	public void upCache(){//更新我的书架缓存
		upCachegGK();
	}
	
	
	public void upCachegGK(){//更新GK全部我的书架数据
		// Results go to mHandler; a 950 that reaches myHandleMessage then calls upCachegBK.
		NetWorkHelper.ListBook(activity, Data.ListBook, mHandler, 1);
	}
	
	public void upCachegBK(){//更新BK全部我的书架数据
		// Results go to the local handler: a 1 is handled with forced append, and a 950 calls
		// refresh.
		NetWorkHelper.MyBook(activity, Data.MyBook, UserManage.userId, handler, 1);
	}
	                                      
	/**  
	 * 去除集合中重复的数据，保留原有顺序；集合为空或出现异常时不做修改
	*/
	private void removeRepeated(ArrayList<ClassBean> myList) {
		try {
			if(myList!=null&&!myList.isEmpty()){
				/*
				 * HashSet不能保证元素的排列顺序，顺序有可能发生变化，不是有序的。LinkedHashSet集合也是根据HashCode来决定元素的存储位置，
				 * 但是它同时使用链表维护元素的次序，这使得元素看起来以插入顺序保存，也就是说，当遍历LinkedHashSet集合里的元素时，
				 * LinkedHashSet将会按元素的添加顺序来访问集合里的元素。使用LinkedHashSet保证元素是有序的，又不重复。
				 */
				Set set = new LinkedHashSet();
				// Duplicates are judged by ClassBean's equals and hashCode, and the first
				// occurrence keeps its place.
				set.addAll(myList);
				myList.clear();
				myList.addAll(set);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//对list中的数据按catalogId进行排列
	private void sortList(ArrayList<ClassBean> myList){
		try {
			// Orders books by catalogId read as an integer, smallest first. A non-numeric
			// catalogId or a null list throws, which is caught and printed, and the caller goes on
			// with the list as it was left.
			Collections.sort(myList, new Comparator<ClassBean>() {  
				public int compare(ClassBean arg0, ClassBean arg1) {
					int first = Integer.parseInt(arg0.catalogId);
					int second = Integer.parseInt(arg1.catalogId);
					if(first>second||first==second){
						return 1;
					}else if(first<second)
						return -1;
					else
						return 0;
				}
		     });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 为弹出窗口实现监听类
		private final View.OnClickListener Listener = new View.OnClickListener() {
			// Both action rows open their screen and then dismiss the popup; cancel and any other
			// view only dismiss it. addBookPopupWindow is assigned in the item click handler
			// before the popup is shown.
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.pw_rl_dx:
					goToAuthorizationCardActivity();
					addBookPopupWindow.dismiss();
					break;
				case R.id.pw_rl_pho:
					goToAddBookSCActivity();
					addBookPopupWindow.dismiss();
					break;
				case R.id.pw_rl_cancel:
					addBookPopupWindow.dismiss();
					break;
				default:
					addBookPopupWindow.dismiss();
					break;
				}

			}

		};
}
