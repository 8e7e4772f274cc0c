/*
 * Fills one home-screen page with a banner carousel and a list of hot items, and opens a video
 * detail screen when an item is tapped. The page type, kept in the fragment arguments, picks which
 * hot-item request is used. selectEd loads data only on its first call after initData resets the
 * counter. The banner load inserts a blank first card and then asks for an image to fill it. The
 * hot-item load replaces the list contents and refreshes the adapter. Network callbacks write to
 * fields such as bannercardmessage, pagerPresenter and hostList, which later callbacks read.
 */
package com.valnobex.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valnobex.Bean.FragmentImageBean;
import com.valnobex.Bean.HotPointList;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.adpter.HotspotAdapter;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.api.AppApi;
import com.valnobex.replace.bean.BannerMessage;
import com.valnobex.replace.bean.BannerTempBean;
import com.valnobex.replace.bean.HotPointInfo;
import com.valnobex.replace.bean.Response;
import com.valnobex.replace.data.gkzx.url.MyConstances;
import com.valnobex.replace.presenter.RecycleViewPagerPresenter;
import com.valnobex.replace.requst.BannerListRequst;
import com.valnobex.replace.requst.FragmentImageRequst;
import com.valnobex.replace.requst.HotRequst;
import com.valnobex.viewPagerN.VpTitleFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFriseFragment extends VpTitleFragment {
	private ViewPager vp;
	private ListView lv;
	private ArrayList<BannerMessage> bannerdatalist;
	private BannerMessage bannercardmessage;
	private List<HotPointInfo> hostList;
	private HotspotAdapter hostAdapter;
	/**
	 * Page kind: 0 selects the default hot-item request, and any other value selects the request
	 * pointed at HOT_POINT.
	 */
	private int type;
	/**
	 * Counts selectEd calls since the last initData; data is fetched only while it is 0.
	 */
	private int accessTimes;
	private LinearLayout ll_point;
	private RecycleViewPagerPresenter pagerPresenter;

	public HomeFriseFragment() {
		this(null, 0);
	}

	/**
	 * Stores the type in the arguments Bundle as well as the field; onCreate reads it back from
	 * there.
	 */
	public HomeFriseFragment(String title, int type) {
		super(title);
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A page that the system restores gets its book type back from its arguments.
		type = getArguments().getInt("type");
	}

	@Override
	public int initLayout() {
		return R.layout.fragment_homefirst;
	}

	@Override
	public void initData() {
		accessTimes = 0;
		// The adapter wraps hostList, so later callbacks only need to change that list and then
		// notify.
		lv.setAdapter(hostAdapter);
		lv.setFocusable(false);
		lv.setFocusableInTouchMode(false);
		lv.setOnItemClickListener(onItemClickListener);
		selectEd();
	}

	@Override
	public void initView(View view) {
		vp = (ViewPager) view.findViewById(R.id.vp_banner_firstFrag);
		lv = (ListView) view.findViewById(R.id.lv_content_firstFrag);
		ll_point = (LinearLayout) view.findViewById(R.id.ll_point_firstFrg);
		hostList = new ArrayList<HotPointInfo>();
		hostAdapter = new HotspotAdapter(getActivity(), hostList);
	}

	@Override
	public void selectEd() {
		// Only the first selection after initData sends the requests. A second call finds
		// accessTimes at 1 and only increments it.
		if (accessTimes == 0) {
			getBannerData();
			if (type == 0) {
				getHostData();
			} else {
				getGkHostData();
			}
		}
		++accessTimes;
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Skips a tap whose position is not in the current list, such as after the list was
			// cleared by a refresh.
			if (hostList != null && hostList.size() > position) {
				HotPointInfo hotPointInfo = hostList.get(position);
				if (hotPointInfo != null) {
					int video =hotPointInfo.videoId ;
					JumpActivityManager.goToVideoDetailActivity(HomeFriseFragment.this.getActivity(), video);
				}
			}
		}
	};

	private void getBannerData() {


		AppApi.getInstance(getActivity()).getData(new AppApi.CallBack<BannerTempBean>() {
			@Override
			public void success(Response<BannerTempBean> response) {
				try {
					// A blank card is put at index 0 of the received list; its image is filled in
					// later by upBannerImage.
					bannerdatalist = response.date.list;
					bannercardmessage = new BannerMessage();
					bannercardmessage.setTitle("");
					bannercardmessage.setImgSrc("");
					bannerdatalist.add(0, bannercardmessage);
					// The presenter is built once with this list, and later banner loads reuse the
					// existing presenter.
					if (pagerPresenter == null) {
						pagerPresenter = new RecycleViewPagerPresenter(
								getActivity(), bannerdatalist, vp, ll_point, null);
						pagerPresenter.init();
					}
					// Must run after bannercardmessage is set, because the image callback writes
					// into that card.
					upBannerImage();

				} catch (Exception e) {
					e.printStackTrace();
				}


			}
			@Override
			public void error(Response<BannerTempBean> response) {

			}

		},new BannerListRequst());
	}

	private void upBannerImage() {

		AppApi.getInstance(getActivity()).getData(new AppApi.CallBack<FragmentImageBean>() {
			@Override
			public void success(Response<FragmentImageBean> response) {
				try {
					// The image URL fills the blank first card, and the presenter is initialised
					// again so the carousel shows it.
					String imagePath = response.date.picUrl;
					bannercardmessage.setImgSrc(imagePath);
					pagerPresenter.init();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void error(Response<FragmentImageBean> response) {

			}

		}, new FragmentImageRequst("SQK"));

	}

	private void getHostData() {

		AppApi.getInstance(getActivity()).getData(new AppApi.CallBack<HotPointList>() {
			@Override
			public void success(Response<HotPointList> response) {
				// The Handler made here is bound to the looper of the thread that runs this
				// callback, so the list swap happens in a later message on that thread.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						try {

							List<HotPointInfo> list = response.date.list;
							// The list is cleared before adding, so a null result leaves an empty
							// list rather than the old items.
							hostList.clear();
							if (list != null) {
								hostList.addAll(list);
							}
							hostAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			@Override
			public void error(Response<HotPointList> response) {

			}

		},new HotRequst());

	}

	private void getGkHostData() {


		// Same update as getHostData, but the request URL is replaced by HOT_POINT through
		// setUrlNoSid.
		AppApi.getInstance(getActivity()).getData(new AppApi.CallBack<HotPointList>() {
			@Override
			public void success(Response<HotPointList> response) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						try {

							List<HotPointInfo> list = response.date.list;
							hostList.clear();
							if (list != null) {
								hostList.addAll(list);
							}
							hostAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}

			@Override
			public void error(Response<HotPointList> response) {

			}

		},new HotRequst().setUrlNoSid(MyConstances.HOT_POINT));
	}

}
