/*
 * Builds a home page: a banner pager, a hot-video grid and a catalog grid, filled from three
 * independent server requests. The banner request also prepends a local authorization-card entry
 * and then starts a fourth request for that card's image. Every success handler swallows its
 * exceptions, and every error handler is empty, so a malformed or failed response just leaves that
 * section unfilled. A broadcast receiver registered in initView and removed in onDestroyView lets
 * other components show the search bar and toggle the progress bar.
 */
package com.valnobex.replace.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnobex.Base.BaseFragment;
import com.valnobex.Base.CommonActivity;
import com.valnobex.Bean.FragmentImageBean;
import com.valnobex.Bean.HotPointList;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.View.MyGridView;
import com.valnobex.View.ScrollViewExtend;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.adapter.VideoDetialListAdapter;
import com.valnobex.replace.adapter.VideoListAdapter;
import com.valnobex.replace.api.AppApi;
import com.valnobex.replace.bean.BannerMessage;
import com.valnobex.replace.bean.BannerTempBean;
import com.valnobex.replace.bean.CatalogMessageTwo;
import com.valnobex.replace.bean.HotPointInfo;
import com.valnobex.replace.bean.Response;
import com.valnobex.replace.bean.TwoHomeBean;
import com.valnobex.replace.presenter.RecycleViewPagerPresenter;
import com.valnobex.replace.requst.BannerListRequst;
import com.valnobex.replace.requst.FragmentImageRequst;
import com.valnobex.replace.requst.HotRequst;
import com.valnobex.replace.requst.TwoHomeRequst;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class HomeBase extends BaseFragment
{

    /**
     * Taken from the first catalog entry of the TwoHome response, and protected so subclasses can
     * read it after loading.
     */
    protected String bookname;

    private TextView catelogeBookName;

    protected RecycleViewPagerPresenter pagerPresenter;
    public ViewPager vp_index_banner;
    public LinearLayout ll_point;
    public TextView tv_desc;
    private Timer mTimer;
    MyGridView gv_hot;
    private RelativeLayout rl_hot;
    MyGridView gv_animation;
    private ProgressBar pb_home;
    private BroadcastReceiver mBroadcastReceiver;
    private int index;
    private RelativeLayout rl_search;
    private ScrollViewExtend scrollView_home;
    /**
     * The placeholder banner that upBannerImage later updates in place; it must exist before that
     * call.
     */
    BannerMessage bannercardmessage;
    public ArrayList<BannerMessage> bannerdatalist;
    /**
     * Title given to the placeholder authorization-card banner.
     */
    private String ACBannerTitle = "授权卡";
    @Override
    protected int setResource()
    {
        return R.layout.fragment_home_base;
    }


    /**
     * Left empty, so the lazy-load path loads nothing here; data comes from initData instead.
     */
    @Override
    protected void LoadData()
    {

    }

    @Override
    public void lazyloadData()
    {

    }

    @Override
    public void initData()
    {
        // The callbacks write into views found in initView, so initView has to have run before any
        // response arrives.
        getRealData();
    }


    VideoDetialListAdapter mVideoDetialListAdapter;
    protected void getRealData(){

        // banner
        AppApi.getInstance().getData(new AppApi.CallBack<BannerTempBean>() {
            @Override
            public void success(Response<BannerTempBean> response) {
                try {
                    // The placeholder goes in at index 0, so the card is always the first banner.
                    // For example, 3 server banners give a list of 4 with the card first, still
                    // with an empty image.
                    bannerdatalist = response.date.list;
                    bannercardmessage = new BannerMessage();
                    bannercardmessage.setTitle(ACBannerTitle);
                    bannercardmessage.setImgSrc("");
                    bannerdatalist.add(0,bannercardmessage);

                    // The presenter is built only once; a later success reuses it instead of
                    // creating a second one.
                    if(pagerPresenter==null){
                        pagerPresenter = new RecycleViewPagerPresenter(activity , bannerdatalist , vp_index_banner , ll_point , tv_desc);
                        pagerPresenter.init();
                    }
                    // Called only from here, because it needs both bannercardmessage and
                    // pagerPresenter to be set first.
                    upBannerImage();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void error(Response<BannerTempBean> response) {

            }
        },new BannerListRequst());

        // 热点区
        AppApi.getInstance().getData(new AppApi.CallBack<HotPointList>() {
            @Override
            public void success(final Response<HotPointList> response) {

                // The adapter work is posted to a Handler on the callback's own thread, so it runs
                // after this callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<HotPointInfo> list = response.date.list;

                            mVideoDetialListAdapter = new VideoDetialListAdapter(activity, list);
                            gv_hot.setAdapter(mVideoDetialListAdapter);
                            gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The list is indexed by the adapter's item id, not by
                                    // position, so this relies on getItemId returning the list
                                    // index.
                                    JumpActivityManager.goToVideoDetailActivity(activity,list.get((int) id).videoId);
                                }
                            });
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



        AppApi.getInstance().getData(new AppApi.CallBack<TwoHomeBean>() {
            @Override
            public void success(final Response<TwoHomeBean> response) {

                try {

                    new Handler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try {
                            // Only the first keyList entry is used. An empty keyList throws here,
                            // and the catch inside run swallows it, leaving the book name and grid
                            // unset.
                            CatalogMessageTwo catalogMessageTwo = response.date.keyList.get(0);
                            bookname = catalogMessageTwo.bookName;

                            setCatalogeBookName(bookname);
                            VideoListAdapter mVideoListAdapter = new VideoListAdapter(activity, response.date.keyList.get(0).catalogList);
                            gv_animation.setAdapter(mVideoListAdapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void error(Response<TwoHomeBean> response) {

            }
        },new TwoHomeRequst());
    }

    /**
     * Requests the card image with the "SQK" argument. On success it sets the URL on the same
     * object already in the banner list and runs init again so the pager redraws with the image.
     */
    void upBannerImage(){
        // 获取授权卡图片
        AppApi.getInstance().getData(new AppApi.CallBack<FragmentImageBean>() {
            @Override
            public void success(Response<FragmentImageBean> response) {
                try {
                    final String authorizationCardImagePath = response.date.picUrl;
                    bannercardmessage.setImgSrc(authorizationCardImagePath);
                    pagerPresenter.init();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Response<FragmentImageBean> response) {

            }
        },new FragmentImageRequst("SQK"));
    }

    @Override
    protected void initView()
    {
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);

        catelogeBookName = (TextView) view.findViewById(R.id.home_base_catelogeBookName);

        vp_index_banner = (ViewPager) view.findViewById(R.id.vp_index_banner);
        vp_index_banner.setOffscreenPageLimit(1);
        ll_point = ((LinearLayout) view.findViewById(R.id.ll_point));
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);
        rl_hot = (RelativeLayout) view.findViewById(R.id.rl_hot);
        gv_animation = (MyGridView) view.findViewById(R.id.gv_animation);
        pb_home = (ProgressBar) view.findViewById(R.id.pb_home);
        scrollView_home = (ScrollViewExtend) view.findViewById(R.id.scrollView_home);
        gv_hot.setFocusable(false);
        pb_home.setVisibility(View.GONE);
        gv_hot.setFocusable(false);
        gv_animation.setFocusable(false);
        rl_search.setOnClickListener(this);
        // Registered each time the view is built and paired with the unregister in onDestroyView.
        // The three checks are independent ifs, so each action is handled on its own.
        mBroadcastReceiver = BroadcastUtil.registerBroadCastReciver(activity, new BroadcastUtil.onReceiveListener()
        {

            @Override
            public void doSomeThing(Context context , Intent intent)
            {
                String action = intent.getAction();
                if (action.equals("ACTION_HIDED_SEARCH_BAR"))
                {
                    if (rl_search != null)
                    {
                        // Undoes the hiding done in onClick once a broadcast reports the search
                        // window has closed.
                        rl_search.setVisibility(View.VISIBLE);
                    }
                }
                if (action.equals("ACTION_Show_Loading"))
                {
                    showLoading();
                }
                if (action.equals("ACTION_Hide_Loading"))
                {
                    hideLoading();
                }
            }
        });
        // The bar starts visible; nothing in this class hides it after the requests finish, only
        // an ACTION_Hide_Loading broadcast does.
        showLoading();
    }

    protected void setCatalogeBookName(String string)
    {
        if (catelogeBookName != null)
        {
            catelogeBookName.setText(string);
        }
    }



    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.rl_search:
                // Hosts that are not a CommonActivity ignore the tap, and the bar stays visible.
                if (activity instanceof CommonActivity)
                {
                    CommonActivity commonActivity = (CommonActivity) activity;
                    commonActivity.showSearchWindow();
                    rl_search.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    public void onStart()
    {
        super.onStart();
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cancels a timer only when one exists, and removes the receiver so a rebuilt view does
        // not leave an old one registered.
        if (mTimer != null)
        {
            mTimer.cancel();
        }
        if (mBroadcastReceiver != null)
        {
            activity.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * The null check lets a broadcast arriving before initView, or with the bar missing from the
     * layout, pass without effect.
     */
    protected void showLoading()
    {
        if (pb_home != null)
        {
            pb_home.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading()
    {
        if (pb_home != null)
        {
            pb_home.setVisibility(View.GONE);
        }
    }
}
