/*
 * Listing variant that shows its items in a PullToRefreshGridView. Column count and spacing are
 * read only when setViewMode first binds the grid, so setGridNumColumns and setVerticalSpacing
 * take effect only if called before the view is built.
 */
package com.valnobex.Fragment;

import android.annotation.SuppressLint;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valnobex.hundredthousandwhys.R;

@SuppressLint("ValidFragment")
public class Griding extends Listing
{
	/**
	 * Defaults are 2 columns and 0 spacing.
	 */
	public int NumColumns = 2;
	public int verticalSpacing;

	public Griding()
	{
	}

	public Griding(int AdapterMode,int DataMode, String UrlSuccess)
	{
		super(AdapterMode, DataMode, UrlSuccess);
	}

	@SuppressLint("ValidFragment")
	public Griding(int AdapterMode, int ShowDataMode, String UrlSuccess, String catalogId)
	{
		super(AdapterMode, ShowDataMode, UrlSuccess, catalogId);
	}

	@Override
	protected int setResource()
	{
		return R.layout.fragment_recommend;
	}

	@Override
	protected void initView()
	{
		super.initView();
	}

	@Override
	protected void setViewMode()
	{
		// Skipped when mListView is already set, so the grid is looked up and configured once per
		// instance.
		if(mListView==null){
		mListView = (PullToRefreshGridView) view.findViewById(R.id.fragment_recommend_GridView);
		if (mListView instanceof PullToRefreshGridView)
		{
			PullToRefreshGridView gridView = (PullToRefreshGridView) mListView;
			gridView.getRefreshableView().setNumColumns(NumColumns);
			gridView.getRefreshableView().setVerticalSpacing(verticalSpacing);
		}
		}
	}

	public void setGridNumColumns(int NumColumns)
	{
		this.NumColumns = NumColumns;
	}

	public void setVerticalSpacing(int verticalSpacing)
	{
		this.verticalSpacing = verticalSpacing;
	}

}
