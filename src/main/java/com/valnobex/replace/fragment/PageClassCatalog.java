/*
 * Loads a page of videos from the network for a collection, catalog or search view, groups the
 * results by pid and shows them in two child tabs, a video catalog and a text catalog, on a view
 * pager with a tab indicator. getDataFromNet makes sure the lists exist, and setGetData posts the
 * request with mHandler. myHandleMessage passes code 1 to whenGetData, whose success path builds
 * the tabs or regroups their data. Both child fragments hold the same mList2 object, so
 * divideGroup refills their data in place. The first successful page also starts one cache update,
 * tracked by handler codes 40, 41, 950 and 951.
 */
package com.valnobex.replace.fragment;

import android.annotation.SuppressLint;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnobex.Base.BaseFragment;
import com.valnobex.Bean.GuessLikeBean;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Fragment.Griding;
import com.valnobex.Fragment.Listing;
import com.valnobex.Interface.IClassCatalog;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.VolleyUtil;
import com.valnobex.View.NoScroolViewPager;
import com.valnobex.adpter.MyFragmentPagerAdapter;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.api.AppApi;
import com.valnobex.replace.bean.BookBean;
import com.valnobex.replace.bean.Response;
import com.valnobex.replace.data.gkzx.url.Data;
import com.valnobex.replace.requst.SingleBookRequst;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/** **全部课程的fragment里面嵌套的视频和图文fragment基类
 * ***********************************************/
@SuppressLint("ValidFragment")
public class PageClassCatalog extends BaseFragment implements IClassCatalog {

	//serchWord==null&&catalog==null:代表是mycollect  searchWord==nulll&&catalog!=null:代表是一级
	// catalog和二级catalog searchWord!=nulll&&catalog==null:代表的是搜索
	public boolean isRefreshWhenFirst = true;//第一次进来没有的时候是否需要刷新
	protected  TextView className,VideoNum,PlayNum,ZanNum;
	protected ImageView iv_book,cache;
	protected Button addShoppingcar;
	/**
	 * Ungrouped copy of every loaded video, made by regroupMyList and used by the cache button;
	 * after regrouping, myList refers to this same list object.
	 */
	public List DownLoadList;
	
	private SubjectTextFragment subjectTextFragment2;
	private SubjectVideoFragment subjectVideoFragment1;
	private boolean isFirstJump;
	protected Griding mGriding;
	protected Listing mListing;
	/**列表*/
	public List<List<VideoBean>> mList2 ;
	private LinearLayout mLinearLayout;
	/**进度条*/
	public FrameLayout LoadingProgressF;
	/**课程目录---提示**/
	private TextView tip01, tip02;
	/**查询分类*/
	String searchWord,catalogId,catalogName;
	/**用于存放 此fragment里面的 两个子fragment*/
	protected List<BaseFragment> mList;
	private MyFragmentPagerAdapter mAdapter;
	private NoScroolViewPager mViewPager;
	protected TabPageIndicator indicator;
	/**
	 * Raw video list handed to whenGetData; divideGroup empties whatever list it gets, so
	 * regroupMyList copies it first.
	 */
	public List myList;
	public List<VideoBean> tempList;
	protected LinearLayout TopView;

	/**
	 * No search word and no catalog id, which the field notes above treat as the collection view.
	 */
	public PageClassCatalog() {
		this(null, null);
	}

	public PageClassCatalog(String key,String catalogid) {
		this.searchWord = key;
		this.catalogId = catalogid;
		// Created here so that the list object shared with both child tabs exists before any data
		// arrives.
		mList2=new ArrayList<List<VideoBean>>();
	}

	@Override
	protected int setResource() {
		return R.layout.fragment_search_result;
	}

	@Override
	protected void getDataFromNet() {
		super.getDataFromNet();
		// mList and myList are created only when null, so a reload keeps the child fragments and
		// the items already held.
		if (mList == null) {
			mList = new ArrayList<BaseFragment>();
		}

		if (myList == null) {
			myList = new ArrayList<VideoBean>();
		}
		setGetData();
	}

	/**请求网络获取数据*/
	protected void setGetData() {
		// currentPage and ItemNum come from the base class; the reply is posted to mHandler.
		NetWorkHelper.getVideoList(activity, currentPage + "",  ItemNum + "",
				searchWord, catalogId, Data.VideoList, mHandler);
	}

