/*
 * Builds a fixed grid of catalog categories from the key/value map returned by getMyClass() and
 * opens a search for the category the user taps. getDataFromNet turns each map entry into a
 * ClassBean in mList, and whenGetDataSucceed, called from initView, wraps that list in an adapter
 * for a three-column, non-refreshing grid. The adapter is built over whatever list mList refers to
 * at that moment.
 */
package com.valnobex.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valnobex.Base.BaseUMFragment;
import com.valnobex.Bean.ClassBean;
import com.valnobex.Bean.HomeDataBean;
import com.valnobex.Util.FillRefreshViewUtil;
import com.valnobex.adpter.ImageTextAdapter;
import com.valnobex.hundredthousandwhys.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class MClass extends BaseUMFragment {
	private PullToRefreshGridView mGridView;
	public ImageTextAdapter<ClassBean> mAdapter;
	private List<ClassBean> mList;
	private FillRefreshViewUtil refreshListViewUtil;
	private LinearLayout mLinearLayout;

	@Override
	protected int setResource() {
		return R.layout.fragment_recommend;
	}

	@Override
	protected void getDataFromNet() {
		super.getDataFromNet();

		// Because the map is a TreeMap, entries are visited in ascending String order of
		// catalogId, so keys "10" and "2" appear as "10" then "2".
		TreeMap<String, String> map = getMyClass();

		// 遍历分类
		Iterator<String> iter = map.keySet().iterator();

		HomeDataBean mDataBean = new HomeDataBean();
		mDataBean.list = new ArrayList<ClassBean>();
		// A new list replaces any earlier one on each call, so an adapter built before this call
		// still holds the old list.
		mList = mDataBean.list;

		while (iter.hasNext()) {

			ClassBean mClassBean = new ClassBean();

			Object key = iter.next();
			Object value = map.get(key);

			// Keys become the catalog id used for the search, and values become the displayed
			// name.
			mClassBean.catalogId = (String) key;
			mClassBean.catalogName = (String) value;

			mList.add(mClassBean);
		}

	}

	@Override
	protected void initView() {
		super.initView();
		mLinearLayout = (LinearLayout) view.findViewById(R.id.merge_tip_LinearLayout);
		mLinearLayout.setVisibility(View.GONE);
		mGridView = (PullToRefreshGridView) view.findViewById(R.id.fragment_recommend_GridView);
		// setNumColumns(3) lays the categories out three per row; with seven categories that gives
		// rows of 3, 3 and 1.
		mGridView.getRefreshableView().setNumColumns(3);
		// 初始化Adappter
		whenGetDataSucceed();
	}

	@Override
	protected void initData() {
		super.initData();

	}

	protected void whenGetDataSucceed() {
		super.initOther();
		// The adapter receives mList as it stands now, so getDataFromNet must have filled it
		// before this runs or the grid is built over null.
		mAdapter = new ImageTextAdapter<ClassBean>(getActivity(), mList, R.layout.item_my_collect_text_image2);
		// Mode.DISABLED turns off both pull-to-refresh directions, since the category list is
		// built locally.
		refreshListViewUtil = new FillRefreshViewUtil(getActivity(), PullToRefreshBase.Mode.DISABLED, mGridView, mAdapter);
		if (mLinearLayout.getVisibility() == View.VISIBLE) {
			mLinearLayout.setVisibility(View.GONE);
		}
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The row id, cast to int, is used as the index into mList, so the adapter's ids
				// must match list positions.
				ClassBean mBean = mList.get((int) id);
				String catalogId = mBean.catalogId;
				goToSearchActivity(catalogId, null);
			}
		});

	}
}
