/*
 * Builds the home screen: a looping banner pager whose first page is an authorization card, a
 * two-column subject list and a hot-video grid. Each block is first filled from a JSON reply
 * cached in SpUtils and then refreshed from the server. Background threads and network callbacks
 * post the parsed objects to one Handler, which rebuilds the matching adapter. Replies arrive as
 * an outer object whose date field holds a second JSON string, so each parser decodes twice and
 * stores its result in shared fields that the adapters read. The handler and the callbacks use
 * views and the userId that initView sets, so those must exist before the first message arrives;
 * the card image path comes separately through myHandleMessage.
 */
package com.valnobex.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valnobex.Activiy.BannerDetailActivity;
import com.valnobex.Activiy.VideoDetailActivity;
import com.valnobex.Activiy.imageload.ImageLoader;
import com.valnobex.Base.BaseFragment;
import com.valnobex.Base.CommonActivity;
import com.valnobex.Bean.BannerBean;
import com.valnobex.Bean.BannerData;
import com.valnobex.Bean.FragmentImageBean;
import com.valnobex.Bean.HotPointData;
import com.valnobex.Bean.HotPointList;
import com.valnobex.Bean.SubjectData;
import com.valnobex.Bean.SubjectList;
import com.valnobex.Bean.SubjectListTwo;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.NetworkState;
import com.valnobex.Util.SpUtils;
import com.valnobex.Util.VolleyUtil;
import com.valnobex.View.MyGridView;
import com.valnobex.View.ScrollViewExtend;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.bean.BannerMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * The activity, view and mHandler used below are inherited from BaseFragment, which also calls the
 * overridden hooks.
 */
public class Home extends BaseFragment {

    /**
     * Banner pager whose page 0 is the card page; page i for i of 1 or more shows banner i - 1.
     */
    public ViewPager vp_index_banner;

    /**
     * Holds one dot per banner page, and the single enabled dot marks the current page.
     */
    private LinearLayout ll_point;

    /**
     * Rebuilt by every getDataFromServer call, so only the latest request's headers and body
     * remain here.
     */
    private RequestParams params;

    private HttpUtils http;

    private Gson gson;

    private BannerData mBannerData;

    /**
     * Current banner list, shared by the parsers, the handler and the pager adapter;
     * parseBannerData returns it unchanged when a reply fails to parse.
     */
    private List<BannerMessage> mListBannerMessage;

    private TextView tv_desc;

    private BannerBean mListData;

    /**
     * Scratch holder for the inner JSON string taken from a reply's date field; every parser
     * overwrites it.
     */
    private String data;

    private MyPagerAdapter pagerAdapter;

    /**
     * True from the moment the pager advances until the sleeping 3-second thread clears it.
     */
    private boolean isLooping = false;

    /**
     * Message code that advances the banner by one page; it is kept apart from the data codes 0 to
     * 2.
     */
    protected static final int VIEWPAGER_LOOPER = 5;

    private ListView lv_subject;

    private MyAdapter mAdapter;

    private SubjectData mSubjectData;

    private SubjectList mSubjectList;

    private MyGridView gv_hot;

    private MyHotAdapter mHotAdapter;

    private BitmapUtils mBitmapUtils;

    private EditText et_search;

    private TextView tv_search;

    private HotPointData mHotPointData;

    private HotPointList mHotPointList;

    private ImageView iv_search;

    private RelativeLayout rl_hot;

    private RelativeLayout scrollView_footer_layout;

    /**** 广播 ***/
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Shared by the click handlers that open VideoDetailActivity; each click builds a new Intent
     * here.
     */
    private Intent intent;

    private ScrollViewExtend scrollView_home;

    private ImageView iv_circle;

    private ProgressBar pb_home;

    private HttpUtils httpUtils;

    /**
     * Titles for the banner pages: index 0 belongs to the card page and index i to banner i - 1,
     * so its size equals the page count.
     */
    private ArrayList<String> titles;

    /**
     * Index of the page whose dot is lit; it survives rebuilds, so a refreshed banner list reopens
     * on the same page.
     */
    private int lastPosition = 0;

    /**
     * Temporary holders for the price read while a cell is bound; a price of 0 shows the free
     * badge.
     */
    private int rightSubjectPrice;

    private int leftSubjectPrice;

    private int leftHotPrice;

    private int rightHotPrice;

    /**
     * Number of subject rows: half the catalog entry count, rounded down, because each row shows
     * two entries.
     */
    private int subjectList;

    private SubjectListTwo mSubjectListTwo;

    private RelativeLayout rl_shearch;

