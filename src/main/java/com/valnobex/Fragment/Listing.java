/*
 * A list fragment that loads one kind of record, chosen by ShowDataMode, and shows it in a
 * pull-to-refresh list. Records come from paged network requests, from a local SQLite history
 * table, or from the shared download task lists. getDataFromNet sends each mode to its source, and
 * every result comes back as a handler message that myHandleMessage handles. On success it calls
 * whenGetDataSucceed, which builds the adapter and the refresh wiring only once; on failure it
 * calls whengetDataDefeat, which shows an empty or error tip. mList and the inherited currentPage
 * are shared state: loads append to mList and move currentPage forward, and refresh clears mList
 * and goes back to page 1.
 */
package com.valnobex.Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valnobex.Activiy.ImageAndTextActivity;
import com.valnobex.Base.BaseFragment;
import com.valnobex.Base.BaseUMFragment;
import com.valnobex.Bean.ClassBean;
import com.valnobex.Bean.GuessLikeBean;
import com.valnobex.Bean.HomeBean;
import com.valnobex.Bean.ProductBean;
import com.valnobex.Bean.ShoppingCartBean;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Bean.VideoDetailData;
import com.valnobex.Bean.VideoInfo;
import com.valnobex.Interface.DownLoadData;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.DBUtil;
import com.valnobex.Util.FillRefreshViewUtil;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.MySQLiteOpenHelper;
import com.valnobex.Util.NetworkState;
import com.valnobex.adpter.MyCollectAdapter;
import com.valnobex.hundredthousandwhys.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * M only types the bean class handed to whenGetData when a non-product handler message with what 1
 * arrives.
 */
@SuppressLint("ValidFragment")
public class Listing<M> extends BaseUMFragment {

    /**
     * ShowDataMode values; each one picks the data source in getDataFromNet, the tip text in
     * whengetDataDefeat and part of the click behaviour.
     */
    public static final int flag_Hostroy = 0;
    public static final int flag_Collect = 1;
    public static final int flag_Shearch = 2;
    public static final int flag_Downlaoded = 3;
    public static final int flag_Downlaoding = 4;
    public static final int flag_Product = 5;
    public static final int flag_Shelf = 6;//书架 -- model
    public static final int flag_Add_Book = 7;//加载未购买图书
    public static final int flag_Shopping_Cart = 8;

    /**
     * Holds one of the flag_ constants; set by the constructors and never changed afterwards in
     * this class.
     */
    protected int ShowDataMode;

    /**
     * Compared with AdapterMode in the click listener, where Simple_Text_List makes a row click
     * open the text detail screen instead of the video screens.
     */
    public static final int Detailed_Text_List = 0;
    public static final int Simple_Text_List = 1;

    public static final int Detailed_Text_List_hostroy = -1;

    /**
     * Handler code posted once a second by refreshOnTime so the download progress rows are
     * redrawn.
     */
    public static final int RefreshDownLoadProgressBar = 300;

    /**
     * Posted when the list was filled before the first load; 700 and 701 report whether the local
     * history query returned rows.
     */
    public static final int HaveListData = 600;
    public static final int HaveHistoryDataAtDB = 700;
    public static final int HaveNoHistoryDataAtDB = 701;

    /**
     * Passed to the MyCollectAdapter constructor and checked against Simple_Text_List and
     * MyCollectAdapter.Mode0 when a row is clicked.
     */
    protected int AdapterMode;

    /**
     * Read only when the refresh helper is first built, so a change after the first successful
     * load has no effect.
     */
    public PullToRefreshBase.Mode PullToRefreshMode = PullToRefreshBase.Mode.BOTH;

    /**
     * Codes for callBackToParentActivity: 800 once the adapter exists but before it is bound, 801
     * once list wiring is done, and 802 after every non-product handler message.
     */
    public static final int callBackToParent_flag800 = 800;
    public static final int callBackToParent_listing_initCompelet_flag801 = 801;
    public static final int callBackToParent_listing_initCompelet_flag802 = 802;

    /**
     * Optional select-all box; it is re-synced after each click in edit mode when it is set.
     */
    private CheckBox SelectAll;
    /**
     * Copied into the adapter's isEdit only when the adapter is first created.
     */
    public boolean isOpenEidt;
    /**
     * True only for the duration of the whenGetDataSucceed call inside whengetDataDefeat, so
     * wiring built on a failed load gets refresh mode DISABLED.
     */
    private boolean isTurnOffRefresh;