	@Override
	protected void initView() {
		super.initView();
		// Views are looked up only on the first call; the visibility resets below run on every
		// call.
		if (mLinearLayout == null) {
			mLinearLayout = (LinearLayout) view
					.findViewById(R.id.merge_tip_LinearLayout);
			className=(TextView) view.findViewById(R.id.tv_className);
			VideoNum=(TextView) view.findViewById(R.id.video_number);
			PlayNum=(TextView) view.findViewById(R.id.video_play_number);
			ZanNum=(TextView) view.findViewById(R.id.zan_number);
			cache=(ImageView) view.findViewById(R.id.iv_cache);
			iv_book=(ImageView) view.findViewById(R.id.iv_book);
			addShoppingcar=(Button) view.findViewById(R.id.bt_add_shoppingcar);
			LoadingProgressF = (FrameLayout) view
					.findViewById(R.id.merge_loading_progress_bar_frameLayout);
			tip01 = (TextView) view.findViewById(R.id.merge_tip_text_01);
			tip02 = (TextView) view.findViewById(R.id.merge_tip_text_02);
			TopView = (LinearLayout) view.findViewById(R.id.ll_top_view);
			mViewPager = (NoScroolViewPager) view
					.findViewById(R.id.fragment_textAndimage_ViewPager);
			indicator = (TabPageIndicator) view
					.findViewById(R.id.my_collect_TabPageIndicator);
		
		}
		indicator.setVisibility(View.GONE);
		// Only the catalog view, with a non-empty catalogId, keeps the book header row.
		if(catalogId==null||catalogId.equals("")){
			TopView.setVisibility(View.GONE);
		}
		// The cache icon stays inactive until upHeaderInf fills the header.
		cache.setClickable(false);
		LoadingProgressF.setVisibility(View.GONE);
		mLinearLayout.setVisibility(View.GONE);

	}

