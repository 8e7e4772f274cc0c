/*
 * Shows one catalog's detail page: a header with the book's title, counts, price, cover and
 * introduction, and a paged list of catalog entries below it. The first stateChange with a
 * non-empty catalogId sends two requests, one for the book (apCon) and one for page 1 of the
 * entries (listCon). Both the grid and the list adapter read the same mList, so each reply updates
 * whichever of them is visible. Pull gestures re-fetch page 1 or fetch the next page through one
 * shared CatalogRequst. Clicks handle add-to-cart, buy, download, expanding the introduction and
 * switching tabs, and entry taps check price, login and permission before opening a video or text
 * screen.
 */
package com.valnobex.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.valnobex.Activiy.BuyBookActivity;
import com.valnobex.Bean.AddCartCarBackBean;
import com.valnobex.Bean.GuessLikeBean;
import com.valnobex.Bean.HomeBean;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Interface.OnTheScrollChanged;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.L;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.NetworkState;
import com.valnobex.Util.VolleyUtil;
import com.valnobex.View.HomeScrollView;
import com.valnobex.View.SwipeRefreshLayout.SwipyRefreshLayout;
import com.valnobex.View.SwipeRefreshLayout.SwipyRefreshLayoutDirection;
import com.valnobex.adpter.CatalogTextListAdapter;
import com.valnobex.adpter.CatalogVidoeListAdapter;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.api.AppApi;
import com.valnobex.replace.bean.BookBean;
import com.valnobex.replace.bean.Response;
import com.valnobex.replace.data.gkzx.url.Data;
import com.valnobex.replace.presenter.AddCartcarFliter;
import com.valnobex.replace.requst.CatalogRequst;
import com.valnobex.replace.requst.SingleBookRequst;
import com.valnobex.viewPagerN.VpTitleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for every button and tab on the page through the one onClick switch, which
 * dispatches on the view id.
 */
public class BookDetailFragment extends VpTitleFragment implements View.OnClickListener{
    private ImageView ivBookIcon, ivOpen, ivDownload;
    private ListView lvText;
    private TextView tvText2, tvImg2;
    private GridView gvImg;
    private TextView tvTitle, tvPrice, tvPalyNum, tvVideoNum, tvIntroduce;
    private TextView tvText, tvImg;
    private Button buAddCar, buPay;
    private LinearLayout llTop, llTitle2;
    private CatalogVidoeListAdapter imgAdapter;
    private CatalogTextListAdapter textAdapter;

    private HomeScrollView sv;
    /**
     * Number of entries asked for per page, so page n covers entries (n-1)*10+1 to n*10.
     */
    private final int PageSize = 10;
    /**
     * Kept as a string for the requests and the cache screen, and parsed with Integer.parseInt for
     * cart and buy, so those two paths need it to be a decimal integer.
     */
    private String catalogId;
    /**
     * Counts the loads started by stateChange; only the value 0 lets a load start, so later calls
     * do not re-fetch.
     */
    private int sumShowFrag;
    /**
     * onItemClickListener reads this value to choose between the video detail screen and the text
     * screen.
     */
    private int selectTextOrImg = 0;//0图文,1文字
    /**
     * Single backing list shared by both adapters; listCon fills it, and item clicks and the
     * download button read from it.
     */
    private ArrayList<VideoBean> mList;
    private SwipyRefreshLayout swip;
    private boolean isShowAllText = false;//是否 显示全部内容(目录信息)
    /**
     * Holds only the login prompt opened from an entry tap, so onDestroy can dismiss it.
     */
    private Dialog dialog;
    /**
     * Short form of content, filled by initBy and shown while the introduction is collapsed.
     */
    private String introduction;//简介
    private String content;
    /**
     * One request object that is reused and changed in place; its page index decides which page
     * the next listCon reply replaces or appends.
     */
    private CatalogRequst catalogRequst;

    /**
     * Passes a null catalogId, so stateChange sends no request unless the arguments later supply
     * an id.
     */
    public BookDetailFragment() {
        this(null, null);
    }