    /**
     * Raw replies read from SpUtils in initMyBaseData; null means nothing has yet been cached
     * under that key.
     */
    private String bannerResult;

    private String subjectResult;

    private String hotPointResult;

    /**
     * Handler codes: 0 for the banner list, 1 for the subject list, 2 for the hot list, with
     * msg.obj carrying the parsed object or null.
     */
    private static final int SEND_HOT_POINT_SUCCESS_DATA = 2;

    protected static final int SEND_SUBJECT_SUCCESS_DATA = 1;

    protected static final int SEND_BANNER_SUCCESS_DATA = 0;

    /**
     * Slot for the message being posted; the worker threads and the network callbacks each assign
     * a fresh Message.obtain() here before they send.
     */
    private Message msg;

    private ImageLoader imageLoader;

    /**
     * Sent in every POST body; it is "-1" when nobody is logged in.
     */
    private String userId;

    /**
     * Read from the SP_ISFIRSTTOHOME preference with a default of true. The progress bar and the
     * slow-network toast appear only while it is true, and a failure or a missing network writes
     * false back.
     */
    private boolean isFirstToHome;

    /**
     * Shared by every request, so at most one slow-network toast appears per fragment instance.
     */
    private boolean isShowToast = false;

    /**
     * Image URL for the card page, set in myHandleMessage; instantiateItem reads it only when it
     * creates page 0.
     */
    private String authorizationCardImagePath;

    /**
     * Item count of the hot grid, taken from the hot list when its message arrives.
     */
    private int listSize;

    /**
     * Refers only to the most recently created pager page, because each instantiateItem call
     * replaces it.
     */
    private ImageView mImageView;