    private String searchWord;
    private String catalogId;
    /**
     * Page data appended by every load. In the two download modes it is the DownLoadData task list
     * itself, not a copy.
     */
    public List mList;
    private int videoId;
    private float price;
    private int permission;

    private String url;

    public MyCollectAdapter mAdapter;
    public PullToRefreshAdapterViewBase mListView;
    private Message msg;

    private BroadcastReceiver myBroadcast;


    private Intent intent;
    private LinearLayout mLinearLayout;
    private TextView tip01;
    private TextView tip02;
    private TextView tv_popupwindow;
    private View myView;
    public FrameLayout LoadingProgressF;

    private final boolean isShowLoadingProgressBar = false;

    /**
     * Created by refreshOnTime and cancelled in onDestroy.
     */
    private Timer mTimer;

    /**
     * Leaves both modes at 0, which means flag_Hostroy and Detailed_Text_List.
     */
    public Listing() {
    }

    /**
     * Used for modes whose request address comes from url, such as collect and shelf.
     */
    public Listing(int adapterMode, int DataMode, String url) {

        this.AdapterMode = adapterMode;
        this.ShowDataMode = DataMode;
        this.url = url;
    }

    /**
     * Search constructor; a null catalogId labels the page as a keyword search, otherwise as a
     * category query.
     */
    public Listing(int adapterMode, int ShowDataMode, String searchWord, String catalogId) {

        this.AdapterMode = adapterMode;
        this.searchWord = searchWord;
        this.catalogId = catalogId;
        this.ShowDataMode = ShowDataMode;
    }

    public void setSelectAll(CheckBox SelectAll) {
        this.SelectAll = SelectAll;
    }

    private String videoDetailData;
    private VideoDetailData mVideoDetailData;
    private VideoInfo mVideoInfo;

    /**
     * Stays null until the first whenGetDataSucceed call; a non-null value marks the list view as
     * already wired.
     */
    private FillRefreshViewUtil refreshListViewUtil;

    @Override
    protected int setResource() {
        return R.layout.fragment_listing;
    }

    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();

