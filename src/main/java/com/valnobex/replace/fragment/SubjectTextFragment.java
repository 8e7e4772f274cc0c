/*
 * Shows the pid-grouped video lists passed in through setmList as a list with pull-to-refresh
 * turned off, drawn by SubjectTextFirstSelectAdapter.
 */
package com.valnobex.replace.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valnobex.Base.BaseFragment;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Util.LightUtil;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.adapter.SubjectTextFirstSelectAdapter;

import java.util.List;

/**	图文目录显示*/
public class SubjectTextFragment extends BaseFragment {

		private PullToRefreshListView lv_video;
		public List<List<VideoBean>> mList;

		/**
		 * Keeps the caller's list object itself, so changes the owner makes to that same list are
		 * visible through mList.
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
			// Pulling is disabled, so the list never starts a reload by itself.
			lv_video.setMode(PullToRefreshBase.Mode.DISABLED);	
		}
		
		@Override
		protected void initData() {
			
				// setmList must be called before this runs; without a list a toast appears instead
				// of an adapter.
				if(mList!=null&&mList.size()>=0){
					SubjectTextFirstSelectAdapter mSubjectFirstSelectAdapter = new SubjectTextFirstSelectAdapter(activity, mList);
					lv_video.setAdapter(mSubjectFirstSelectAdapter);
				}else{
					LightUtil.toast(activity, "暂无数据！");			
				}
			}
	
}