    /**
     * Stores the id both in the field and in the arguments bundle, so onCreate can read it back
     * when the page is created again.
     */
    public BookDetailFragment(String title,String catalogId) {
        super(title);
        this.catalogId = catalogId;
        Bundle args = new Bundle();
        args.putString("catalogId", catalogId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page that the system restores gets its catalog id back from its arguments.
        catalogId = getArguments().getString("catalogId");
    }

    @Override
    public void selectEd() {

    }

    /**
     * The first call with a non-empty id starts both requests, and the increment of sumShowFrag
     * keeps any later call from sending them again.
     */
    @Override
    public void stateChange() {
        super.stateChange();
        if (!TextUtils.isEmpty(catalogId)&&sumShowFrag==0)
        {
            AppApi.getInstance(getActivity())
                    .getData(apCon, new SingleBookRequst(catalogId));
            AppApi.getInstance(getActivity())
                    .getData(listCon,getListData());
            sumShowFrag++;
        }
    }

    /**
     * Creates a fresh page-1 request when none exists or its page index is 0, and otherwise
     * returns the existing object as it is. For example, after page 3 has been requested, it
     * returns that page-3 request.
     */
    private CatalogRequst getListData()
    {
        if (catalogRequst==null||catalogRequst.getPageIndex()==0)
        {
            catalogRequst = new CatalogRequst(1, PageSize, catalogId);
        }
        return catalogRequst;
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_bookdetail;
    }

    /**
     * Wires up the views and adapters that initView creates, so it depends on initView having run
     * first.
     */
    @Override
    public void initData() {
        tvImg.setOnClickListener(this);
        tvText.setOnClickListener(this);
        buAddCar.setOnClickListener(this);
        buPay.setOnClickListener(this);
        ivOpen.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        lvText.setAdapter(textAdapter);
        gvImg.setAdapter(imgAdapter);

        sv.setOnTheScrollChanged(onTheScrollChanged);
        // Keeps the embedded grid and list from taking focus inside the scroll view.
        gvImg.setFocusable(false);
        gvImg.setFocusableInTouchMode(false);
        lvText.setFocusable(false);
        lvText.setFocusableInTouchMode(false);
        tvImg2.setOnClickListener(this);
        tvText2.setOnClickListener(this);

        // Turns on both pull directions; both gestures go to the refresh listener below, through
        // onRefresh or onLoad.
        swip.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swip.setOnRefreshListener(refresh);
        // The grid and the list share one click listener, which picks the target screen from
        // selectTextOrImg and not from the clicked parent.
        gvImg.setOnItemClickListener(onItemClickListener);
        lvText.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Creates mList and both adapters over that same list before it looks up the views, so any
     * later change to mList reaches both adapters.
     */
    @Override
    public void initView(View view) {

        mList = new ArrayList<>();
        textAdapter = new CatalogTextListAdapter(getActivity(), mList);
        imgAdapter = new CatalogVidoeListAdapter(getActivity(), mList);
        sv = (HomeScrollView) view.findViewById(R.id.sv_bookFrag);
        ivBookIcon = (ImageView) view.findViewById(R.id.iv_bookIcon_bookFrag);
        lvText = (ListView) view.findViewById(R.id.lv_catalog_text_bookFrag);
        tvText2 = (TextView) view.findViewById(R.id.tv_text2_bookFrag);
        tvImg2 = (TextView) view.findViewById(R.id.tv_img2_bookFrag);
        gvImg = (GridView) view.findViewById(R.id.lv_catalog_img_bookFrag);
        tvTitle = (TextView) view.findViewById(R.id.tv_title_bookFrag);
        tvPrice = (TextView) view.findViewById(R.id.tv_price_bookFrag);
        tvPalyNum = (TextView) view.findViewById(R.id.tv_playNum_bookFrag);
        tvVideoNum = (TextView) view.findViewById(R.id.tv_videoNum_bookFrag);
        buAddCar = (Button) view.findViewById(R.id.bu_addCar_bookFrag);
        buPay = (Button) view.findViewById(R.id.bu_pay_bookFrag);
        tvIntroduce = (TextView) view.findViewById(R.id.tv_introduce_bookFrag);
        tvText = (TextView) view.findViewById(R.id.tv_text_bookFrag);
        tvImg = (TextView) view.findViewById(R.id.tv_img_bookFrag);
        llTop = (LinearLayout) view.findViewById(R.id.ll_top_bookFrag);
        llTitle2 = (LinearLayout) view.findViewById(R.id.ll_title2_bookFrag);
        ivOpen = (ImageView) view.findViewById(R.id.iv_openText_bookFrag);
        swip = (SwipyRefreshLayout) view.findViewById(R.id.swip_bookFrag);
        ivDownload = (ImageView) view.findViewById(R.id.iv_download_bookFrag);
    }

    /**
     * Receives each page of catalog entries, whether from the first load, a refresh or a
     * load-more.
     */
    private AppApi.CallBack<GuessLikeBean> listCon = new AppApi.CallBack<GuessLikeBean>() {
        @Override
        public void success(Response<GuessLikeBean> response) {
            L.i("response-->列表返回了!!");

            // The spinner is stopped before the null checks so a null or empty reply does not
            // leave it spinning. The error callback stops it as well.
            swip.setRefreshing(false);
            if (response == null) {
                L.i("response-->null");
            } else {
                GuessLikeBean likeBean = response.date;
                if (likeBean == null) {
                    L.i("likeBean-->null");
                } else {
                    L.i("response-->" + likeBean.toString());
                    // A reply for page 1 replaces the list and any other page is appended. For
                    // example, a 10-entry page 1 followed by a 10-entry page 2 leaves 20 entries.
                    if (likeBean.pageIndex == 1) {    //全新填充
                        mList.clear();
                    }
                    List<VideoBean> list = likeBean.list;
                    if (list != null) {
                        mList.addAll(list);
                    }
                    // Both adapters are told about the change, since both read mList even though
                    // only one of them is shown.
                    imgAdapter.notifyDataSetChanged();
                    textAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void error(Response<GuessLikeBean> response) {
            L.i("response-->error");
            swip.setRefreshing(false);
        }
    };
    /**
     * Shows the second tab bar llTitle2 once the scroll offset reaches the height of the top
     * header. With llTop 300px tall, t=300 shows it and t=299 hides it.
     */
    private OnTheScrollChanged onTheScrollChanged = new OnTheScrollChanged() {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            if (llTop != null) {
                if (t >= llTop.getHeight()) {
                    llTitle2.setVisibility(View.VISIBLE);
                } else {
                    llTitle2.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Fills the header from the book reply. Any exception thrown while filling it is caught and
     * printed, so the fields after the failing one stay unset. A failed request leaves the header
     * as it was.
     */
    private AppApi.CallBack<BookBean> apCon = new AppApi.CallBack<BookBean>() {
        @Override
        public void success(Response<BookBean> response) {
            BookBean bean = response.date;
            if (bean == null) {
                L.i("ben为空");
            } else {
                try {
                    if (tvTitle == null) {
                        L.i("tvtitle为空");
                    }
                    tvTitle.setText(bean.catalogName);
                    tvVideoNum.setText("视频:" + bean.videoNum);
                    // The number is joined with "" to make it a string, because
                    // TextView.setText(int) would read a bare int as a resource id.
                    tvPalyNum.setText("" + bean.clicksNum);
                    tvPrice.setText("" + bean.catalogPrice);
                    String con = bean.content;
                    // Sets content and introduction, which the expand toggle in onClick needs.
                    initBy(con);

                    // imagePath is joined onto Data.TestResIp to form the full image address.
                    String path = Data.TestResIp + bean.imagePath;
                    L.i("bean.imagePath-->" + path);
                    VolleyUtil.setImageFromNetByLoader(ivBookIcon, MyApplication.getAppContext(), path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void error(Response<BookBean> response) {
        }
    };

    /**
     * Handles both pull gestures, and both send the shared catalogRequst through listCon.
     */
    private SwipyRefreshLayout.OnRefreshListener refresh = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(int index) {
            // Called only to create catalogRequst when it is still null; its return value is
            // ignored and the page is then forced back to 1.
            getListData();
            catalogRequst.updataParam(1);
            AppApi.getInstance(getActivity())
                    .getData(listCon, catalogRequst);
        }

        @Override
        public void onLoad(int id) {
            L.i("response-->上拉加载");
            if (catalogRequst == null) {
                getListData();
            } else {
                int indexs = catalogRequst.getPageIndex();
                indexs++;
                catalogRequst.updataParam(indexs);
            }
            AppApi.getInstance(getActivity())
                    .getData(listCon, catalogRequst);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_download_bookFrag:
                  // Passes the entries loaded so far, so the cache screen gets only the pages
                  // already fetched.
                  JumpActivityManager.toCacheActivity(getActivity(),catalogId,"",mList);
                break;
            case R.id.bu_addCar_bookFrag:
                // Counts as logged in only when isOnline equals "1"; null or any other value shows
                // the login prompt. If getIsLogIn is false, nothing happens.
                if (UserManage.isOnline == null || !"1".equals(UserManage.isOnline))
                {
                    MyUtils.showUpdateDialog("您还没有登录，请先登录！", getActivity());
                }
                else {
                    if (UserManage.getIsLogIn())
                    {
                        addCartCar();
                    }
                }
                break;
            case R.id.bu_pay_bookFrag:
                buyPay();
                break;
            case R.id.iv_openText_bookFrag:
                // The toggle does nothing until initBy has set content. It switches between the
                // short introduction limited to 2 lines and the full content limited to 999 lines.
                if (!TextUtils.isEmpty(content)) {
                    if (isShowAllText) {    //关闭
                        isShowAllText = false;
                        tvIntroduce.setText(introduction);
                        tvIntroduce.setMaxLines(2);
                        ivOpen.setImageResource(R.drawable.bookdetail_opentext);
                    } else {
                        isShowAllText = true;
                        tvIntroduce.setText(content);
                        tvIntroduce.setMaxLines(999);
                        ivOpen.setImageResource(R.drawable.bookdetail_closetext);
                    }
                }
                break;
            // The header tabs and the sticky llTitle2 tabs are set to the same state, so both bars
            // always show the same selection.
            case R.id.tv_img_bookFrag:
            case R.id.tv_img2_bookFrag:
                L.i("图文目录");
                selectTextOrImg = 0;
                lvText.setVisibility(View.GONE);
                gvImg.setVisibility(View.VISIBLE);
                tvText.setBackgroundColor(Color.parseColor("#ffffff"));
                tvText2.setBackgroundColor(Color.parseColor("#ffffff"));
                tvImg.setBackgroundResource(R.drawable.bu_bg);
                tvImg2.setBackgroundResource(R.drawable.bu_bg);
                break;
            case R.id.tv_text_bookFrag:
            case R.id.tv_text2_bookFrag:
                L.i("文字目录");
                lvText.setVisibility(View.VISIBLE);
                gvImg.setVisibility(View.GONE);
                selectTextOrImg = 1;
                tvImg.setBackgroundColor(Color.parseColor("#ffffff"));
                tvImg2.setBackgroundColor(Color.parseColor("#ffffff"));
                tvText2.setBackgroundResource(R.drawable.bu_bg);
                tvText.setBackgroundResource(R.drawable.bu_bg);
                break;
        }
    }

    /**
     * 添加到购物车
     */
    private void addCartCar() {
        // Sends a one-element id array for this catalog. On the message "成功" it shows unCarMsg
        // when that is non-empty and raises the local cart count. Any other message is shown as a
        // toast.
        if (!TextUtils.isEmpty(catalogId))
        {
            int[] videoIdList = new int[1];
            // Throws NumberFormatException if catalogId is not a decimal integer.
            videoIdList[0]=Integer.parseInt(catalogId);
            NetWorkHelper.AddCartcar(getActivity(), UserManage.userId, videoIdList,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // message is compared with "成功" as-is, so a null message throws here.
                            HomeBean homeBean = GsonUtil.parseJsonObject(response, HomeBean.class);
                            if (homeBean == null) return;
                            String message = homeBean.message;
                            String date = homeBean.date;
                            // The date field holds a JSON string, so it is parsed a second time
                            // into AddCartCarBackBean.
                            AddCartCarBackBean addCartCarBackBean = GsonUtil.parseJsonObject(date,AddCartCarBackBean.class);
                            if (message.equals("成功"))
                            {
                                if (addCartCarBackBean!=null&&!addCartCarBackBean.unCarMsg.equals(""))
                                {
                                    LightUtil.toast(getActivity(), addCartCarBackBean.unCarMsg);
                                }
                                // Only the local counter goes up; the count is not read again from
                                // the server.
                                UserManage.cartcarCount++;
                            }
                            else {
                                LightUtil.toastNomal(getActivity(),message);
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LightUtil.toastNomal(getActivity(), "添加到购物车失败！");
                        }
                    });
        }
    }

    /**
     * Runs its checks in order: non-empty id, network, login, then AddCartcarFliter. Only when all
     * of them pass does it open BuyBookActivity with a one-element list holding this id.
     */
    private void buyPay() {
        if (!TextUtils.isEmpty(catalogId)) {
            // Parsed before the network check, so an id that is not a number throws even when
            // offline.
            int cataIdInt = Integer.parseInt(catalogId);
            if (!NetworkState.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
            } else {
                if (UserManage.isOnline == null || !"1".equals(UserManage.isOnline)) {
                    MyUtils.showUpdateDialog("您还没有登录，请先登录！", getActivity());
                } else {
                    //检测添加购物车有没有
                    boolean isAddCart = AddCartcarFliter.addCartcarFliter(cataIdInt);
                    // When addCartcarFliter returns true for this id, a toast is shown and the
                    // purchase screen is not opened.
                    if (isAddCart) {
                        com.valnobex.replace.util.LightUtil.toastNomal(getActivity(), "您选择的图书已购买！");
                    } else {
                        Intent intent = new Intent(getActivity(), BuyBookActivity.class);
                        ArrayList<String> catalogIdList = new ArrayList<>();
                        catalogIdList.add(BookDetailFragment.this.catalogId);
                        intent.putStringArrayListExtra("catalogIdList", catalogIdList);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Opens the tapped entry. Entries whose price is exactly 0.0f skip both checks. Paid entries
     * need isOnline "1" and a non-zero permission, and otherwise show a prompt and stop.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions past the end of mList are ignored.
            if (position < mList.size()) {
                VideoBean bookBean = mList.get(position);
                if (bookBean != null) {
                    int catalog = bookBean.catalogId;
                    int video = bookBean.videoId;
                    boolean isFree = bookBean.price == 0.0f;
                    if (!isFree) {
                        if (UserManage.isOnline == null || !"1".equals(UserManage.isOnline)) {
                            dialog = MyUtils.showUpdateDialog("您还没有登录，请先登录！", getActivity());
                            return;
                        }
                        else {
                            if (bookBean.permission==0)
                            {
                                Toast.makeText(getActivity(), "您还没有获得查看权限，请选择购买！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    // The grid tab (0) opens the video screen by videoId. The text tab (1) passes
                    // the catalog and video ids as strings.
                    if (selectTextOrImg == 0) {
                        JumpActivityManager.goToVideoDetailActivity(getActivity(), video);
                    } else {
                        JumpActivityManager.toTextAndImg(getActivity(), catalog + "", video + "");

                    }
                }
            }
        }
    };

    /**
     * 获取简介
     *
     * @param content2
     */
    private void initBy(String content2) {
        // Null or empty input leaves content and introduction unchanged. Text longer than 100
        // characters gives its first 100 as the introduction; otherwise the last character is
        // dropped, so 40 characters give 39 and a single character gives an empty introduction.
        if (!TextUtils.isEmpty(content2)) {
            // Turns the HTML into plain text. &nbsp; becomes a full-width space, <p> is dropped,
            // and </p> becomes a line break.
            String conS = content2.replaceAll("&nbsp;", "　");
            conS = conS.replaceAll("<p>", "");
            conS = conS.replaceAll("</p>", "\n");
            content = conS;
            int len = conS.length();
            if (len > 100) {
                introduction = conS.substring(0, 100);
            } else {
                int size = len - 1;
                introduction = conS.substring(0, size);
            }
            tvIntroduce.setText(introduction);
            L.i("content-->" + content + "/n introduction-->" + introduction);
        }
    }

    /**
     * Dismisses the login prompt from an entry tap before the fragment goes away; prompts shown
     * from the cart and buy buttons are not kept in dialog.
     */
    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

}
