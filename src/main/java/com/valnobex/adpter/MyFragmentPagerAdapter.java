/*
 * Supplies fragments and tab titles to a ViewPager. Which list backs the pager depends on the
 * constructor: the first fills mList, and the second fills list and ignores its position argument.
 * getItem and getCount read mList when it is non-null and fall back to list otherwise. Titles come
 * from CONTENT, which setCONTENT can replace.
 */
package com.valnobex.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valnobex.Base.BaseFragment;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	// 标题的内容
	private String[] CONTENT = new String[] { "观看记录", "我的收藏", "猜你喜欢" };
	private List<BaseFragment> mList;
	public MyFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
		super(fm);
		this.mList = list;
	}
	
	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list,
			int position) {
		super(fm);
		this.list = list;
		
	}
	private List<Fragment> list;
	public String[] getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String[] cONTENT) {
		CONTENT = cONTENT;
	}
	@Override
	public Fragment getItem(int position) {
		return mList== null?list.get(position):mList.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo wraps positions past the end of CONTENT: with three titles, position 4 maps
		// to index 1, "我的收藏".
		return CONTENT[position % CONTENT.length];
	}

	@Override
	public int getCount() {
		return mList== null?list.size():mList.size();
	}

	
}