    /**
     * Performs the UI update for each of the three data blocks and for the banner auto-advance.
     * Each data case replaces the adapter, so a cached result followed by a server result simply
     * rebuilds the view twice.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SEND_BANNER_SUCCESS_DATA:
                    // No banners yet: the cached and the server reply both failed to parse.
                    if (msg.obj == null) {
                        break;
                    }
                    mListBannerMessage = (List<BannerMessage>) msg.obj;
                    titles = new ArrayList<String>();
                    ll_point.removeAllViews();
                    // Runs size + 1 times: i = 0 makes the card page's title and dot, and each
                    // later i makes those of banner i - 1. For 3 banners it adds 4 titles and 4
                    // dots.
                    for (int i = 0; i < mListBannerMessage.size() + 1; i++) {
                        if (i != 0) {
                            titles.add(mListBannerMessage.get(i - 1).title);
                        } else {
                            // The card page has this fixed title instead of a banner title.
                            titles.add("授权卡");
                        }
                        iv_circle = new ImageView(activity);
                        iv_circle.setImageResource(R.drawable.circle_bg);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        if (i != 0) {
                            // Only the dots after the first get a 12 px left gap and start
                            // disabled.
                            params.leftMargin = 12;
                            iv_circle.setEnabled(false);
                        }
                        iv_circle.setLayoutParams(params);
                        ll_point.addView(iv_circle);
                    }
                    // A new adapter for each message makes the pager recreate its pages from the
                    // current mListBannerMessage.
                    pagerAdapter = new MyPagerAdapter();
                    vp_index_banner.setAdapter(pagerAdapter);
                    // Restores the page the user was on before the rebuild, or the last page when
                    // the server list is shorter than the cached one.
                    lastPosition = Math.min(lastPosition, titles.size() - 1);
                    vp_index_banner.setCurrentItem(lastPosition);
                    tv_desc.setText(titles.get(lastPosition));
                    // 点亮当前页对应的圆点
                    ll_point.getChildAt(0).setEnabled(false);
                    // This runs after dot 0 is switched off, so when lastPosition is 0 that dot
                    // ends up lit again.
                    ll_point.getChildAt(lastPosition).setEnabled(true);

                    vp_index_banner
                            .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                // The new dot is lit before the old one is dimmed; getChildAt
                                // returns null for an index past the last dot, and the check skips
                                // that case.
                                @Override
                                public void onPageSelected(int position) {
                                    // 根据界面的当前index显示相应的文本
                                    tv_desc.setText(titles.get(position));
                                    // 点亮当前页对应的圆点
                                    ll_point.getChildAt(position).setEnabled(
                                            true);
                                    if (ll_point.getChildAt(lastPosition) != null) {
                                        ll_point.getChildAt(lastPosition)
                                                .setEnabled(false);
                                    }
                                    // Recorded so the next page change knows which dot to dim and
                                    // so a rebuild reopens this page.
                                    lastPosition = position;
                                }

                                @Override
                                public void onPageScrolled(int arg0,
                                        float arg1, int arg2) {

                                }

                                @Override
                                public void onPageScrollStateChanged(int arg0) {

                                }
                            });
                    // Sent on every rebuild, for cached banners and for server banners alike; the
                    // VIEWPAGER_LOOPER case decides whether a new cycle actually starts.
                    handler.sendEmptyMessage(VIEWPAGER_LOOPER);

                    vp_index_banner.setClickable(true);
                    break;
                case SEND_SUBJECT_SUCCESS_DATA:
                    mSubjectListTwo = (SubjectListTwo) msg.obj;
                    // Only the first key's catalog list is shown; a null result, no keys or an
                    // empty first catalog leaves the previous adapter in place.
                    if (mSubjectListTwo != null
                            && mSubjectListTwo.keyList.size() > 0
                            && mSubjectListTwo.keyList.get(0).catalogList != null
                            && mSubjectListTwo.keyList.get(0).catalogList
                                    .size() > 0) {
                        // Example: 6 catalog entries give 3 rows, and 5 entries give 2 rows, which
                        // show entries 0 to 3.
                        subjectList = mSubjectListTwo.keyList.get(0).catalogList
                                .size() / 2;
                        mAdapter = new MyAdapter();
                        lv_subject.setAdapter(mAdapter);
                    }
                    break;
                case SEND_HOT_POINT_SUCCESS_DATA:
                    mHotPointList = (HotPointList) msg.obj;
                    // A null list keeps the old grid; listSize is set before the adapter is
                    // attached because getCount reads it.
                    if (mHotPointList != null) {
                        listSize = mHotPointList.list.size();
                        mHotAdapter = new MyHotAdapter();
                        gv_hot.setAdapter(mHotAdapter);
                    }
                    break;
                case VIEWPAGER_LOOPER:

                    // isLooping blocks a second step while a sleeping thread is still pending, so
                    // only one timer cycle runs at a time; once the fragment is removed the loop ends.
                    if (!isLooping && isAdded()) {
                        isLooping = true;
                        int index = vp_index_banner.getCurrentItem();
                        index++;
                        // Wraps past the last banner back to the card page: with 3 banners there
                        // are 4 pages, so from page 3 the index 4 % 4 becomes 0.
                        int newIndex = index
                                % (mListBannerMessage.size() + 1);
                        vp_index_banner.setCurrentItem(newIndex);

                        // The delay runs on a plain thread; it posts back to the handler, so each
                        // step happens about every 3 seconds.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(3000);
                                    // Cleared before posting; otherwise the guard would drop the
                                    // next step.
                                    isLooping = false;
                                    // 等待后继续下一轮轮播
                                    handler.sendEmptyMessage(VIEWPAGER_LOOPER);
                                } catch (InterruptedException e) {
                                    // If the thread is interrupted, isLooping stays true, and no
                                    // further cycle starts for this fragment.
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void initData() {

    }

    /**
     * Asks for the card image through the inherited mHandler rather than the local handler;
     * myHandleMessage reads that reply from messages with code 1.
     */
    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();
        NetWorkHelper.getFragmentImage(activity, mHandler, "SQK");
    }

    /**
     * Three background threads, staggered at 350, 300 and 400 ms, each post the cached reply when
     * one exists and then start the network refresh. A cached screen can therefore appear while
     * the request is still pending.
     */
    @Override
    public void initMyBaseData() {
        super.initMyBaseData();
        bannerResult = SpUtils.getString(activity, MyConstances.BANNER_URL,
                null);
        hotPointResult = SpUtils.getString(activity, MyConstances.HOT_POINT,
                null);
        subjectResult = SpUtils.getString(activity, MyConstances.SUBJECT_URL,
                null);
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(350);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Without a cached banner reply the pager stays empty until the server answers.
                if (bannerResult != null) {
                    System.out.println("从本地获取banner数据");
                    mListBannerMessage = parseBannerData(bannerResult);
                    msg = Message.obtain();
                    msg.what = SEND_BANNER_SUCCESS_DATA;
                    msg.obj = mListBannerMessage;
                    handler.sendMessage(msg);
                }
                getDataFromServer(MyConstances.BANNER_URL);
            }
        }.start();

        new Thread() {
            public void run() {
                // A hot list still held from an earlier view of this fragment is posted again,
                // with no cache read and no server request.
                if (mHotPointList == null) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (hotPointResult != null) {
                        mHotPointList = parseHotPointData(hotPointResult);
                        msg = Message.obtain();
                        msg.what = SEND_HOT_POINT_SUCCESS_DATA;
                        msg.obj = mHotPointList;
                        handler.sendMessage(msg);
                    }
                    getDataFromServer(MyConstances.HOT_POINT);
                } else {
                    msg = Message.obtain();
                    msg.what = SEND_HOT_POINT_SUCCESS_DATA;
                    msg.obj = mHotPointList;
                    handler.sendMessage(msg);
                }
            };
        }.start();

        new Thread() {

            @Override
            public void run() {
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (subjectResult != null) {
                    mSubjectListTwo = parseTwoHomeSubjectData(subjectResult);
                    msg = Message.obtain();
                    msg.what = SEND_SUBJECT_SUCCESS_DATA;
                    msg.obj = mSubjectListTwo;
                    handler.sendMessage(msg);
                }
                // Subjects are fetched with GET, while the banner and hot lists are sent as POST
                // with a JSON body.
                getDataFromServerByGetMethod(MyConstances.SUBJECT_URL);
            };
        }.start();

    }

    /**
     * Sends the JSON body by POST and routes the reply by comparing the URL string. Each success
     * caches the raw reply under the URL key for the next start, parses it, hides the progress bar
     * and posts the result to the handler.
     */
    public void getDataFromServer(final String url) {

        params = new RequestParams();
        // 添加请求头
        params.addHeader("Version", "1.0");
        // The Time header carries Date.toString() of the device clock.
        params.addHeader("Time", new Date().toString());
        params.addHeader("OS", "1");
        params.addHeader("Content-Type", "application/json");
        // 添加body消息主体
        JSONObject json = new JSONObject();
        try {
            json.put("videoId", 1);
            json.put("userId", userId);
            // Only banner requests add bannerType "1"; other URLs send just videoId and userId.
            if (url.equals(MyConstances.BANNER_URL)) {
                json.put("bannerType", "1");
            }
            System.out.println("banner..:" + json.toString());

            // A failure while building the JSON or the entity is only logged, and the request
            // still goes out without this body.
            params.setBodyEntity(new StringEntity(json.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        System.out.println("访问" + url + "数据失败了");

                        // The toast shows only on the first visit and only once per instance;
                        // writing false to SP_ISFIRSTTOHOME makes later starts skip the progress
                        // bar and this toast.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isShowToast && isFirstToHome) {
                                    pb_home.setVisibility(View.GONE);
                                    Toast.makeText(activity, "网速有点不给力！",
                                            Toast.LENGTH_SHORT).show();
                                    SpUtils.putBoolean(activity,
                                            MyConstances.SP_ISFIRSTTOHOME,
                                            false);
                                    isShowToast = true;
                                }
                            }
                        });

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (url.equals(MyConstances.BANNER_URL)) {
                            System.out.println("banner:"
                                    + (String) responseInfo.result);
                            // Cached before parsing, so a reply that fails to parse is still
                            // stored and read back on the next start.
                            SpUtils.putString(activity,
                                    MyConstances.BANNER_URL,
                                    responseInfo.result);
                            mListBannerMessage = parseBannerData(responseInfo.result);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pb_home.setVisibility(View.GONE);
                                }
                            });
                            msg = Message.obtain();
                            msg.what = SEND_BANNER_SUCCESS_DATA;
                            msg.obj = mListBannerMessage;
                            handler.sendMessage(msg);
                        } else if (url.equals(MyConstances.SUBJECT_URL)) {
                            SpUtils.putString(activity,
                                    MyConstances.SUBJECT_URL,
                                    responseInfo.result);
                            parseSubjectData(responseInfo.result);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pb_home.setVisibility(View.GONE);
                                }
                            });
                            msg = Message.obtain();
                            msg.what = SEND_SUBJECT_SUCCESS_DATA;
                            msg.obj = mSubjectList;
                            handler.sendMessage(msg);
                        } else if (url.equals(MyConstances.HOT_POINT)) {
                            SpUtils.putString(activity, MyConstances.HOT_POINT,
                                    responseInfo.result);
                            // The return value is ignored; the message below carries the
                            // mHotPointList field that the parser sets, or the older list if
                            // parsing failed.
                            parseHotPointData(responseInfo.result);
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pb_home.setVisibility(View.GONE);
                                    }
                                });
                            }
                            msg = Message.obtain();
                            msg.what = SEND_HOT_POINT_SUCCESS_DATA;
                            msg.obj = mHotPointList;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Fetches subjects with a plain GET and no headers. A success caches the reply under
     * SUBJECT_URL and posts the parsed SubjectListTwo; a failure shares the single slow-network
     * toast with the POST requests.
     */
    private void getDataFromServerByGetMethod(final String subjectUrl) {
        httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, subjectUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        System.out.println("访问 twohome数据失败了");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isShowToast && isFirstToHome) {
                                    pb_home.setVisibility(View.GONE);
                                    Toast.makeText(activity, "网速有点不给力！",
                                            Toast.LENGTH_SHORT).show();
                                    SpUtils.putBoolean(activity,
                                            MyConstances.SP_ISFIRSTTOHOME,
                                            false);
                                    isShowToast = true;
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println("subject:"
                                + (String) responseInfo.result);
                        SpUtils.putString(activity, MyConstances.SUBJECT_URL,
                                responseInfo.result);
                        // The return value is ignored; the parser updates mSubjectListTwo, and the
                        // message carries that field.
                        parseTwoHomeSubjectData(responseInfo.result);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pb_home.setVisibility(View.GONE);
                            }
                        });
                        msg = Message.obtain();
                        msg.what = SEND_SUBJECT_SUCCESS_DATA;
                        msg.obj = mSubjectListTwo;
                        handler.sendMessage(msg);
                    }
                });
	}

	private void initFooterView() {
    }

    /**
     * Finds the views and sets up the image loaders and the search bar. It also picks the user id
     * and uses the first-visit flag to decide whether the progress bar shows.
     */
    @Override
    protected void initView() {
        System.out.println("home");
        isFirstToHome = SpUtils.getBoolean(activity,
                MyConstances.SP_ISFIRSTTOHOME, true);

        mBitmapUtils = new BitmapUtils(activity);
        // 设置bitmap配置信息
        mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
        // 设置加载失败时等图片
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.default_image);
        // 设置加载中等图片
        mBitmapUtils.configDefaultLoadingImage(R.drawable.default_image);

        imageLoader = new ImageLoader(activity);

        vp_index_banner = (ViewPager) view.findViewById(R.id.vp_index_banner);

        // Keeps one page alive on each side of the current one, which is also the ViewPager
        // default.
        vp_index_banner.setOffscreenPageLimit(1);

        ll_point = (LinearLayout) view.findViewById(R.id.ll_point);

        tv_desc = (TextView) view.findViewById(R.id.tv_desc);

        lv_subject = (ListView) view.findViewById(R.id.lv_subjects);

        et_search = (EditText) view.findViewById(R.id.et_search);

        iv_search = (ImageView) view.findViewById(R.id.iv_search);

        tv_search = (TextView) view.findViewById(R.id.tv_search);

        gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);

        rl_hot = (RelativeLayout) view.findViewById(R.id.rl_hot);

        rl_shearch = (RelativeLayout) view.findViewById(R.id.rl_search);

        pb_home = (ProgressBar) view.findViewById(R.id.pb_home);
        lv_subject.setFocusable(false);
        
        scrollView_home = (ScrollViewExtend)view.findViewById(R.id.scrollView_home);
        
        gv_hot.setFocusable(false);
        // Registered here and unregistered in onDestroy; the search-bar-hidden action shows the
        // search row again after a tap on the search field has hidden it.
        mBroadcastReceiver = BroadcastUtil.registerBroadCastReciver(activity,
                new BroadcastUtil.onReceiveListener() {
                    @Override
                    public void doSomeThing(Context context, Intent intent) {
                        if ("ACTION_HIDED_SEARCH_BAR".equals(intent.getAction())) {
                            if (et_search != null) {
                                rl_shearch.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

        // With its cursor hidden the field acts as a button: a tap opens the activity's search
        // window instead of editing text here.
        et_search.setCursorVisible(false);
        
        et_search.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Outside a CommonActivity the tap does nothing and the search row stays visible.
                if (activity instanceof CommonActivity) {
                    CommonActivity commonActivity = (CommonActivity) activity;
                    commonActivity.showSearchWindow();
                    rl_shearch.setVisibility(View.GONE);
                }
            }
        });

        // Only an isOnline value of "1" counts as logged in.
        if (UserManage.isOnline != null
                && "1".equals(UserManage.isOnline)) {
            userId = UserManage.userId;
            System.out.println("userId:" + userId);
        } else {
            // 此时是未登录的状态
            userId = "-1";
        }
        if (isFirstToHome) {
            pb_home.setVisibility(View.VISIBLE);
        } else {
            pb_home.setVisibility(View.GONE);
        }

        // With no network on a first visit, the progress bar is hidden and the toast shows at
        // once; isShowToast then keeps the request failures from showing it again.
        if (!NetworkState.isNetworkAvailable(activity) && isFirstToHome) {
            pb_home.setVisibility(View.GONE);
            Toast.makeText(activity, "请检查网络连接！", Toast.LENGTH_SHORT).show();
            SpUtils.putBoolean(activity,
                    MyConstances.SP_ISFIRSTTOHOME, false);
            isShowToast = true;
        }

    }

    /**
     * Serves size + 1 pages with the card page first; each page reads mListBannerMessage at the
     * moment it is instantiated.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mListBannerMessage.size() + 1;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Adds a new stretched ImageView to the container and returns that same view as the page
         * key, which isViewFromObject and destroyItem rely on.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            mImageView = new ImageView(activity);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(mImageView);
            if (position == 0) {
                // Without a card URL yet, page 0 stays blank until the pager creates it again.
                if (authorizationCardImagePath != null) {
                    VolleyUtil.setImageFromNetByLoader(mImageView,
                            activity,
                            authorizationCardImagePath);
                }
            } else {
                MyUtils.loadImageBySrc(
                        mImageView,
                        mListBannerMessage.get(
                                position - 1).imgSrc, activity);
            }
            // Every touch is consumed. Any ACTION_UP that reaches the image opens the page's
            // target: the card screen for page 0, or the banner detail screen with that banner's
            // accessPath, title and imgSrc.
            mImageView.setOnTouchListener(new View.OnTouchListener() {
                private int downX;

                private Intent intent;

                private int downTime;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = (int) event.getX();
                            downTime = (int) System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            int upX = (int) event.getX();
                            int upTime = (int) System.currentTimeMillis();
                            if (position == 0) {
                                goToAuthorizationCardActivity();
                            } else {
                                System.out.println("position:" + position);
                                new Thread() {
                                    public void run() {
                                        intent = new Intent(
                                                activity,
                                                BannerDetailActivity.class);
                                        // 下载地址
                                        intent.putExtra("accessPath",
                                                mListBannerMessage
                                                        .get(position - 1).accessPath);
                                        // 名称
                                        intent.putExtra("title",
                                                mListBannerMessage
                                                        .get(position - 1).title);
                                        // 图片路径
                                        intent.putExtra("imgSrc",
                                                mListBannerMessage
                                                        .get(position - 1).imgSrc);
                                        startActivity(intent);
                                    };
                                }.start();
                            }
                            break;
                        default:
                            break;
                    }

                    return true;
                }
            });
            return mImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast holds because instantiateItem returns the page's ImageView itself.
            ImageView view = (ImageView) object;
            container.removeView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        activity.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onResume() {
        // A new user id is taken when it differs from the current one; an unchanged one is kept,
        // and "-1" is set only when nobody is logged in.
        if (UserManage.userId != null && !UserManage.userId.equals(userId)) {
            userId = UserManage.userId;
        } else if (UserManage.userId == null) {
            userId = "-1";
        }

        super.onResume();
    }

    /**
     * Decodes twice: first the outer BannerData, then its date string as BannerBean, whose list
     * becomes the banner list. It also writes mBannerData, data and mListBannerMessage, and unlike
     * the other parsers it makes a new Gson on each call.
     */
    public List<BannerMessage> parseBannerData(String result) {

        gson = new Gson();
        // An empty or non-JSON reply (Gson gives null or throws) leaves the banners as they were.
        try {
            mBannerData = gson.fromJson(result, BannerData.class);
            data = mBannerData.date;
            mListData = gson.fromJson(data, BannerBean.class);
            mListBannerMessage = mListData.list;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return mListBannerMessage;
    }

    /**
     * Uses the same two-step decode, into HotPointList. On a parse failure the exception is logged
     * and the previous mHotPointList is returned, which is null if no list has been parsed yet.
     */
    protected HotPointList parseHotPointData(String result) {
        if (gson == null) {
            gson = new Gson();
        }
        try {
            mHotPointData = gson.fromJson(result, HotPointData.class);
            data = mHotPointData.date;
            mHotPointList = gson.fromJson(data, HotPointList.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return mHotPointList;
    }

    /**
     * Two-step decode into SubjectList with no try block, so a malformed reply throws out to the
     * caller.
     */
    protected SubjectList parseSubjectData(String result) {
        if (gson == null) {
            gson = new Gson();
        }
        mSubjectData = gson.fromJson(result, SubjectData.class);
        data = mSubjectData.date;
        mSubjectList = gson.fromJson(data, SubjectList.class);
        return mSubjectList;
    }

    /**
     * Decodes the same outer SubjectData as parseSubjectData but reads the inner string as
     * SubjectListTwo; a failure is logged and the previous mSubjectListTwo is returned.
     */
    protected SubjectListTwo parseTwoHomeSubjectData(String result) {
        if (gson == null) {
            gson = new Gson();
        }
        try {
            mSubjectData = gson.fromJson(result, SubjectData.class);
            data = mSubjectData.date;
            mSubjectListTwo = gson.fromJson(data, SubjectListTwo.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return mSubjectListTwo;
    }

    /**
     * Shared by the subject rows and the hot cells; a hot cell fills only the image, free badge,
     * count and title fields, using item_hot ids.
     */
    static class ViewHolder {
        RelativeLayout rl_top_view;

        TextView tv_subject_title;

        TextView tv_more;

        ImageView iv_subject_left;

        ImageView iv_subject_left_free;

        TextView tv_desc_left;

        TextView tv_number_left;

        ImageView iv_subject_right;

        ImageView iv_subject_right_free;

        TextView tv_desc_right;

        TextView tv_number_right;

        LinearLayout ll_left;

        LinearLayout ll_right;

        View item_bottom_view;
    }

    @Override
    protected int setResource() {
        return R.layout.fragment_home;
    }

    /**
     * Row p pairs catalog entry 2p on the left with 2p + 1 on the right, both from the first key
     * of mSubjectListTwo; getCount returns subjectList, which the handler sets before it attaches
     * the adapter.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return subjectList;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.subject_item,
                        null);
                holder = new ViewHolder();
                holder.rl_top_view = (RelativeLayout) convertView
                        .findViewById(R.id.rl_top_view);
                holder.tv_subject_title = (TextView) convertView
                        .findViewById(R.id.tv_subject_title);
                holder.tv_more = (TextView) convertView
                        .findViewById(R.id.tv_more);
                holder.iv_subject_left = (ImageView) convertView
                        .findViewById(R.id.iv_subject_left);
                holder.tv_desc_left = (TextView) convertView
                        .findViewById(R.id.tv_desc_left);
                holder.tv_number_left = (TextView) convertView
                        .findViewById(R.id.tv_number_left);
                holder.iv_subject_right = (ImageView) convertView
                        .findViewById(R.id.iv_subject_right);
                holder.tv_desc_right = (TextView) convertView
                        .findViewById(R.id.tv_desc_right);
                holder.tv_number_right = (TextView) convertView
                        .findViewById(R.id.tv_number_right);
                holder.ll_left = (LinearLayout) convertView
                        .findViewById(R.id.ll_left);
                holder.ll_right = (LinearLayout) convertView
                        .findViewById(R.id.ll_right);
                holder.iv_subject_left_free = (ImageView) convertView
                        .findViewById(R.id.iv_subject_left_free);
                holder.iv_subject_right_free = (ImageView) convertView
                        .findViewById(R.id.iv_subject_right_free);
                holder.item_bottom_view = convertView
                        .findViewById(R.id.item_bottom_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The divider under a row is hidden only on the last row.
            if (position == subjectList - 1) {
                holder.item_bottom_view.setVisibility(View.GONE);
            } else {
                holder.item_bottom_view.setVisibility(View.VISIBLE);
            }

            // Listeners are set on every bind because they capture this call's position; the row
            // header opens the search screen with the left entry's catalogId.
            holder.rl_top_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToSearchActivity(
                            mSubjectListTwo.keyList.get(0).catalogList
                                    .get(position * 2).catalogId, null);
                }
            });
            holder.tv_desc_left
                    .setText(mSubjectListTwo.keyList.get(0).catalogList
                            .get(position * 2).title);

            holder.tv_number_left
                    .setText("播放："
                            + mSubjectListTwo.keyList.get(0).catalogList
                                    .get(position * 2).clicksNum);

            holder.ll_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out
                            .println("id zuo:"
                                    + mSubjectListTwo.keyList.get(0).catalogList
                                            .get(position * 2).videoId);
                    intent = new Intent(activity,
                            VideoDetailActivity.class);
                    intent.putExtra("videoId",
                            mSubjectListTwo.keyList.get(0).catalogList
                                    .get(position * 2).videoId);
                    startActivity(intent);

                }
            });

            // The header title comes from the left entry's catalogName; for example, row 1 reads
            // entry 2.
            holder.tv_subject_title
                    .setText(mSubjectListTwo.keyList.get(0).catalogList
                            .get(position * 2).catalogName);

            imageLoader.DisplayImage(
                    mSubjectListTwo.keyList.get(0).catalogList.get(position * 2).imgSrc,
                    holder.iv_subject_left);

            leftSubjectPrice = mSubjectListTwo.keyList.get(0).catalogList
                    .get(position * 2).price;

            // A price of 0 shows the free badge, and any other price hides it, which also clears a
            // badge left on a recycled row.
            if (leftSubjectPrice == 0) {
                holder.iv_subject_left_free.setVisibility(View.VISIBLE);
            } else {
                holder.iv_subject_left_free.setVisibility(View.GONE);
            }

            // The right cell is bound only when entry 2p + 1 exists.
            if (mSubjectListTwo.keyList.get(0).catalogList.size() > position * 2 + 1) {
                imageLoader.DisplayImage(
                        mSubjectListTwo.keyList.get(0).catalogList
                                .get(position * 2 + 1).imgSrc,
                        holder.iv_subject_right);

                rightSubjectPrice = mSubjectListTwo.keyList.get(0).catalogList
                        .get(position * 2 + 1).price;

                if (rightSubjectPrice == 0) {
                    holder.iv_subject_right_free.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_subject_right_free.setVisibility(View.GONE);
                }
                holder.tv_desc_right
                        .setText(mSubjectListTwo.keyList.get(0).catalogList
                                .get(position * 2 + 1).title);
                holder.tv_number_right
                        .setText("播放："
                                + mSubjectListTwo.keyList.get(0).catalogList
                                        .get(position * 2 + 1).clicksNum);
                holder.ll_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out
                                .println("id you:"
                                        + mSubjectListTwo.keyList.get(0).catalogList
                                                .get(position * 2 + 1).videoId);
                        intent = new Intent(activity,

                                VideoDetailActivity.class);
                        intent.putExtra("videoId",
                                mSubjectListTwo.keyList.get(0).catalogList
                                        .get(position * 2 + 1).videoId);
                        startActivity(intent);

                    }
                });
            }

            return convertView;
        }
    }

    /**
     * One cell per hot item, listSize in all; each cell shows the item's image, play count and
     * title, plus a free badge when its price is 0, and a tap on the image opens its video.
     */
    class MyHotAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listSize;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the subject ViewHolder with only four of its fields filled.
            ViewHolder mHotHolder = null;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_hot, null);
                mHotHolder = new ViewHolder();
                mHotHolder.iv_subject_left = (ImageView) convertView
                        .findViewById(R.id.iv_hot_left);
                mHotHolder.iv_subject_left_free = (ImageView) convertView
                        .findViewById(R.id.iv_hot_left_free);
                mHotHolder.tv_number_left = (TextView) convertView
                        .findViewById(R.id.tv_hot_number_left);
                mHotHolder.tv_desc_left = (TextView) convertView
                        .findViewById(R.id.tv_hot_title_left);
                convertView.setTag(mHotHolder);
            } else {
                mHotHolder = (ViewHolder) convertView.getTag();
            }

            // listSize is set only when the list is non-null, so this holds once the adapter is
            // attached.
            if (mHotPointList != null) {
                imageLoader.DisplayImage(
                        mHotPointList.list.get(position).imgSrc,
                        mHotHolder.iv_subject_left);

                mHotHolder.tv_number_left.setText("播放："
                        + mHotPointList.list.get(position).clicksNum);

                mHotHolder.iv_subject_left
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                System.out.println("id zuo:"
                                        + mHotPointList.list.get(position).videoId);
                                intent = new Intent(activity,

                                        VideoDetailActivity.class);
                                intent.putExtra("videoId",
                                        mHotPointList.list.get(position).videoId);

                                startActivity(intent);

                            }
                        });
                mHotHolder.tv_desc_left.setText(mHotPointList.list
                        .get(position).title);
                leftHotPrice = mHotPointList.list.get(position).price;

                if (leftHotPrice == 0) {
                    mHotHolder.iv_subject_left_free.setVisibility(View.VISIBLE);

                } else {
                    mHotHolder.iv_subject_left_free.setVisibility(View.GONE);
                }
            }

            return convertView;
        }
    }

    /**
     * Handles messages on the inherited mHandler; code 1 carries the card image reply as a JSON
     * string. A non-string obj leaves content null, and authorizationCardImagePath changes only
     * when a non-null bean comes back.
     */
    @Override
    protected void myHandleMessage(Message msg) {
        super.myHandleMessage(msg);
        String content = null;
        if (msg.obj instanceof String) {
            content = (String) msg.obj;
        }
        switch (msg.what) {
            case 1:
                FragmentImageBean bean = GsonUtil.parseJsonObject(content, FragmentImageBean.class);
                if (bean != null) {
                    authorizationCardImagePath = bean.picUrl;
                }
                break;

            default:
                break;
        }
    }

}
