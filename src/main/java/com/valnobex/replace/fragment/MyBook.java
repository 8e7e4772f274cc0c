/*
 * Shows the user's shelf of catalogues and books in a three-column grid, padded with blank cells
 * and an add cell. Loading is a chain of four AppApi calls, and each is started from the previous
 * one's callback whether it succeeds or fails: catalogues from disk, books from disk, catalogues
 * from the network, then books from the network. Each catalogue step parks its items in a staging
 * list. The matching book step appends its items, copies the result into mList, removes
 * duplicates, pads it and redraws, so the network result replaces the disk one. Login, logout and
 * purchase broadcasts rerun upCache, which restarts the chain or, when logged out, clears the
 * grid.
 */
package com.valnobex.replace.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valnobex.Base.BaseUMFragment;
import com.valnobex.Bean.ClassBean;
import com.valnobex.Manage.UserManage;
import com.valnobex.PopupWindow.AddBookPopupWindow;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.FillRefreshViewUtil;
import com.valnobex.Util.LightUtil;
import com.valnobex.adpter.ImageTextAdapter;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.api.AppApi;
import com.valnobex.replace.bean.Response;
import com.valnobex.replace.requst.MyBookGKRequst;
import com.valnobex.replace.requst.MyBookRequst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

//我的收藏
public class MyBook extends BaseUMFragment {

    private PullToRefreshGridView mGridView;
    public ImageTextAdapter<ClassBean> mAdapter;
    private FillRefreshViewUtil refreshListViewUtil;
    /**
     * Rows the grid shows, including placeholder cells; created once in getDataFromNet and
     * afterwards only cleared and refilled, never reassigned.
     */
    private List<ClassBean> mList;
    /**
     * Staging list for network catalogues, filled by upCachegGKFormNet and emptied by
     * upCachegBKFromNet once it merges them.
     */
    private List<ClassBean> mNetList;
    /**
     * Staging list for disk catalogues, filled by upCachegGKFromDisk and emptied by
     * upCachegBKFromDisk once it merges them.
     */
    private List<ClassBean> mDiskList;
    /**
     * Set in initData; refresh treats null as meaning the views and data have not been set up yet.
     */
    private BroadcastReceiver myBroadcast;
    public static boolean isRefreshMyBook = false;//添加上一个标示符
    private AddBookPopupWindow addBookPopupWindow;
    private RelativeLayout rl_main;
    private LinearLayout mLinearLayout;
    public FrameLayout LoadingProgressF;
    private TextView tip01;
    private TextView tip02;

    @Override
    protected int setResource() {
        return R.layout.fragment_recommend;
    }

