/*
 * Builds a three-tab download screen: a TabPageIndicator over a ViewPager holding a completed-task
 * Listing, an unfinished-task Listing and a CacheSetFragment. Edit and selection state lives in
 * the MyCollectAdapter of the listing on screen, found by pager position through
 * getCurrentAdapter, so every action touches only the current tab. Each page change, and upUI
 * after a delete, runs the same handler that shows or hides the edit bar and restyles the host
 * activity's Button1, while the public switchEditBar flips edit mode.
 */
package com.valnobex.Fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valnobex.Activiy.DownLoadActivity;
import com.valnobex.Base.BaseFragment;
import com.valnobex.Interface.Data;
import com.valnobex.Interface.DownLoadData;
import com.valnobex.adpter.MyCollectAdapter;
import com.valnobex.adpter.MyFragmentPagerAdapter;
import com.valnobex.hundredthousandwhys.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class DownLoadFragment extends MyCollection
{

	/**
	 * Select-all box in the edit bar, also handed to the completed-task listing.
	 */
	protected CheckBox SelectAll;
	private ArrayList<BaseFragment> mList;
	private CacheSetFragment mCacheSetFragment;

	@Override
	protected int setResource()
	{
		return R.layout.fragment_down_load;
	}

	@Override
	protected void initView()
	{
		indicator = (TabPageIndicator) view.findViewById(R.id.my_collect_TabPageIndicator);
		mViewPager = (ViewPager) view.findViewById(R.id.my_collect_ViewPager);

		SelectAll = (CheckBox) view.findViewById(R.id.my_downloaded_selectAll);
		Button delete = (Button) view.findViewById(R.id.my_collect_delete);

		mEditLL = (LinearLayout) view.findViewById(R.id.my_collect_edit_LL);
		// 删除按钮点击事件

		delete.setOnClickListener(this);

		mList = new ArrayList<BaseFragment>();

		// Tab 0, completed tasks, is the only listing given the select-all box; pull-to-refresh is
		// off on both listings.
		mlisting1 = new Listing<>(MyCollectAdapter.Mode2, 3, Data.GuessLike);
		mlisting1.setSelectAll(SelectAll);
		mlisting1.setPullToRefreshMode(PullToRefreshBase.Mode.DISABLED);

		mlisting2 = new Listing<>(MyCollectAdapter.Mode3, 4, Data.GuessLike);
		mlisting2.setPullToRefreshMode(PullToRefreshBase.Mode.DISABLED);

		mCacheSetFragment = new CacheSetFragment();

		// 添加已完成界面
		mList.add(mlisting1);
		// 添加未完成界面
		mList.add(mlisting2);
		// 添加缓存设置界面
		mList.add(mCacheSetFragment);

		mFragmentPagerAdapter = new MyFragmentPagerAdapter(mFragmentManager, mList);

		String[] cCONTENT =
		{ "已完成", "未完成", "缓存设置" };

		mFragmentPagerAdapter.setCONTENT(cCONTENT);

		mViewPager.setAdapter(mFragmentPagerAdapter);
		// A limit of 2 keeps all three pages attached from any position, so both listings'
		// adapters stay alive while another tab shows.
		mViewPager.setOffscreenPageLimit(2);

		indicator.setViewPager(mViewPager);

		indicator.setOnPageChangeListener((new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				// The edit bar appears only on tab 0 and only while that tab's adapter is in edit
				// mode; tabs 1 and 2 always hide it.
				switch (position)
				{
				case 0:
					if (getCurrentIsEdit())
					{
						mEditLL.setVisibility(View.VISIBLE);
					} else
					{
						mEditLL.setVisibility(View.GONE);
					}
					break;
				case 1:
					mEditLL.setVisibility(View.GONE);
					break;
				case 2:
					mEditLL.setVisibility(View.GONE);
					break;
				}
				upButton1(position);

			}
		}));

		// No page-change event fires for the starting page, so the handler is run by hand to set
		// the edit bar and Button1 for it.
		indicator.onPageSelected(mViewPager.getCurrentItem());
	}

	/**
	 * Button1 starts clickable, visible and white, then is greyed, made unclickable and edit mode
	 * closed when the tab's task list is null or empty, or hidden on tab 2. For example, tab 1
	 * with no ProceedTask entries ends unclickable, grey and labelled 编辑.
	 */
	private void upButton1(int position)
	{
		Button Button1 = null;
		if (activity instanceof DownLoadActivity)
		{
			DownLoadActivity downLoadActivity = (DownLoadActivity) activity;
			Button1 = downLoadActivity.Button1;
		}
		Button1.setClickable(true);
		Button1.setVisibility(View.VISIBLE);
		Button1.setTextColor(activity.getResources().getColor(R.color.white));
		switch (position)
		{
		case 0:
			if (DownLoadData.CompleteTask == null || DownLoadData.CompleteTask.size() == 0)
			{
				Button1.setClickable(false);
				Button1.setTextColor(activity.getResources().getColor(R.color.textView_textcolor));
				// 关闭编辑功能
				closeEdit();
			}
			break;
		case 1:
			if (DownLoadData.ProceedTask == null || DownLoadData.ProceedTask.size() == 0)
			{
				Button1.setClickable(false);
				Button1.setTextColor(activity.getResources().getColor(R.color.textView_textcolor));
				closeEdit();
			}
			break;
		case 2:
			Button1.setVisibility(View.GONE);
			break;
		}
		// Read after closeEdit, so a tab with an empty list always shows 编辑.
		if (getCurrentIsEdit())
		{
			Button1.setText("完成");
		} else
		{
			Button1.setText("编辑");
		}
	}

	@Override
	protected void initData()
	{
		SelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					whenClickSelectAll();
				} else
				{
					// Unchecking clears all selections only when the adapter's upIsSelectAll
					// returns true; otherwise item selections are left as they are.
					if (getCurrentAdapter() != null)
					{
						boolean is = ((MyCollectAdapter) getCurrentAdapter()).upIsSelectAll();
						if (is)
						{
							whenClickSelectNoThing();
						}
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.user_light_tip:

			if (getCurrentAdapter() != null)
			{
				((MyCollectAdapter) getCurrentAdapter()).setSelectAllState();
				getCurrentAdapter().notifyDataSetChanged();
			}

			break;
		// Edit mode is ended by setting the flag directly, then upUI re-runs the page handler so
		// the edit bar hides and Button1 reflects the list after deletion.
		case R.id.my_collect_delete:

			if (getCurrentAdapter() != null)
			{
				((MyCollectAdapter) getCurrentAdapter()).delteSelected();
				getCurrentAdapter().notifyDataSetChanged();
				((MyCollectAdapter) getCurrentAdapter()).isEdit = false;
				upUI();
			}
			break;
		}
	}

	public void upUI()
	{
		indicator.onPageSelected(mViewPager.getCurrentItem());
	}

	/**
	 * Unchecking the box here fires its listener, which may also clear the selection.
	 */
	private void whenClickFinish()
	{

		if (getCurrentAdapter() != null)
		{
			((MyCollectAdapter) getCurrentAdapter()).setSelectNoEdit();
			getCurrentAdapter().notifyDataSetChanged();
			SelectAll.setChecked(false);
		}
	}

	private void whenClickEdit()
	{
		if (getCurrentAdapter() != null)
		{
			((MyCollectAdapter) getCurrentAdapter()).setIsEdit(true);
			getCurrentAdapter().notifyDataSetChanged();
		}
	}

	private void whenClickSelectAll()
	{
		if (getCurrentAdapter() != null)
		{
			((MyCollectAdapter) getCurrentAdapter()).setSelectAllState();
			getCurrentAdapter().notifyDataSetChanged();
		}
	}

	private void whenClickSelectNoThing()
	{
		if (getCurrentAdapter() != null)
		{
			((MyCollectAdapter) getCurrentAdapter()).setSelectNoThingState();
			getCurrentAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * Tab 2 has no listing and yields null, which every caller checks before use.
	 */
	private BaseAdapter getCurrentAdapter()
	{
		BaseAdapter CurrentAdapter = null;
		switch (mViewPager.getCurrentItem())
		{
		case 0:
			CurrentAdapter = mlisting1.mAdapter;
			break;
		case 1:
			CurrentAdapter = mlisting2.mAdapter;
			break;

		}
		return CurrentAdapter;
	}

	/**
	 * False when the tab has no adapter or its adapter is not a MyCollectAdapter.
	 */
	public boolean getCurrentIsEdit()
	{
		boolean isEdit = false;
		BaseAdapter CurrentAdapter = getCurrentAdapter();
		if (CurrentAdapter != null)
		{
			if (CurrentAdapter instanceof MyCollectAdapter)
			{
				MyCollectAdapter myCollectAdapter = (MyCollectAdapter) CurrentAdapter;
				isEdit = myCollectAdapter.isEdit;
			}
		}
		return isEdit;
	}

	private void closeEdit()
	{
		BaseAdapter CurrentAdapter = getCurrentAdapter();
		if (CurrentAdapter != null)
		{
			if (CurrentAdapter instanceof MyCollectAdapter)
			{
				MyCollectAdapter myCollectAdapter = (MyCollectAdapter) CurrentAdapter;
				myCollectAdapter.setIsEdit(false);
				myCollectAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Returns the new edit state; the bar follows it but is forced hidden on any tab other than 0,
	 * even when edit mode turns on.
	 */
	public boolean switchEditBar()
	{
		boolean isEidt;
		if (getCurrentIsEdit())
		{
			mEditLL.setVisibility(View.GONE);

			whenClickFinish();
			isEidt = false;
		} else
		{
			mEditLL.setVisibility(View.VISIBLE);
			whenClickEdit();
			isEidt = true;
		}
		if (mViewPager.getCurrentItem() != 0)
		{
			mEditLL.setVisibility(View.GONE);
		}
		return isEidt;
	}

	/**
	 * Refreshes only the completed-task list, and only once its listing and adapter exist.
	 */
	public void upDownLoadSuccess()
	{
		if (mlisting1 != null)
		{
			if (mlisting1.mAdapter != null)
			{
				mlisting1.mAdapter.notifyDataSetChanged();
			}
		}
	}
}
