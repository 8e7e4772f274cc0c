/*
 * Builds the home tab strip: a ViewPager whose pages come from a list of catalog entries and
 * always start with a hot page. setType picks the book type, shows any cached tab list at once,
 * and then requests a fresh list. The callback caches that list under a key that includes the type
 * and builds the pages again. Type 0 produces BookDetailFragment pages, and any other type
 * produces BookGKDetailFragment pages.
 */
package com.valnobex.Fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.valnobex.Bean.ClassBean;
import com.valnobex.Interface.UpdataSystem;
import com.valnobex.Util.CacheUtil;
import com.valnobex.Util.L;
import com.valnobex.Util.PreferenceUtils;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.api.AppApi;
import com.valnobex.replace.bean.Response;
import com.valnobex.replace.requst.AllGkRequst;
import com.valnobex.replace.requst.MyBookGKRequst;
import com.valnobex.viewPagerN.FragmentTitleVpAdapter;
import com.valnobex.viewPagerN.ViewPagerListener;
import com.valnobex.viewPagerN.VpBaseFragment;
import com.valnobex.viewPagerN.VpTitleFragment;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends VpBaseFragment implements UpdataSystem {
	private SlidingTabLayout slipLayout;
	private List<VpTitleFragment> mList;
	private ViewPager vp;
	private FragmentTitleVpAdapter mAdapter;
	private ThePagerListener pagerListener;
	private int mType;
	/**
	 * Per-type cache of the catalog list, keyed by cacheKey followed by the type, for example
	 * "allBookCacke_key0" for type 0.
	 */
	private CacheUtil<ArrayList<ClassBean>> cache;
	private String cacheKey = "allBookCacke_key";

	@Override
	public int initLayout() {
		return R.layout.fragment_homepage;
	}

	@Override
	public void initData() {
		vp.setAdapter(mAdapter);
		vp.addOnPageChangeListener(pagerListener);
		slipLayout.setViewPager(vp);
		// Keeps up to ten pages on each side of the current one alive, so switching tabs does not
		// recreate them.
		vp.setOffscreenPageLimit(10);
		// A negative type means the saved type is read from preferences.
		setType(-1);
	}

	@Override
	public void initView(View view) {
		vp = (ViewPager) view.findViewById(R.id.vp_homepage_frg);
		mList = new ArrayList<VpTitleFragment>();
		pagerListener = new ThePagerListener(mList);
		mAdapter = new FragmentTitleVpAdapter(
				getActivity().getSupportFragmentManager(), mList);
		slipLayout = (SlidingTabLayout) view.findViewById(R.id.slid_homepage_frg);
		cache = new CacheUtil<ArrayList<ClassBean>>();
	}

	@Override
	public void selectEd() {
	}

	@Override
	public void setType(int mType) {
		if (mType < 0)
			mType = PreferenceUtils.getPrefInt(getActivity(), "book_type", -1);
		clear();
		this.mType = mType;
		L.i("HomePageFragment-->mType" + mType);
		ArrayList<ClassBean> titleDatas = cache.getCacheObject(getActivity(),
				cacheKey + this.mType);
		// Cached titles are shown before the network answer arrives, and the answer builds the
		// pages again.
		if (titleDatas != null && titleDatas.size() > 0) {
			L.i("list.size()-->" + titleDatas.size());
			initDataTitle(titleDatas);
		}
		if (mType == 0) {
			AppApi.getInstance().getDataFromNet(callBack , new AllGkRequst());
		} else {
			AppApi.getInstance().getDataFromNet(callBack , new MyBookGKRequst());
		}
	}

	private void initDataTitle(ArrayList<ClassBean> titleDatas) {
		// Pages are built from scratch each time, and notity puts the hot page in front. With
		// three catalog entries, the pager holds four pages.
		mList.clear();

		for (int i = 0; titleDatas != null && i < titleDatas.size(); i++) {
			ClassBean bean = titleDatas.get(i);
			if (bean != null) {
				String title = bean.title;
				String catalogId = bean.catalogId;
				L.i("书架--》" + title);
				if (mType == 0) {
					mList.add(new BookDetailFragment("" + title, catalogId));
				} else {
					mList.add(new BookGKDetailFragment("" + title, catalogId));
				}

			}

		}
		notity();

	}

	private class ThePagerListener extends ViewPagerListener {

		public ThePagerListener(List<? extends VpBaseFragment> iList) {
			super(iList);
		}

		@Override
		protected void onPage(int position) {
		}
	}

	private void clear() {
		if (mList.size() >= 1) {
			// Moves back to the first page before the page list is replaced.
			vp.setCurrentItem(0);
		}
	}

	private void notity() {
		// The hot page gets the current type, which picks its hot-item request.
		mList.add(0, new HomeFriseFragment("热门", mType));
		mAdapter.notifyDataSetChanged();
		slipLayout.notifyDataSetChanged();
	}

	private AppApi.CallBack<ArrayList<ClassBean>> callBack = new AppApi.CallBack<ArrayList<ClassBean>>() {
		@Override
		public void success(Response<ArrayList<ClassBean>> response) {
			L.i("HomePageFragment-->success");
			try {
				ArrayList<ClassBean> arraylist = response.date ;
				if (arraylist != null) {
					// Only a non-null list is cached, under the key for the type that is current
					// when the callback runs.
					cache.setCache(getActivity(), cacheKey + mType, arraylist);
				}
				L.i("书架--》" + arraylist.size());
				initDataTitle(arraylist);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void error(Response<ArrayList<ClassBean>> response) {
            if (response !=null) {
                L.i("HomePageFragment-->error");
            }
		}
	};

}
