/*
 * Shows collected text items in a list driven by the hosting MyCollectBsyActivity through
 * IMyCollect. The activity pushes data with notifyData, toggles edit mode with edit and cancle,
 * and ends the refresh indicator with finishSwip. initView must run before initData, because
 * initData binds the adapter and wires the activity's click and refresh listeners onto the views
 * initView found.
 */
package com.valnobex.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnobex.Activiy.MyCollectBsyActivity;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Interface.IMyCollect;
import com.valnobex.View.SwipeRefreshLayout.SwipyRefreshLayout;
import com.valnobex.View.SwipeRefreshLayout.SwipyRefreshLayoutDirection;
import com.valnobex.adpter.MyCollectTextAdapter;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.viewPagerN.VpBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏 文字
 */
public class MyCollectTextFragment extends VpBaseFragment implements
		IMyCollect {

	private ListView lv;
	private SwipyRefreshLayout swip;//可下拉刷新和上拉加载的控件
	private List<VideoBean> mList;
	private boolean isEdit = false;// 是否允许编辑
	private MyCollectTextAdapter mAdapter;

	@Override
	public int initLayout() {
		return R.layout.fragment_mycollect;
	}

	@Override
	public void initData() {
		lv.setAdapter(mAdapter);
		// The cast requires the fragment to be hosted by MyCollectBsyActivity; any other host
		// throws ClassCastException.
		MyCollectBsyActivity activity = (MyCollectBsyActivity) getActivity();
		AdapterView.OnItemClickListener itemClickListener = activity.getItemClick();
		lv.setOnItemClickListener(itemClickListener);
		// BOTH lets a pull from the top or the bottom fire the activity's refresh listener.
		swip.setDirection(SwipyRefreshLayoutDirection.BOTH);
		swip.setOnRefreshListener(activity.refresh);
	}

	@Override
	public void initView(View view) {
		mList = new ArrayList<VideoBean>();
		lv = (ListView) view.findViewById(R.id.lv_content_mycollectFrag);
		swip = (SwipyRefreshLayout) view.findViewById(R.id.swip_mycollectFrag);
		mAdapter = new MyCollectTextAdapter(getActivity(), mList);
	}
	
	
	@Override
	public void edit() {
		// isEdit is only stored. The adapter is told the new state and notified so visible rows
		// redraw.
		isEdit = true;
		mAdapter.setEditState(true);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void selectEd() {
	}
	
	@Override
	public void cancle() {
		isEdit = false;
		mAdapter.setEditState(false);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void notifyData(List<VideoBean> list) {
		// Replaces the contents in place; a null list leaves it empty.
		mList.clear();
		if(list!=null){
			mList.addAll(list);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void finishSwip() {
		if(swip.isRefreshing()){
			swip.setRefreshing(false);
		}
	}
}
