/*
 * Shows videos for a catalog or search word in two tabs of a pager, with an optional header about
 * the catalog. getDataFromNet creates the shared lists and sends a page request through
 * NetWorkHelper. The reply arrives on mHandler. In myHandleMessage case 1, the grid and list child
 * fragments and the pager adapter are built once, and then page 1 is requested again a single time
 * through upCache. Both children are handed the same myList, so either tab shows changes made to
 * it. refresh, notifyDataChanged and upChileData act on whichever tab the pager is showing, and
 * upChileData keeps the two children's page counters in step.
 */
package com.valnobex.Fragment;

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
import com.valnobex.Interface.Data;
import com.valnobex.Interface.IClassCatalog;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.VolleyUtil;
import com.valnobex.View.NoScroolViewPager;
import com.valnobex.adpter.MyCollectAdapter;
import com.valnobex.adpter.MyFragmentPagerAdapter;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.api.AppApi;
import com.valnobex.replace.bean.BookBean;
import com.valnobex.replace.bean.Response;
import com.valnobex.replace.requst.SingleBookRequst;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ClassCatalog extends BaseFragment implements IClassCatalog {
    /**
     * Cleared by upCacheWhenFirst after its first upCache call, so each fragment instance makes
     * that call at most once.
     */
    public boolean isRefreshWhenFirst=true;
    protected Listing                 mListing;
    protected Griding                 mGriding;
    private MyFragmentPagerAdapter    mAdapter;
    private NoScroolViewPager                 mViewPager;
    protected List<BaseFragment>              mList;
    protected TabPageIndicator                indicator;
    /**
     * Holds the loaded items; setContent gives this same list instance to both child fragments.
     */
    public    List                            myList;

    private LinearLayout mLinearLayout;
    private TextView     tip01;
    private TextView     tip02;

    public FrameLayout                        LoadingProgressF;
    private String                            url;
    protected TextView className;
    protected LinearLayout TopView;
    protected TextView VideoNum;
    protected TextView PlayNum;
    protected TextView ZanNum;
    String catalogName;
    protected ImageView cache;
    protected Button addShoppingcar;
    protected ImageView iv_book;
    String searchWord;
    String catalogId;
    /**
     * Set in onResume and cleared after a successful jump, so the cache button opens the selection
     * screen at most once per resume.
     */
    private boolean isFirstJump;

    /**
     * Passes null for both values, which hides the header view in initView and selects the
     * login-dependent tips in doingWhenDefeat.
     */
    public ClassCatalog() {
        this(null, null);
    }

    public ClassCatalog(String searchWord,String catalogId) {
        this.searchWord = searchWord;
        this.catalogId=catalogId;

        // url has no value yet when the constructor runs, so this branch always picks
        // Data.VideoList; setUrl can replace it before a request is sent.
        if (url==null) {
            url=Data.VideoList;
        }else {
            url= com.valnobex.replace.data.gkzx.url.Data.searchVideoListAll;
        }

    }

    @Override
    protected int setResource() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();

        if (mList == null) {
            mList = new ArrayList();
        }

        if (myList == null) {
            myList = new ArrayList();
        }
        // Subclasses override setGetData to change the request while keeping the list creation
        // above.
        setGetData();

    }

    protected void setGetData() {
        // Page number and page size are sent as strings; the reply is posted to mHandler and
        // handled in myHandleMessage.
        NetWorkHelper.getVideoList(activity, ""+currentPage, ""+ItemNum, searchWord,catalogId, url, mHandler);

    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void initView() {
        super.initView();
        // Views are looked up only on the first call, because refresh can call initView again; the
        // visibility resets below still run every time.
        if (mLinearLayout == null) {
            mLinearLayout = (LinearLayout) view.findViewById(R.id.merge_tip_LinearLayout);
            className=(TextView) view.findViewById(R.id.tv_className);
            VideoNum = (TextView) view.findViewById(R.id.video_number);
            PlayNum = (TextView) view.findViewById(R.id.video_play_number);
            ZanNum =(TextView) view.findViewById(R.id.zan_number);
            cache = (ImageView) view.findViewById(R.id.iv_cache);
            iv_book = (ImageView) view.findViewById(R.id.iv_book);
            addShoppingcar = (Button) view.findViewById(R.id.bt_add_shoppingcar);
            LoadingProgressF = (FrameLayout) view.findViewById(R.id.merge_loading_progress_bar_frameLayout);
            tip01 = (TextView) view.findViewById(R.id.merge_tip_text_01);
            tip02 = (TextView) view.findViewById(R.id.merge_tip_text_02);
            TopView = (LinearLayout) view.findViewById(R.id.ll_top_view);
            mViewPager = (NoScroolViewPager) view.findViewById(R.id.fragment_textAndimage_ViewPager);
            indicator = (TabPageIndicator) view.findViewById(R.id.my_collect_TabPageIndicator);
        }
        indicator.setVisibility(View.GONE);
        // With no catalog there is nothing to show in the header, so it stays hidden.
        if (catalogId==null || catalogId.equals("")) {
            TopView.setVisibility(View.GONE);

        }
        // Stays unclickable until upHeaderInf has filled the header from a successful reply.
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
                // Jumps only when the grid tab already holds data, passing that list cast to
                // ArrayList; the flag is cleared only after a jump, so an empty list leaves it set
                // for the next tap.
                if (isFirstJump) {
                    if (mGriding!=null && mGriding.mList!=null && !mGriding.mList.isEmpty()) {
                        goToSelectCacheActivity(catalogId, searchWord, (ArrayList)mGriding.mList);
                        isFirstJump = false;
                    }

                }

                break;
            case R.id.bt_add_shoppingcar:
                // catalogId must hold a decimal integer here, because parseInt throws
                // NumberFormatException otherwise; the cart request carries that single id.
                int[] videoIdList={Integer.parseInt(catalogId)};
                NetWorkHelper.AddCartcar(activity,UserManage.userId,videoIdList);
                break;

        }
    }

    protected void setindicatorTitle(MyFragmentPagerAdapter mAdapter){
        // Titles are listed in the order setContent adds the children: the video catalog first,
        // then the text-and-image catalog.
        mAdapter.setCONTENT(new String[] { "视频目录", "图文目录" });
    }

    /**
     * Creates each child at most once and appends it to mList. The grid is added first, so it
     * becomes page 0 and the list page 1; both share myList and url.
     */
    protected void setContent(List<BaseFragment> mList) {

        if (mGriding == null) {
            mGriding = new Griding(MyCollectAdapter.Mode_Search, 2, searchWord,catalogId);
            mGriding.setmList(myList);
            mGriding.setVerticalSpacing(MyUtils.dip2px(activity, 10));
            mGriding.setUrl(url);
            mList.add(mGriding);
        }
        if (mListing == null) {
            mListing = new Listing(1, 2, searchWord,catalogId);
            mListing.setmList(myList);
            mListing.setUrl(url);
            mList.add(mListing);
        }

    }

    /**
     * Before the children exist this reruns the whole load (request, views and listeners); after
     * that, only the visible page refreshes itself.
     */
    public void refresh() {
        if (mGriding == null || mListing == null) {
            getDataFromNet();
            initView();
            initData();
        } else {

            int index = mViewPager.getCurrentItem();
            if (index == 0) {
                mGriding.refresh();
            } else if (index == 1) {
                mListing.refresh();
            }
        }
    }

    /**
     * Only the visible page's adapter is notified. Any exception, such as a NullPointerException
     * before the pager or the children exist, is printed and ignored.
     */
    public void notifyDataChanged() {
        try {
            int index = mViewPager.getCurrentItem();
            if (index == 0) {
                mGriding.mAdapter.notifyDataSetChanged();
            } else if (index == 1) {
                mListing.mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the book record for catalogId and writes its name, counts and cover into the
     * header. Nothing is requested without a catalogId, and the views are left untouched while the
     * header is hidden.
     */
    private void upHeaderInf() {
        if (catalogId != null) {
            AppApi.getInstance().getData(new AppApi.CallBack<BookBean>() {

                @Override
                public void success(Response<BookBean> response) {
                    BookBean bean=response.date;
                    // Exceptions from the views or the parent activity are printed instead of
                    // thrown, leaving the header as it was.
                    try {
                        if (TopView.getVisibility()==View.VISIBLE){
                            cache.setClickable(true);
                            catalogName=(String) getMyClass().get(catalogId);
                            getParentActivity().setTitleName(bean.catalogName);
                            className.setText(bean.catalogName);
                            VideoNum.setText("视频:"+bean.videoNum);
                            PlayNum.setText("播放次数:"+bean.clicksNum);
                            ZanNum.setText(":"+bean.praiseNum);
                            if (activity != null) {
                                // The cover path is the resource host prefix followed by the
                                // reply's imagePath; the load is skipped when the fragment has no
                                // activity.
                                String path = com.valnobex.replace.data.gkzx.url.Data.TestResIp+bean.imagePath;
                                VolleyUtil.setImageFromNetByLoader(iv_book, MyApplication.getAppContext(), path);
                            }
                            addShoppingcar.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // A failed request leaves the header unchanged and the cache button unclickable.
                @Override
                public void error(Response<BookBean> response) {

                }
            }, new SingleBookRequst(catalogId));



        }
    }


    /**
     * The argument is ignored; the header is always reloaded from catalogId.
     */
    @Override
    public void updataHead(GuessLikeBean mGuessLikeBean) {
        upHeaderInf();
    }

    /**
     * Runs after each successful load. The children are built only while mList is empty, and the
     * adapter, indicator and page listener are wired only once, so later pages reuse them.
     */
    protected void whenGetDataSucceed(){
        if (mList.isEmpty()) {
            setContent(mList);
        }

        if (mAdapter == null) {
            mAdapter = new MyFragmentPagerAdapter(mFragmentManager, mList);
            setindicatorTitle(mAdapter);
            mViewPager.setAdapter(mAdapter);

            indicator.setViewPager(mViewPager);
            // Keeps one page on each side alive, so with two pages both children stay created.
            mViewPager.setOffscreenPageLimit(1);

            indicator.setVisibility(View.VISIBLE);
            // Selecting a tab loads that child if it has no data yet; otherwise its adapter is
            // redrawn from the data it already holds.
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    switch (position) {
                        case 0:
                            mViewPager.setCurrentItem(0);
                            if (mGriding.mList == null || mGriding.mList.isEmpty()) {
                                mGriding.refresh();
                            } else {
                                mGriding.mAdapter.notifyDataSetInvalidated();
                            }

                            break;
                        case 1:
                            mViewPager.setCurrentItem(1);
                            if (mListing.mList == null || mListing.mList.isEmpty()) {
                                mListing.refresh();
                            } else {
                                mListing.mAdapter.notifyDataSetInvalidated();
                            }

                            break;
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });


        }
    }


    @Override
    protected void myHandleMessage(Message msg) {
        super.myHandleMessage(msg);

        switch (msg.what) {

            // Messages 41 and 951 hide the loading overlay and 40 shows it; upCache in the
            // subclass sends 40 before its request.
            case 41:
                LoadingProgressF.setVisibility(View.GONE);
                break;
            case 40:
                LoadingProgressF.setVisibility(View.VISIBLE);
                break;
            // After a cache update the visible page reloads, message 41 hides the overlay, and the
            // visible adapter is notified.
            case 950:
                LightUtil.log("更新缓存成功，通知刷新");
                refresh();
                mHandler.sendEmptyMessage(41);
                notifyDataChanged();
                break;
            case 951:
                LoadingProgressF.setVisibility(View.GONE);
                break;

            case 1:

                // The reply goes to whenGetData together with myList and GuessLikeBean.class, and
                // one of the two callbacks below runs after it.
                whenGetData(msg, myList, null, GuessLikeBean.class, null, new firstGetDataSucceed() {

                    @Override
                    public void doingWhenSucces() {

                        sortDownloadList(myList);

                        whenGetDataSucceed();
                        notifyDataChanged();
                        // On the first page this also triggers the one-time upCache request.
                        upCacheWhenFirst();

                    }

                    @Override
                    public void doingWhenDefeat(int What) {
                        mLinearLayout.setVisibility(View.VISIBLE);

                        if (!UserManage.getIsLogIn()) {
                        }
                        if (What == 0) {
                            String tip01str=null;
                            // With no search word and no catalog, the text depends on login state.
                            // A catalog without a search word gets an empty tip; when both are
                            // set, no branch matches and tip01str stays null.
                            if (searchWord==null && catalogId==null){
                                if (UserManage.getIsLogIn()) {
                                    tip01str="你的收藏记录是空的！";
                                }else {
                                    tip01str = "您还未登录，不能查看我的收藏!";
                                }
                            }else if(searchWord==null && catalogId!=null){
                                tip01str="";
                            }else if(searchWord!=null && catalogId==null){
                                if (UserManage.getIsLogIn()) {
                                    tip01str="没有搜索到匹配的信息!";
                                }else {
                                    tip01str="没有搜索到匹配的信息!";
                                }
                            }
                            tip01.setText(tip01str);
                            tip02.setText("");
                        }
                        if (What == 404) {
                            tip01.setText("网络访问异常!");
                            tip02.setText("");
                        }
                        upCacheWhenFirst();
                    }

                });

                break;
            // Shows the network error tip when message 404 arrives directly, outside the data
            // callbacks.
            case 404:
                mLinearLayout.setVisibility(View.VISIBLE);
                tip01.setText("网络访问异常!");
                tip02.setText("");
                break;
            default:

                break;
        }

    }

    /**
     * Runs only while currentPage is 1 and the flag is set. Clearing the flag makes later
     * first-page loads skip it.
     */
    private void upCacheWhenFirst() {
        if (currentPage == 1 && isRefreshWhenFirst) {
            upCache();
            isRefreshWhenFirst = false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        isFirstJump=true;
    }

    public void whenFirstWindowFocusChanged() {
        upCache();
    }

    /**
     * Requests page 1 again with the current page size and passes a trailing 1 through to
     * NetWorkHelper; the reply comes back on mHandler.
     */
    public void upCache() {
        NetWorkHelper.getVideoList(activity, "1", ItemNum + "", searchWord,catalogId, url, mHandler, 1);

    }

    /**
     * Sends the same page-1 request as upCache, but with 2 as the trailing argument.
     */
    public void clearCache() {
        NetWorkHelper.getVideoList(activity, "1", ItemNum + "", searchWord,catalogId, url, mHandler, 2);
    }

    /**
     * When the two tabs hold different page counters, the hidden tab takes the visible tab's
     * value. Example: on tab 0 with the grid at page 3 and the list at page 1, the list becomes 3.
     */
    @Override
    public void upChileData() {
        if (mListing != null && mGriding != null) {
            if (mListing.currentPage != mGriding.currentPage) {
                int index = mViewPager.getCurrentItem();
                if (index == 0) {
                    mListing.currentPage = mGriding.currentPage;
                } else if (index == 1) {
                    mGriding.currentPage = mListing.currentPage;
                }
            }
        }

    }

}