        if (isFirst && mList != null && mList.size() > 0) {
            mHandler.sendEmptyMessage(HaveListData);
        } else {
            // The handler and the history callback append to mList, so it must exist before any
            // request starts.
            if (mList == null) {
                mList = new ArrayList();
            }

            switch (ShowDataMode) {
                case flag_Hostroy:
                    if (getActivity() != null) {
                        PageName = getActivity().getClass().getSimpleName() + ".我的收藏--浏览历史";
                        getHostroyData();
                    }
                    break;
                case flag_Shearch:
                    if (getActivity() != null) {
                        if (catalogId == null) {
                            PageName = getActivity().getClass().getSimpleName() + ".搜索结果--文字列表";
                        } else {
                            PageName = getActivity().getClass().getSimpleName() + ".分类查询--文字列表";
                        }
                        getShearchData();
                    }
                    break;

                case flag_Collect:
                    if (getActivity() != null) {
                        PageName = getActivity().getClass().getSimpleName() + ".我的收藏--我的收藏";
                        getCollectOrHostroyData();
                    }
                    break;

                case flag_Shelf:
                    if (getActivity() != null) {
                        PageName = getActivity().getClass().getSimpleName() + ".书架";
                        getCollectOrHostroyData();
                    }
                    break;

                case flag_Downlaoded:
                    if (getActivity() != null) {
                        PageName = getActivity().getClass().getSimpleName() + ".我的缓存--已完成";
                        // mList now points at the shared task list, which is why refresh does not
                        // clear it in the download modes.
                        mList = DownLoadData.CompleteTask;
                        if (mList.size() == 0) {
                            mHandler.sendEmptyMessage(100);
                        } else {
                            mHandler.sendEmptyMessage(102);
                        }
                    }
                    break;

                case flag_Downlaoding:
                    if (getActivity() != null) {
                        PageName = getActivity().getClass().getSimpleName() + ".我的缓存--正在下载";
                        mList = DownLoadData.ProceedTask;
                        if (mList.size() == 0) {
                            mHandler.sendEmptyMessage(100);
                        } else {
                            mHandler.sendEmptyMessage(101);
                        }
                    }
                    break;

                case flag_Product:
                    if (getActivity() != null) {
                        PageName = getActivity().getClass().getSimpleName() + ".发现--星河产品";
                        getProductData();
                    }
                    break;

                case flag_Shopping_Cart:
                    if (getActivity() != null) {
                        PageName = getActivity().getClass().getSimpleName() + ".购物车";
                        getShoppingCart();
                    }
                    break;

                case flag_Add_Book://加载未购买图书
                    if (getActivity() != null) {
                        PageName = getActivity().getClass().getSimpleName() + ".图书目录";
                        // This request passes no page arguments, unlike the other network modes.
                        NetWorkHelper.UnBuyBook(activity, UserManage.userId, mHandler);
                    }
                    break;

            }

        }
    }

    /**
     * Product mode only: message 40 shows the loading overlay, then getProduct runs with the extra
     * argument 1. Its 950 reply makes the handler call refresh and post 41, which hides the
     * overlay again.
     */
    protected void getDataFromNetUpCache() {
        switch (ShowDataMode) {
            case flag_Product:
                mHandler.sendEmptyMessage(40);
                NetWorkHelper.getProduct(activity, UserManage.userId, mHandler, 1);
                break;
        }
    }


    /**
     * Asks for page currentPage of ItemNum items, both sent as strings; catalogId is null for a
     * plain keyword search.
     */
    private void getShearchData() {

        LightUtil.log("请求page=" + currentPage);
        NetWorkHelper.getVideoList(activity, currentPage + "", ItemNum + "", searchWord, catalogId, url, mHandler);

    }

    /**
     * Reads one history page through the DBUtil callback using currentPage and ItemNum. An empty
     * result posts 701 and leaves currentPage alone. Otherwise rows are appended, 700 is posted
     * and the page moves on: reading page 2 leaves currentPage at 3, so the next pull-up asks for
     * page 3.
     */
    private void getHostroyData() {

        DBUtil.getInstace().doSomeThing(new DBUtil.DatabaseCallBack() {

            @Override
            public void doing(MySQLiteOpenHelper dBOpenHelper, SQLiteDatabase db) {

                Cursor cursor = DBUtil.DBOpenHelper.queryHistory(currentPage, ItemNum);//查询一页历史
                List<VideoBean> list = DBUtil.DBOpenHelper.CursorToList(cursor);

                if (list == null || list.size() <= 0) {
                    mHandler.sendEmptyMessage(HaveNoHistoryDataAtDB);
                    return;
                }

                mList.addAll(list);
                mHandler.sendEmptyMessage(HaveHistoryDataAtDB);

                // Without this step the next pull-up would read the same page again and append
                // duplicates.
                currentPage++;

            }
        });

    }

    /**
     * Collect and shelf modes both use this request; the url given at construction tells them
     * apart.
     */
    private void getCollectOrHostroyData() {

        LightUtil.log("获取我的收藏--currentPage=" + currentPage);
        NetWorkHelper.collectOrHostroyVideoList(activity, url, UserManage.userId, currentPage + "", ItemNum + "", mHandler);
    }

    private void getProductData() {
        NetWorkHelper.getProduct(activity, UserManage.userId, mHandler);
    }

    /**
     * Cart requests are paged the same way as search, with currentPage and ItemNum sent as
     * strings.
     */
    private void getShoppingCart() {
        NetWorkHelper.getCartcarList(activity, UserManage.userId, currentPage + "", ItemNum + "", mHandler);
    }


    /**
     * The loading overlay starts hidden; only messages 40, 41, 404 and 951 change it.
     */
    @Override
    protected void initView() {
        super.initView();
        mLinearLayout = (LinearLayout) view.findViewById(R.id.merge_tip_LinearLayout);
        tip01 = (TextView) view.findViewById(R.id.merge_tip_text_01);
        tip02 = (TextView) view.findViewById(R.id.merge_tip_text_02);

        LoadingProgressF = (FrameLayout) view.findViewById(R.id.merge_loading_progress_bar_frameLayout);

        LoadingProgressF.setVisibility(View.GONE);

        setViewMode();
    }

    /**
     * Builds the progress popup view with its loading text, then registers for account broadcasts.
     * Login and logout both call refresh, so lists tied to the user reload. The receiver is kept
     * so onDestroy can unregister it.
     */
    @Override
    protected void initData() {
        super.initData();

        myView = activity.getLayoutInflater().inflate(R.layout.popupwindow_progressbar, null);
        tv_popupwindow = (TextView) myView.findViewById(R.id.tv_popupwindow);

        tv_popupwindow.setText("正在加载...");

        myBroadcast = BroadcastUtil.registerBroadCastReciver(activity, new BroadcastUtil.onReceiveListener() {
            @Override
            public void doSomeThing(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("ACTION_USER_LOGIN_SUCCED")) {
                    refresh();
                }
                if (action.equals("ACTION_USER_LOGOUT_SUCCED")) {
                    refresh();
                }
                if (action.equals("ACTION_USER_SETTING_PORTRAIT")) {

                }
            }
        });

    }

    /**
     * Safe to call many times: the adapter and the refresh helper are each built once. Later loads
     * append to the same mList object, and handlers call notifyDataSetChanged to show the new
     * rows.
     */
    private void whenGetDataSucceed() {
        if (mAdapter == null) {
            mAdapter = new MyCollectAdapter(getActivity(), mList, AdapterMode);
            if (isOpenEidt) {
                mAdapter.isEdit = true;
            }
            callBackToParentActivity(callBackToParent_flag800);//给mList赋值之后、ListView设置Adapter之前设置
        }

        if (refreshListViewUtil == null) {

            // The wiring built on the failure path gets pull gestures disabled. Because the helper
            // is built only once, that choice stays for the life of this fragment.
            if (isTurnOffRefresh) {
                refreshListViewUtil = new FillRefreshViewUtil(getActivity(), PullToRefreshBase.Mode.DISABLED, mListView, mAdapter);
            } else {
                refreshListViewUtil = new FillRefreshViewUtil(getActivity(), PullToRefreshMode, mListView, mAdapter);
            }

            // Pull-up calls getDataFromNet again with the already advanced currentPage to fetch
            // the next page; pull-down calls refresh to start over at page 1.
            refreshListViewUtil.setOnRefreshListener(new FillRefreshViewUtil.MyOnRefreshListener() {

                @Override
                public void onPullUpToRefresh() {
                    getDataFromNet();
                }

                @Override
                public void onPullDownToRefresh() {
                    refresh();
                }
            });

            // A listener supplied earlier through setOnItemClickListener takes the place of the
            // default one.
            if (onItemClickListener == null) {
                onItemClickListener = initOnItemClickListener();
            }

            mListView.setOnItemClickListener(onItemClickListener);

            // The progress timer for in-progress downloads starts only here, inside the one-time
            // block, so only one timer is created.
            if (ShowDataMode == flag_Downlaoding && mAdapter != null) {
                refreshOnTime();
            }

            callBackToParentActivity(callBackToParent_listing_initCompelet_flag801);//ListView设置Adapter之后设置
        }

    }

    public List getmList() {
        return mList;
    }

    /**
     * Accepted only while currentPage is 1 and the list is non-empty. The list then becomes mList
     * and currentPage becomes 2. The first getDataFromNet then posts HaveListData instead of
     * fetching, and the first pull-up asks for page 2.
     */
    public void setmList(List mList) {

        if (currentPage == 1) {
            if (mList != null && !mList.isEmpty()) {
                this.mList = mList;
                currentPage++;
            }
        }
    }

    public AdapterView.OnItemClickListener onItemClickListener;

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        this.onItemClickListener = l;
    }

    /**
     * In edit mode the checkbox is taken from the row's view-holder type and toggled through the
     * adapter using the row id. Otherwise the row id is used as an index into mList, and the item
     * type decides where to go: video items open a detail screen, product items open a web page.
     */
    public AdapterView.OnItemClickListener initOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long id) {

                if (mAdapter.isEdit) {// 编辑模式：切换选中状态
                    Object holder = view.getTag();
                    CheckBox mCheckBox = null;

                    if (holder instanceof MyCollectAdapter.ViewHolder) {
                        MyCollectAdapter.ViewHolder new_name = (MyCollectAdapter.ViewHolder) holder;
                        mCheckBox = new_name.mCheckBox;
                    }

                    if (holder instanceof MyCollectAdapter.ViewHolder_DownLoaded) {
                        MyCollectAdapter.ViewHolder_DownLoaded new_name = (MyCollectAdapter.ViewHolder_DownLoaded) holder;
                        mCheckBox = new_name.mCheckBox;
                    }

                    // Selecting an in-progress download row also sets the adapter's isDeleteAtOnce
                    // flag.
                    if (holder instanceof MyCollectAdapter.ViewHolder_DownLoading) {
                        MyCollectAdapter.ViewHolder_DownLoading new_name = (MyCollectAdapter.ViewHolder_DownLoading) holder;
                        if (!new_name.mCheckBox.isChecked()) {
                        }
                        mCheckBox = new_name.mCheckBox;

                        if (!mAdapter.isDeleteAtOnce) {
                            mAdapter.isDeleteAtOnce = true;
                        }
                    }

                    // Rows with the image-and-text holder give up their checkbox only in add-book
                    // mode.
                    if (ShowDataMode == flag_Add_Book) {
                        if (holder instanceof MyCollectAdapter.ViewHolderImageAndText2) {
                            MyCollectAdapter.ViewHolderImageAndText2 new_name = (MyCollectAdapter.ViewHolderImageAndText2) holder;
                            mCheckBox = new_name.mCheckBox;
                        }
                    }

                    // mCheckBox is still null when the holder matches none of the types above.
                    mAdapter.switchCurrentItem(id, mCheckBox);
                    mAdapter.notifyDataSetChanged();
                    if (SelectAll != null) {
                        // The select-all box follows whatever upIsSelectAll reports after each
                        // toggle.
                        SelectAll.setChecked(mAdapter.upIsSelectAll());
                    }

                } else {
                    if (mList != null && mList.size() > 0) {
                        if (mList.get((int) id) instanceof VideoBean) {
                            VideoBean bean = (VideoBean) mList.get((int) id);
                            videoId = bean.videoId;
                            permission = bean.permission;
                            price = bean.price;
                            int catalogId = bean.catalogId;

                            // The collect list shown with MyCollectAdapter.Mode0 is handled like
                            // the simple text list.
                            boolean isCollectText = AdapterMode == MyCollectAdapter.Mode0 && ShowDataMode == flag_Collect;

                            if (AdapterMode == Simple_Text_List || isCollectText) {// 简单文字列表或收藏模式的单纯文字列表

                                // Any item whose price is not zero needs UserManage.isOnline to
                                // equal "1". Otherwise a toast is shown and nothing opens.
                                if (price != 0) {// 收费内容需先登录
                                    if (UserManage.isOnline == null || !(UserManage.isOnline.equals("1"))) {
                                        Toast.makeText(activity, "您还没有登录，请先登录！", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }

                                try {
                                    LightUtil.log("跳转图文详情"
                                            + " title=" + bean.title);
                                    LightUtil.log("跳转图文详情"
                                            + " catalogId=" + catalogId);
                                    LightUtil.log("跳转图文详情"
                                            + " videoId=" + bean.videoId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                intent = new Intent(activity, ImageAndTextActivity.class);
                                // catalogId is passed as an int extra, and videoId as a String
                                // extra.
                                intent.putExtra("catalogId", Integer.parseInt(catalogId + ""));
                                intent.putExtra("videoId", videoId + "");
                                startActivity(intent);

                            } else {// 完整的列表模式

                                // Completed downloads play locally; every other full-list mode
                                // opens the detail screen by videoId.
                                if (ShowDataMode == flag_Downlaoded) { // 如果是缓存模式---跳转本地播放

                                    goToVideoPlayActivity(bean);

                                } else {

                                    goToVideoDetailActivity(videoId);
                                }
                            }
                        }

                        if (mList.get((int) id) instanceof ProductBean) {
                            ProductBean bean = (ProductBean) mList.get((int) id);
                            // A product with a null or empty address or title does nothing when
                            // clicked.
                            if (bean.showAddress == null || bean.showAddress.equals("") || bean.title == null || bean.title.equals("")) {

                            } else {
                                goToWebActivity(bean.showAddress, bean.title, bean.imgsrc);
                            }

                        }



                    }
                }
            }
        };
    }

    protected void setViewMode() {
        // The lookup runs only while mListView is null, so a list view set earlier is kept.
        if (mListView == null) {
            mListView = (PullToRefreshListView) view.findViewById(R.id.fragment_listing_PullToRefreshListView);
        }
    }

    public void setAdapterMode(int mode) {
        this.AdapterMode = mode;
    }

    public void setPullToRefreshMode(PullToRefreshBase.Mode pullToRefreshMode) {
        PullToRefreshMode = pullToRefreshMode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * In product mode, message 1 carries a JSON string. It is parsed into HomeBean, and when code
     * is 200 its date field is parsed into ProductBean rows, appended, passed through
     * removeRepeated and shown. Other modes handle their codes in the switch below and then always
     * report 802 to the parent.
     */
    @Override
    protected void myHandleMessage(Message msg) {
        super.myHandleMessage(msg);

        if (ShowDataMode == flag_Product) {

            if (msg.what == 1) {
                String result = (String) msg.obj;
                HomeBean mBean = GsonUtil.parseJsonObject(result, HomeBean.class);
                // A reply that cannot be parsed is dropped with no tip shown.
                if (mBean == null) return;

                int code = mBean.code;
                String message = mBean.message;

                if (code == 200) {
                    ArrayList<ProductBean> myList = (ArrayList<ProductBean>) GsonUtil.parseJsonArray(mBean.date, new TypeToken<ArrayList<ProductBean>>() {
                    }.getType());

                    if (myList != null) {

                        mList.addAll(myList);

                        removeRepeated(mList);

                        whenGetDataSucceed();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            if (msg.what == 404) {
                whengetDataDefeat(404);
            }

            // After the cache update succeeds, the list reloads and message 41 hides the overlay
            // that message 40 showed.
            if (msg.what == 950) {
                LightUtil.log("更新缓存成功，通知刷新");
                refresh();
                mHandler.sendEmptyMessage(41);
            }

            if (msg.what == 951) {
                LoadingProgressF.setVisibility(View.GONE);
            }

            if (msg.what == 40) {
                LoadingProgressF.setVisibility(View.VISIBLE);
            }

            if (msg.what == 41) {
                LoadingProgressF.setVisibility(View.GONE);
            }

        } else {

            switch (msg.what) {
                case 1:

                    // Cart replies are parsed as ShoppingCartBean and all other modes as
                    // GuessLikeBean. whenGetData is given callbacks for both success and failure.
                    Class<M> m;

                    if (ShowDataMode == flag_Shopping_Cart) {
                        m = (Class<M>) ShoppingCartBean.class;
                    } else {
                        m = (Class<M>) GuessLikeBean.class;
                    }
                    whenGetData(msg, mList, mAdapter, m, mListView,
                            new BaseFragment.firstGetDataSucceed() {

                                @Override
                                public void doingWhenSucces() {
                                    whenGetDataSucceed();

                                    // Hides a tip left from an earlier failed or empty load once
                                    // data arrives.
                                    if (mLinearLayout.getVisibility() == View.VISIBLE) {
                                        mLinearLayout.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void doingWhenDefeat(int What) {
                                    whengetDataDefeat(What);
                                }
                            });
                    break;

                case 100:
                    whenGetDataSucceed();
                    break;

                case HaveListData:
                    whenGetDataSucceed();
                    break;

                // History loads also end the pull animation, whether or not rows were found.
                case HaveHistoryDataAtDB:
                    whenGetDataSucceed();
                    if (mListView != null) {
                        mListView.onRefreshComplete();
                    }
                    break;

                case HaveNoHistoryDataAtDB:
                    if (mListView != null) {
                        mListView.onRefreshComplete();
                    }
                    whengetDataDefeat(0);
                    break;

                case 101:
                    whenGetDataSucceed();
                    break;

                case 102:
                    whenGetDataSucceed();
                    break;

                // A network failure hides the overlay, stops the pull animation and shows the
                // network tip when the list is empty.
                case 404:
                    LoadingProgressF.setVisibility(View.GONE);
                    if (mListView != null) {
                        mListView.onRefreshComplete();
                    }
                    whengetDataDefeat(404);
                    break;

                case 950:
                    LightUtil.log("更新缓存成功，通知刷新");
                    refresh();
                    mHandler.sendEmptyMessage(41);
                    break;

                case 951:
                    LoadingProgressF.setVisibility(View.GONE);
                    break;

                case 41:
                    LoadingProgressF.setVisibility(View.GONE);
                    break;

                // Timer ticks come only after the adapter exists, because refreshOnTime is started
                // after the adapter is created.
                case RefreshDownLoadProgressBar:
                    mAdapter.notifyDataSetChanged();
                    break;
            }


            // Sent for every message in these modes, including each one-second timer tick in the
            // in-progress download mode.
            callBackToParentActivity(callBackToParent_listing_initCompelet_flag802);
        }

    }

    /**
     * 请求不到数据的显示
     *
     * @param What 失败类型（0 无数据，404 网络异常）
     */
    private void whengetDataDefeat(int What) {

        // Tips appear only when mList is empty, so a failed later page leaves the rows already
        // shown. For example, loading the collect list while logged out with no rows shows the
        // not-logged-in tip.
        if (What == 0) {
            if (mList != null && mList.size() == 0) {

                mLinearLayout.setVisibility(View.VISIBLE);

                switch (ShowDataMode) {
                    case flag_Collect:
                        String collectTip = "";
                        if (UserManage.getIsLogIn()) {
                            collectTip = "你的收藏记录是空的！";
                        } else {
                            collectTip = "您还未登录，不能查看您的收藏!";
                        }
                        tip01.setText(collectTip);
                        tip02.setText("");
                        break;

                    case flag_Hostroy:
                        String history_Tip = "";
                        if (UserManage.getIsLogIn()) {
                            history_Tip = "你的观看记录是空的！";
                        } else {
                            history_Tip = "您还未登录，不能查看浏览历史!";
                        }
                        tip01.setText(history_Tip);
                        tip02.setText("");
                        break;

                    case flag_Shearch:
                        String str = "";
                        if (UserManage.getIsLogIn()) {
                            str = "没有搜索到匹配的信息!";
                        } else {
                            str = "没有搜索到匹配的信息!";
                        }
                        tip01.setText(str);
                        tip02.setText("");
                        break;

                    case flag_Product:
                        mLinearLayout.setVisibility(View.GONE);
                        break;

                    case flag_Add_Book:
                        String str_addbook = "没有未购买的图书!";
                        tip01.setText(str_addbook);
                        tip02.setText("");
                        break;

                    case flag_Shopping_Cart:
                        String str_Shopping_car = "";
                        if (UserManage.getIsLogIn()) {
                            str_Shopping_car = "你的购物车是空的！";
                        } else {
                            str_Shopping_car = "您还未登录，不能查看购物车!";
                        }
                        tip01.setText(str_Shopping_car);
                        tip02.setText("");
                        // An empty cart also broadcasts a cart change to other receivers.
                        BroadcastUtil.sendMyMassage(activity, "ACTION_SHOPPING_CART_CHANGED");
                        break;

                }
            }
        }

        if (What == 404) {
            if (mList != null && mList.size() == 0) {

                mLinearLayout.setVisibility(View.VISIBLE);

                if (!NetworkState.isNetworkAvailable(activity)) {
                    tip01.setText("网络访问异常!");
                    tip02.setText("");
                } else {
                    tip01.setText("网络访问异常!");
                    tip02.setText("");
                }
            }
        }

        // If no wiring exists yet, it is built now with refresh disabled, so the empty or error
        // state still binds the adapter and the click listener.
        isTurnOffRefresh = true;
        whenGetDataSucceed();
        isTurnOffRefresh = false;
    }

    /**
     * Sums the price strings of ClassBean items, and only when the first item is a ClassBean; for
     * any other list it returns 0. For example, prices "1.5" and "2" give 3.5. Float.parseFloat
     * throws on a null or non-numeric price.
     */
    public float countPrice() {
        float total = 0;
        if (mList != null) {
            if (mList.size() > 0) {

                if (mList.get(0) instanceof ClassBean) {
                    for (ClassBean bean : (List<ClassBean>) mList) {
                        total += Float.parseFloat(bean.price);
                    }
                }

            } else if (mList.size() > 0) {

                total = 0;
            }

        }
        return total;
    }

    /**
     * Clearing the list (download modes keep their shared task list) and resetting currentPage to 1
     * before reloading makes the next request fetch the first page again; when mList is null
     * nothing happens, so a refresh before the first load is ignored.
     */
    public void refresh() {

        // refresh before the first load does nothing because mList is still null.
        if (mList != null) {
            if (ShowDataMode != flag_Downlaoded && ShowDataMode != flag_Downlaoding) {
                mList.clear();
            }
            currentPage = 1;
            getDataFromNet();
        }

    }

    /**
     * Starts after a one-second delay and then fires every second. The TimerTask runs on the
     * timer's thread and only posts a message, so the adapter is redrawn in the handler.
     */
    private void refreshOnTime() {

        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(RefreshDownLoadProgressBar);
            }
        };

        mTimer = new Timer();
        mTimer.schedule(timerTask, 1 * 1000, 1 * 1000);

    }

    /**
     * Cancelling the timer stops further progress messages. The receiver registered in initData is
     * unregistered here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mTimer != null) {
            mTimer.cancel();
        }

        activity.unregisterReceiver(myBroadcast);

    }


}
