/*
 * Wraps a pull-to-refresh list. The constructor binds the adapter and refresh mode to the given
 * view and registers this object as its two-way refresh listener. When the user pulls down or up,
 * the matching handler sets the loading layout's labels and a timestamp, then forwards the event
 * to the MyOnRefreshListener the caller supplied. The callback can be set after construction,
 * because it is read only when a refresh fires.
 */
package com.valnobex.Util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 封装的listview 加载更多操作
 *示例：
 * private void createlistView(){
	mRefreshUtil = new FillRefreshViewUtil(this, Mode.BOTH,mPullToRefreshListView, mAdapter);
	mRefreshUtil.setOnRefreshListener(this);
}
@Override
public void onPullDownToRefresh() {
    
}
@Override
public void onPullUpToRefresh() {
    
}

 *示例结束
 */
public class FillRefreshViewUtil implements OnRefreshListener2<View>{

	private View v;

	private LayoutInflater inflater;

	/**
	 * The wrapped view; it must not be null, because the constructor configures it at once.
	 */
	public  PullToRefreshAdapterViewBase mPullToRefreshView;

	/**
	 * May stay null; both handlers check it before forwarding.
	 */
	private MyOnRefreshListener mListener;

	private BaseAdapter adapter;

	private ListView mListView;

	/**
	 * 
	 * @param con
	 *            Context
	 * @param mode
	 *            刷新模式，Both 上拉下拉 ，PULL_FROM_START 只拉下 ，PULL_FROM_END 只拉上
	 * @param adapter
	 *            BaseAdapter
	 */
	public FillRefreshViewUtil(Context con, Mode mode,PullToRefreshAdapterViewBase mPullToRefreshListView,BaseAdapter adapter) {
		
		this.mPullToRefreshView = mPullToRefreshListView;
		this.adapter = adapter;
		// Runs after both fields are set, because createListView reads them.
		createListView(mode);

	}

	/**
	 * 设置刷新回调接口
	 * 
	 * @param listener
	 *            MyOnRefreshListener
	 */
	public void setOnRefreshListener(MyOnRefreshListener listener) {
		mListener = listener;
	}

	private void createListView(Mode mode) {
		mPullToRefreshView.setAdapter(adapter);
		mPullToRefreshView.setMode(mode);
		// Registering this object means refresh events reach the handlers below rather than the
		// caller's listener directly.
		mPullToRefreshView.setOnRefreshListener(this);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
		// The timestamp is taken when the pull triggers this handler, so the label shows when this
		// refresh began.
		String str = getCurrentTime();
		mPullToRefreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
		mPullToRefreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		mPullToRefreshView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
		mPullToRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:"+str);
		if (mListener !=null) {
			mListener.onPullDownToRefresh();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
		// All four labels are set again, because the pull-down handler writes the same slots with
		// refresh wording.
		String str = getCurrentTime();
		
		// 下拉到底部
		mPullToRefreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
		mPullToRefreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
		mPullToRefreshView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
		mPullToRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:"+str);
		if (mListener !=null) {
			mListener.onPullUpToRefresh();
		}
	}

	/**
	 * Implemented by the screen that owns the list; neither method receives the view, so the
	 * implementer must reach it through its own fields or mPullToRefreshView.
	 */
	public interface MyOnRefreshListener {
		/**
		 * 下拉刷新
		 */
		void onPullDownToRefresh();

		/**
		 * 上拉刷新
		 */
		void onPullUpToRefresh();
	}

	private String getCurrentTime() {
		long time = System.currentTimeMillis();
		Date date = new Date(time);
		// A new formatter is built on each call and uses the default locale and time zone, with a
		// two-digit year.
		SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
		return format.format(date);
	}

}
