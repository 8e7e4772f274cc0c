/*
 * Shows the pid-grouped video lists passed in through setmList as a list with pull-to-refresh
 * turned off, drawn by SubjectFirstSelectAdapter.
 */
package com.valnobex.replace.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valnobex.Base.BaseFragment;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Util.LightUtil;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.adapter.SubjectFirstSelectAdapter;

import java.util.List;

public class SubjectVideoFragment extends BaseFragment {

		private PullToRefreshListView lv_video;
		public List<List<VideoBean>> mList;

		/**
		 * Stores the caller's list object, not a copy, so groups the owner rebuilds in it are seen
		 * here.
		 */
		public void setmList(List<List<VideoBean>> mList) {
			this.mList = mList;
		}
		
		@Override
		protected int setResource() {
	 		return R.layout.fragment_subject_video;
		}
		
		@Override
		protected void initView() {
			lv_video = (PullToRefreshListView) view.findViewById(R.id.lv_groupList);
			// Pulling is disabled, so this list cannot start a reload itself.
			lv_video.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		
		@Override
		protected void initData() {
			
				// Needs setmList to have been called first; with no list a toast is shown and no
				// adapter is set.
				if(mList!=null&&mList.size()>=0){
					SubjectFirstSelectAdapter mSubjectFirstSelectAdapter = new SubjectFirstSelectAdapter(activity, mList);
					lv_video.setAdapter(mSubjectFirstSelectAdapter);
				}else{
					LightUtil.toast(activity, "暂无数据！");			
				}
			}
	
}