    /**
     * 使用getDataFromNet初始化
     */
    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();
        LightUtil.log("MyBook----onCreateView");
        // Each list is created only when null, so calling this again, as refresh does, keeps the
        // existing lists and their contents.
        if (mList == null) {
            mList = new ArrayList<ClassBean>();
        }
        if (mNetList == null) {
            mNetList = new ArrayList<ClassBean>();
        }
        if (mDiskList == null) {
            mDiskList = new ArrayList<ClassBean>();
        }
    }

    protected void getRealData() {
        // Starts the load chain at its first link.
        upCachegGKFromDisk();
    }

    /**
     * 先清空提示，未登录时清空界面并提示登录；已登录时先取本地数据显示，再请求网络数据并更新界面
     */
    public void upCache() {
        hideMassage();
        if (!UserManage.getIsLogIn()) {
            mList.clear();
            notifydata();
            // Dropping the grid, adapter and refresh helper makes the next initOther build them
            // again.
            resetAdapter();
            showMassage("\u767b\u5f55\u540e\u624d\u53ef\u4ee5\u67e5\u770b\u6211\u7684\u4e66\u67b6\uff01", "");
        } else {
            upCachegGKFromDisk();
        }
    }

    /**
     * 封装的 获得本地目录
     */
    public void upCachegGKFromDisk() {
        // First link: disk catalogues go into mDiskList and are not drawn until the disk book step
        // merges them.
        AppApi.getInstance().getDataFromDisk(new AppApi.CallBack<ArrayList<ClassBean>>() {
            @Override
            public void success(Response<ArrayList<ClassBean>> response) {
                try {
                    List<ClassBean> totalHistory = response.date;
                    // A null response.date makes addAll throw; the catch prints it and finally
                    // still moves on to the next link.
                    mDiskList.addAll(totalHistory);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                	// 这个地方不应该影响到 继续向下的链式过程。
                	upCachegBKFromDisk();
                }
            }

            @Override
            public void error(Response<ArrayList<ClassBean>> response) {
            	upCachegBKFromDisk();
            }
        }, new MyBookGKRequst());
    }

    /**
     * 封装的 获得网络目录
     */
    public void upCachegGKFormNet() {
        // Third link: network catalogues are staged in mNetList for upCachegBKFromNet.
        AppApi.getInstance().getDataFromNet(new AppApi.CallBack<ArrayList<ClassBean>>() {
        	@Override
        	public void success(Response<ArrayList<ClassBean>> response) {
        		try {
        			List<ClassBean> totalHistory = response.date;
        			mNetList.addAll(totalHistory);
        		} catch (Exception e) {
        			e.printStackTrace();
        		} finally {
        			// 这个地方不应该影响到 继续向下的链式过程。
        			upCachegBKFromNet();
        		}
        	}
        	
        	@Override
        	public void error(Response<ArrayList<ClassBean>> response) {
        		upCachegBKFromNet();
        	}
        }, new MyBookGKRequst());
    }

    /**
     * 封装的 获得本地书籍的信息
     */
    public void upCachegBKFromDisk() {
        // Second link; it publishes the disk catalogues and books to the grid before the network
        // links run.
        AppApi.getInstance().getDataFromDisk(new AppApi.CallBack<ArrayList<ClassBean>>() {
            @Override
            public void success(Response<ArrayList<ClassBean>> response) {
                try {
                    List<ClassBean> totalHistory = response.date;
                    if (totalHistory != null && !totalHistory.isEmpty()) {
                        // Padding goes in only when there are books, so the books start on a new
                        // grid row after the catalogues.
                        addLine(mDiskList);
                    }
                    if (totalHistory != null) {
                        mDiskList.addAll(totalHistory);
                    }
                    // The staging list is copied and then emptied, so the next run of the chain
                    // starts from nothing instead of appending to old items.
                    mList.clear();//清空
                    mList.addAll(mDiskList);
                    mDiskList.clear();//清空
                    // The cast holds because mList is only ever created as an ArrayList.
                    removeRepeated((ArrayList<ClassBean>) mList);
                    addLine2(mList);
                    //如果是正常获得了数据
                    initOther();
                    notifydata();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                	// 这个地方不应该影响到 继续向下的链式过程。
                	upCachegGKFormNet();
                }
            }

            @Override
            public void error(Response<ArrayList<ClassBean>> response) {
            	upCachegGKFormNet();
            }
        }, new MyBookRequst());
    }

    /**
     * 封装的 获得网络书籍的信息
     */
    public void upCachegBKFromNet() {
        // Last link: its result replaces what the disk step drew, and no further call follows it.
        AppApi.getInstance().getDataFromNet(new AppApi.CallBack<ArrayList<ClassBean>>() {
        	@Override
        	public void success(Response<ArrayList<ClassBean>> response) {
        		try {
        			List<ClassBean> totalHistory = response.date;
        			if (totalHistory != null && !totalHistory.isEmpty()) {
        				addLine(mNetList);
        			}
        			if (totalHistory != null) {
        				mNetList.addAll(totalHistory);
        			}
        			mList.clear();//清空
        			mList.addAll(mNetList);
        			mNetList.clear();//清空
        			removeRepeated((ArrayList<ClassBean>) mList);
        			addLine2(mList);
        			//如果是正常获得了数据
        			initOther();
        			notifydata();
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        	}
        	
        	@Override
        	public void error(Response<ArrayList<ClassBean>> response) {
        		// A tip is shown only when nothing at all is on screen; its text depends on
        		// whether the user is logged in.
        		if (mList.isEmpty()) {
        			if (!UserManage.getIsLogIn()) {
        				showMassage("\u767b\u5f55\u540e\u624d\u53ef\u4ee5\u67e5\u770b\u6211\u7684\u4e66\u67b6\uff01", "");
        			} else {
        				showMassage("\u7f51\u7edc\u8bbf\u95ee\u5f02\u5e38!", "");
        			}
        		}
        	}
        }, new MyBookRequst());
    }

    /**
     * 用空白项补齐当前行
     *
     * @param list void
     */
    private void addLine(List<ClassBean> list) {
        // Pads to the next multiple of 3 with blank cells whose ids are -1, -2, -3 and so on: with
        // 4 items m is 1 and 2 blanks make 6, while with 0 or 6 items m is 0 and a full row of 3
        // blanks is added.
        int m = list.size() % 3;
        int num = 3 - m;
        for (int i = 0; i < num; i++) {
            list.add(new ClassBean("" + (-(i + 1)), "empty_item"));
        }
    }

    /**
     * 在结尾添加空白
     *
     * @param list void
     */
    private void addEndLine(List<ClassBean> list) {
        // Pads to a multiple of 3 and to at least 12 cells: with 7 items addNum is 2 and tempSize
        // 9, so 3 more are added for 12 in all; with 12 items, 3 are added for 15.
        int tempSize = list.size();
        int addNum = 3 - list.size() % 3;
        tempSize += addNum;
        if (tempSize < 12) {
            addNum += 12 - tempSize;
        }
        for (int i = 0; i < addNum; i++) {
            list.add(new ClassBean("" + (-(i + 101)), "last_empty_item"));
        }
    }

    /**
     * 下面可以显示添加图标
     *
     * @param list void
     */
    private void addLine2(List<ClassBean> list) {
        // An empty list gets neither the add cell nor padding, so nothing is drawn when nothing
        // loaded.
        if (list == null || list.isEmpty()) {
            return;
        }
        // -100 is the id the grid click handler checks to open the add-book popup.
        list.add(new ClassBean("-100", "ADD_item"));
        addEndLine(list);
    }

    /**
     * 强制刷新
     *
     * @param myList void
     */
    private void upListForce(ArrayList<ClassBean> myList) {
        // Appends without clearing, padding or a paging check, then redraws through initOther.
        if (myList != null) {
            mList.addAll(myList);
        }
        initOther();
    }

    /**
     * 第一页时追加数据
     *
     * @param myList void
     */
    private void upList(ArrayList<ClassBean> myList) {
        // Only the first page is appended; currentPage then advances, so later calls only redraw.
        if (currentPage == 1 && myList != null) {
            mList.addAll(myList);
            currentPage++;
        }
        initOther();
    }

    /**
     * 做了一些初始化化操作，或者把之前的清空了。然后再做一些 网络的访问，刷新界面。
     */
    public void refresh() {
        LightUtil.log("MyBook\u6267\u884c\u5237\u65b0!");
        // 直接重新初始化数据
        goBackInitial();
        getDataFromNet();
        // initView and initData run only while no receiver is registered. Note that initData also
        // registers the receiver and starts loading.
        if (myBroadcast == null) {
            initView();
            initData();
        }
    }

    /**
     * 清空列表并重新加载
     *
     * @return void
     */
    private void goBackInitial() {
        if (mList != null) {
            mList.clear();
        }
        // upCache reloads when logged in and otherwise shows the login tip; notifydata then
        // redraws the cleared list.
        upCache();
        notifydata();
    }

    /**
     * 通知刷新
     *
     * @return void
     */
    private void notifydata() {
        // Before the first initOther, or after resetAdapter, there is no adapter and nothing is
        // redrawn.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        System.out.println("mybook");
        mLinearLayout = (LinearLayout) view.findViewById(R.id.merge_tip_LinearLayout);
        tip01 = (TextView) view.findViewById(R.id.merge_tip_text_01);
        tip02 = (TextView) view.findViewById(R.id.merge_tip_text_02);
        rl_main = (RelativeLayout) view.findViewById(R.id.rl_fragment_recommend_main);
        LoadingProgressF = (FrameLayout) view.findViewById(R.id.merge_loading_progress_bar_frameLayout);
        // The loading overlay starts visible only for a logged-in user; the load chain does not
        // hide it, and the ACTION_Hide_Loading broadcast does.
        if (UserManage.getIsLogIn()) {
            LoadingProgressF.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        mLinearLayout.setOnClickListener(this);
        // Action names are plain strings and must match exactly what senders broadcast.
        myBroadcast = BroadcastUtil.registerBroadCastReciver(activity, new BroadcastUtil.onReceiveListener() {
            @Override
            public void doSomeThing(Context context, Intent i) {
                String action = i.getAction();
                if (action.equals("ACTION_USER_LOGIN_SUCCED")) {
                    upCache();
                }
                if (action.equals("ACTION_USER_LOGOUT_SUCCED")) {
                    // Clears the grid and calls upCache, which takes its logged-out path when the
                    // login state is already cleared.
                    goBackInitial();
                }
                if (action.equals("ACTION_USER_SETTING_PORTRAIT")) {
                    //修改用户头像
                }
                if (action.equals("ACTION_USER_BUYED_BOOK")) {
                    upCache();
                }
                if (action.equals("ACTION_Show_Loading")) {
                    showLoading();
                }
                if (action.equals("ACTION_Hide_Loading")) {
                    hideLoading();
                }
            }
        });
        // The chain starts only after the receiver is registered, so a login broadcast that
        // arrives during loading still triggers a reload.
        getRealData();// 获取实际的数据
    }

    protected void showLoading() {
        if (LoadingProgressF != null) {
            LoadingProgressF.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading() {
        if (LoadingProgressF != null) {
            LoadingProgressF.setVisibility(View.GONE);
        }
    }

    private void showMassage(String tip1, String tip2) {
        mLinearLayout.setVisibility(View.VISIBLE);
        tip01.setText(tip1);
        tip02.setText(tip2);
    }

    private void hideMassage() {
        mLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Clicks on the tip area registered in initData arrive here; no id has its own case, so
     * handling is left to the superclass.
     */
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    /**
     * 重置reset
     *
     * @return void
     */
    private void resetAdapter() {
        // Only the references are dropped; the grid view stays in the layout and is found again by
        // id in initOther.
        mGridView = null;
        mAdapter = null;
        refreshListViewUtil = null;
    }

    /**
     * 此方法的作用就是做一些图形的处理相关的东西--控件和适配器只在第一次创建,后面只是刷新数据而已
     *
     * @return void
     */
    protected void initOther() {
        super.initOther();
        LightUtil.log("MyBook---initOther\u65b9\u6cd5\u8fd0\u884c");
        if (mGridView == null) {
            mGridView = (PullToRefreshGridView) view.findViewById(R.id.fragment_recommend_GridView);
            mGridView.getRefreshableView().setNumColumns(3);
            mGridView.getRefreshableView().setVerticalSpacing(0);
        }
        if (mGridView != null) {
            // The grid is resized to rl_main on every call; before rl_main has been laid out, its
            // width and height are 0.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rl_main.getWidth(), rl_main.getHeight());
            params.setMargins(0, 0, 0, 0);
            mGridView.setLayoutParams(params);
        }
        if (mAdapter == null) {
            // Built over mList once; later loads refill mList in place and call notifydata.
            mAdapter = new ImageTextAdapter<>(getActivity(), mList, R.layout.item_my_collect_text_image5, 1);
        }
        if (refreshListViewUtil == null) {
            // The refresh helper, with pull-to-refresh DISABLED, is made only once, so the click
            // listener is attached only once.
            refreshListViewUtil = new FillRefreshViewUtil(activity, PullToRefreshBase.Mode.DISABLED, mGridView, mAdapter);
            // 注册gridView事件
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
                    LightUtil.toast(activity, "" + (int) arg3);
                    // arg3 is the row id, used as an index into mList, so this relies on the
                    // adapter giving each row its position as its id.
                    ClassBean mBean = mList.get((int) arg3);
                    String catalogId = mBean.catalogId;
                    // Blank cells have negative ids other than -100 and do nothing; a catalogId
                    // that is not an integer makes parseInt throw here.
                    int id = Integer.parseInt(catalogId);
                    if (id == -100) {
                        addBookPopupWindow = new AddBookPopupWindow(activity, Listener);
                        addBookPopupWindow.showAtLocation(rl_main, Gravity.NO_GRAVITY, 0, 0);
                    } else if (id > 0) {
                        goToSearchActivity(mBean.catalogId, null);
                    }
                }
            });
        }
    }

    /**
     * Handles clicks on the popup items and reads addBookPopupWindow at click time, so it
     * dismisses the popup most recently created by the grid click handler; every branch dismisses
     * it.
     */
    private final View.OnClickListener Listener = new View.OnClickListener() {
        //  实现onClick方法
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.pw_rl_pho:
                    goToAddBookSCActivity();
                    addBookPopupWindow.dismiss();
                    break;
                case R.id.pw_rl_dx:
                    goToAuthorizationCardActivity();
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

    /**
     * 去除重复项，保持原有顺序
     *
     * @param myList void
     */
    private void removeRepeated(ArrayList<ClassBean> myList) {
        // Equality comes from ClassBean's equals and hashCode; LinkedHashSet keeps the first of
        // each in its original order, and the list is then rewritten in place.
        try {
            if (myList == null || myList.isEmpty()) {
                return;
            }
            Set<ClassBean> mSet = new LinkedHashSet<ClassBean>();
            mSet.addAll(myList);
            myList.clear();
            myList.addAll(mSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按catalogId升序排序
     *
     * @param myList void
     */
    private void sortList(ArrayList<ClassBean> myList) {
        // Compares the parsed catalogIds, returning -1, 0 or 1, so -100 sorts before -1 and both
        // before any positive id; a non-integer id throws from the comparator, and the catch
        // prints it.
        try {
            Collections.sort(myList, new Comparator<ClassBean>() {
                @Override
                public int compare(ClassBean arg0, ClassBean arg1) {
                    int ar0 = Integer.parseInt(arg0.catalogId);
                    int ar1 = Integer.parseInt(arg1.catalogId);
                    if (ar0 <= ar1) {
                        if (ar0 == ar1) {
                            return 0;
                        } else {
                            if (ar0 < ar1) {
                                return -1;
                            }
                        }
                    }
                    return 1;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LightUtil.log("MyBook---currentPage=" + currentPage);
        LightUtil.log("MyBook----onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LightUtil.log("MyBook----onPause");
    }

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver that initData registered.
        activity.unregisterReceiver(myBroadcast);
    }
}