	@Override
	protected void initData() {
		super.initData();
		cache.setOnClickListener(this);
		addShoppingcar.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_cache:
			  //缓存
			 if (DownLoadList != null&&!DownLoadList.isEmpty()) {
					goToSelectCacheActivity(catalogId,searchWord,(ArrayList<VideoBean>)DownLoadList);
					isFirstJump = false;
				}
			break;
		case R.id.bt_add_shoppingcar:
			   //添加购物车
			int []videoIdList={Integer.parseInt(catalogId)};
			NetWorkHelper.AddCartcar(activity, UserManage.userId, videoIdList);
			break;
		default:
			break;
		}
	}
	/**
	 * 用于设置设置课程目录的title
	 *  
	 */
	protected void setindicatorTitle(MyFragmentPagerAdapter adapter) {
	  adapter.setCONTENT(new String[] { "视频目录", "图文目录"});
	}
	/**
	 * 用于向总的存放fragment的list中添加两个子fragment
	 */
	protected void setContent(List<BaseFragment> mList) {

		// Runs before the children are created, so mList2 already holds the groups they receive.
		regroupMyList();
		subjectVideoFragment1 = new SubjectVideoFragment();
		subjectVideoFragment1.setmList(mList2);
		mList.add(subjectVideoFragment1);
		subjectTextFragment2 = new SubjectTextFragment();
		subjectTextFragment2.setmList(mList2);
		mList.add(subjectTextFragment2);
	}
	/** Regroups myList into mList2 for both child tabs and keeps every item in DownLoadList. */
	private void regroupMyList() {
		DownLoadList= new ArrayList<VideoBean>();
		DownLoadList.addAll( myList );
		divideGroup(myList);
		myList=DownLoadList;
	}
	/**按pid把list分组,按pid顺序插入mList2,处理后list被清空*/
	public void divideGroup(List<VideoBean> list) {
		mList2.clear();
		LightUtil.log("++===" +list.size() );
     
     // i is 0 at the top of every pass because i-- and i++ cancel, so each pass starts from the
     // first item still left; the loop ends once every item has been moved.
     for (int i = 0; list.size() > 0;) {
    	 VideoBean mVideoBeant = list.get(i);
    	 int pid = mVideoBeant.pid;
		 tempList = new ArrayList<VideoBean>();
    	 		for (int j = 0; j<list.size();j++) {
    	 			VideoBean mVideoBeant2 = new VideoBean();
     				mVideoBeant2 =list.get(j);
     				 int pid2 = mVideoBeant2.pid;
     				 if(pid==pid2){
    	 			 tempList.add(mVideoBeant2);
    	 			 // After a removal the next item shifts into index j, so j-- makes the loop
    	 			 // read that index again.
    	 			 list.remove(j);
    	 			 j--;
    	 		 }
     		}
     		 i--;
				if (mList2.size() >= 1) {
					// Scans from the last group down and inserts the new group right after the
					// first one whose pid is lower; if none is lower, the k == 0 branch puts it at
					// the front and the loop ends as k drops below zero.
					for (int k = mList2.size() - 1; k >= 0; k--) {
						VideoBean mMenuBean = mList2.get(k).get(0);
						int positionPid = mMenuBean.pid;
						if (pid >= positionPid) {
							LightUtil.log("sort->" + pid + ":" + positionPid
									+ "=" + k);
							mList2.add(k + 1, tempList);
							break;
						} else if (k == 0) {
							LightUtil.log("sort->" + pid + ":" + positionPid
									+ "=" + k);
							mList2.add(k, tempList);
						}
					}
				} else {
					mList2.add(0, tempList);
				}
		
     		   LightUtil.log("++tempList===" +tempList.size() );
     		   i++;
    	 	
    	 }
		
	}

	/**
	 *更新当前界面的数据
	 */
	public void refresh() {
		currentPage = 1;
		if (mGriding != null && mListing != null) {
			setGetData();
			// Only the child on the visible tab is refreshed.
			int index = mViewPager.getCurrentItem();
			if (index == 0) {
				mGriding.refresh();
				return;
			} else if (index == 1) {
				mListing.refresh();
				return;
			}
		} else if (subjectVideoFragment1 != null
				&& subjectTextFragment2 != null) {
			// Children already built: reload only, and whenGetDataSucceed regroups into their
			// shared list.
			getDataFromNet();
		} else {
			// Nothing built yet: reload and also rerun initData to attach the click listeners.
			getDataFromNet();
			initData();
		}
	}

	/**
	 * 此方法用于当网络数据改变后,更新adapter
	 */
	public void notifyDataChanged() {
		// Any exception thrown while notifying is printed and ignored.
		try {
			if (mGriding != null) {
				mGriding.mAdapter.notifyDataSetChanged();
			}
			if (mListing != null) {
				mListing.mAdapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void upHeaderInf(){
		// Header data is fetched only for a catalog view.
		if( catalogId!=null){
			AppApi.getInstance().getData(new AppApi.CallBack<BookBean>() {
						@Override
						public void success(Response<BookBean> response) {
							BookBean bean = response.date;
							try {
								// The header is filled only while its row is visible, which
								// initView allows only for a non-empty catalogId; the cache icon
								// and the add-to-cart button become usable here.
								if(TopView.getVisibility()==View.VISIBLE){
									cache.setClickable(true);
									catalogName=(String) getMyClass().get(catalogId);
									getParentActivity().setTitleName(bean.catalogName);
									className.setText(bean.catalogName);
									VideoNum.setText("视频:"+bean.videoNum);
									PlayNum.setText("播放次数:"+bean.clicksNum);
									ZanNum.setText(":"+bean.praiseNum);
								if(activity!=null){
									String path=Data.TestResIp+bean.imagePath;
									VolleyUtil.setImageFromNetByLoader(iv_book,MyApplication.getAppContext(),path);
								}
									addShoppingcar.setVisibility(View.VISIBLE);
								}
							}catch (Exception e){
								e.printStackTrace();
							}

						}

						@Override
						public void error(Response<BookBean> response) {
						}
					},new SingleBookRequst(catalogId));
		}
	}
	@Override
	public void updataHead(GuessLikeBean mGuessLikeBean) {
		upHeaderInf();
	}

	protected void whenGetDataSucceed() {

		// Nothing is built until at least one video has been loaded.
		if (myList != null && myList.size() >= 1) {
			// The first result creates both child tabs; later results only regroup into the mList2
			// they already share.
			if (mList.isEmpty()) {
				setContent(mList);
			} else {
				regroupMyList();
			}
			// The adapter, indicator wiring and listener are set up once per fragment instance.
			if (mAdapter == null) {
				mAdapter = new MyFragmentPagerAdapter(mFragmentManager, mList);
				setindicatorTitle(mAdapter);
				mViewPager.setAdapter(mAdapter);
				indicator.setViewPager(mViewPager);
				// With two pages, a limit of one keeps the tab that is not shown alive.
				mViewPager.setOffscreenPageLimit(1);
				indicator.setVisibility(View.VISIBLE);
				indicator
						.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							@Override
							public void onPageSelected(int position) {
								// Mirrors the page picked on the indicator onto the pager;
								// positions other than 0 and 1 are ignored.
								switch (position) {
								case 0:
									mViewPager.setCurrentItem(0);
									break;
								case 1:
									mViewPager.setCurrentItem(1);
									break;
								}
							}

							@Override
							public void onPageScrolled(int arg0, float arg1,
									int arg2) {
							}

							@Override
							public void onPageScrollStateChanged(int arg0) {
							}
						});
			}
		}

	}

	@Override
	protected void myHandleMessage(Message msg) {

		super.myHandleMessage(msg);
		if (mLinearLayout != null) {
	
		}
		switch (msg.what) {
		// 404 shows the network error message in the tip area.
		case 404:
			this.mLinearLayout.setVisibility(View.VISIBLE);
			tip01.setText("网络访问异常!");
			tip02.setText("");
			break;

		case 1:
			whenGetData(msg, myList, null, GuessLikeBean.class, null,
					new firstGetDataSucceed() {
						@Override
						public void doingWhenSucces() {
							// Tabs are built or regrouped first, then the adapters are notified,
							// and only then may the one-time cache update start.
							LightUtil.log("myList==="+myList.get(0).toString());
							whenGetDataSucceed();
							notifyDataChanged();
							upCacheWhenFirst();

						}

						@Override
						public void doingWhenDefeat(int What) {
							mLinearLayout.setVisibility(View.VISIBLE);
							if (!UserManage.getIsLogIn()) {

							}
							// What 0 means no data; the tip depends on the mode set by searchWord
							// and catalogId, and the catalog view shows an empty tip.
							if (What == 0) {//没有数据
								String tip= null;
								if (searchWord==null&&catalogId==null) {
									if (UserManage.getIsLogIn()) {
										tip = "你的收藏记录是空的！";	
									}else{
										tip = "您还未登录，不能查看我的收藏!";
									}
								}else if(searchWord==null&&catalogId!=null){
									tip="";
								}else if(searchWord!=null&&catalogId==null){
									if (UserManage.getIsLogIn()) {
										tip = "没有搜索到匹配的信息!";
									}else{
										tip = "没有搜索到匹配的信息!";
									}
								}
								tip01.setText(tip);
								tip02.setText("");
							}if (What == 404) {
								tip01.setText("网络访问异常!");
								tip02.setText("");
							}
							  // The cache update is tried even after an empty or failed first
							  // load.
							  upCacheWhenFirst();

						}
					});
			LightUtil.log(myList.toString());
			break;

		// Cache update finished: reload from page one, then queue 41 to hide the loading overlay.
		case 950:
			LightUtil.log("更新缓存成功，通知刷新");
			refresh();
			mHandler.sendEmptyMessage(41);
			notifyDataChanged();
			break;
		// 40 shows the loading overlay; 41 and 951 hide it.
		case 40:
			LoadingProgressF.setVisibility(View.VISIBLE);
			break;
		case 41:
			LoadingProgressF.setVisibility(View.GONE);
			break;
		case 951:
			LoadingProgressF.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	private void upCacheWhenFirst() {
		// Runs only for the first page and only while isRefreshWhenFirst is still true, which is
		// cleared right after.
		if (currentPage == 1 && isRefreshWhenFirst) {
			upCache();
			isRefreshWhenFirst = false;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		isFirstJump = true;
	}
	/**
	 * 更新缓存
	 */
	public void upCache() {
		// Shows the loading overlay before asking again for page 1 with the current page size.
		mHandler.sendEmptyMessage(40);
		NetWorkHelper.getVideoList(activity, 1 + "",ItemNum  + "",
				searchWord, catalogId, Data.VideoList, mHandler, 1);
	}

	/**给两个孩子同步页数*/
	@Override
	public void upChileData() {
		// Acts only when both children exist and their page counters differ; the child on the
		// visible tab is taken as correct and copied to the other.
		if (mListing!=null&&mGriding!=null&&mListing.currentPage!=mGriding.currentPage) {
			 int index=mViewPager.getCurrentItem();
			 if (index==0) {
				mListing.currentPage=mGriding.currentPage;
			}else if(index==1){
				mGriding.currentPage=mListing.currentPage;
			}
		}
		
	}

}
