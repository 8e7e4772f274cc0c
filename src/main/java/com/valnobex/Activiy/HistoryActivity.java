/*
 * Playback history screen built on a Listing over Data.BrowseVideoList in MyCollectAdapter.Modef1
 * mode, with a '清空' button that wipes the history. Clearing removes each video's record from the
 * database and then empties the shown list, and a back-to-screen broadcast reloads it.
 */
package com.valnobex.Activiy;

import android.content.Intent;
import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Fragment.Listing;
import com.valnobex.Interface.Data;
import com.valnobex.Util.DBUtil;
import com.valnobex.adpter.MyCollectAdapter;
import com.valnobex.hundredthousandwhys.R;

import java.util.List;

/**
 * 历史记录
 * 
 * 
 */
public class HistoryActivity extends CommonActivity {

	private Listing mListing;

	@Override
	protected void initView() {
		super.initView();
		mListing = new Listing(MyCollectAdapter.Modef1, 0, Data.BrowseVideoList);
		setContent(mListing, "HistoryActivity");
		setTitleName("播放记录");
		setButtonIconGoBack();
		CheckBox3.setVisibility(View.GONE);
		CheckBox4.setVisibility(View.GONE);
		mNavigation.setVisibility(View.GONE);
		Button1.setVisibility(View.VISIBLE);
		Button1.setText("清空");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.base_CheckBox_1: // 返回按钮
			exitActivity();
			break;

		case R.id.base_Button_1: // 清空按钮
			// The list is raw, so items are checked with instanceof; entries that are not
			// VideoBean are dropped from the list without a database call.
			List mList = mListing.mList;
			if (mList != null && !mList.isEmpty()) {
				for (Object bean : mList) {
					if (bean instanceof VideoBean) {
						VideoBean thisBean = (VideoBean)bean;
						DBUtil.getInstace().clearHistory(thisBean.videoId);
					}
				}
				// The database records go first, then the shared list is cleared and the adapter
				// notified, so the screen matches the stored history. On a null or empty list
				// nothing happens.
				mList.clear();
				mListing.mAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void WhenBroadCastReceived(Intent intent) {
		super.WhenBroadCastReceived(intent);
		if (intent.getAction().equals("ACTION_USER_BACK_FREV_ACTIVITY")) {
			// Skipped until the Listing and its adapter exist.
			if (mListing!=null&&mListing.mAdapter != null) {
				mListing.refresh();
				mListing.mAdapter.notifyDataSetChanged();
			}
		}
	}
}
