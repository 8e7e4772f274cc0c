package com.valnobex.Base;

import com.umeng.analytics.MobclickAgent;

/**
 * BaseFragment that times its page with Umeng (CommonActivity turns off activity tracking) and
 * remembers whether it is visible to the user.
 */
public abstract class BaseUMFragment extends BaseFragment {
	protected boolean isVisibleToUser;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This only records the hint for subclasses. Umeng timing follows onResume and onPause,
		// not this flag.
		this.isVisibleToUser = isVisibleToUser;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart and onPageEnd must pair under the same PageName.
		MobclickAgent.onPageStart(PageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PageName);
	}
}
