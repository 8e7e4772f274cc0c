/*
 * Shows one book's detail page inside a titled pager: a header with name, video count, click count
 * and cover, and a catalog of videos grouped by pid that can be viewed either as an image list or
 * as a text list. The catalog id arrives through the constructor and is kept in the fragment
 * arguments, and stateChange uses it to start two AppApi requests whose callbacks, apCon and
 * listCon, fill the header and the shared group list mList. Both adapters read that same mList, so
 * each regrouping is followed by notifying both of them. The buttons add the book to the cart
 * through NetWorkHelper, open the purchase screen, or open the download cache screen with the
 * videos received so far, and llTitle2 appears only once the scroll passes the top block.
 */
package com.valnobex.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.adapter.SubjectFirstSelectAdapter;
import com.valnobex.replace.adapter.SubjectTextFirstSelectAdapter;
import com.valnobex.replace.api.AppApi;
import com.valnobex.replace.bean.BookBean;
import com.valnobex.replace.bean.Response;
import com.valnobex.replace.data.gkzx.url.Data;
import com.valnobex.replace.presenter.AddCartcarFliter;
import com.valnobex.replace.requst.CatalogGkRequst;
import com.valnobex.replace.requst.SingleBookRequst;
import com.valnobex.viewPagerN.VpTitleFragment;

import java.util.ArrayList;
import java.util.List;

public class BookGKDetailFragment extends VpTitleFragment implements View.OnClickListener {

    private TextView tvImg;
    private TextView tvText;
    /**
     * Id of the book whose details and catalog are shown; when it is null or empty nothing is
     * loaded, bought or added, and buyPay and addCartCar parse it with Integer.parseInt, so a set
     * value must be numeric.
     */
    private String catalogId;
    private TextView tvImg2;
    private TextView tvText2;
    private HomeScrollView sv;
    private ImageView ivBookIcon;
    private ListView lvText;
    private ListView lvImg;
    private TextView tvTitle;
    private TextView tvPrice;
    private TextView tvPalyNum;
    private TextView tvVideoNum;
    private Button buAddCar;
    private Button buPay;
    private TextView tvIntroduce;
    private LinearLayout llTop;
    private LinearLayout llTitle2;
    private ImageView ivDownload;
    /**
     * Kept so that stateChange requests the catalog only when no request exists yet or its page
     * index is 0, while the book details are requested again on every state change.
     */
    private CatalogGkRequst catalogRequst;
    /**
     * Every video listCon has received, in arrival order, copied before grouping empties the
     * response list; it is never cleared, so later responses append to it, and the download button
     * passes it on.
     */
    private ArrayList<VideoBean> cacheList;

    private SubjectFirstSelectAdapter imgAdapter;
    private SubjectTextFirstSelectAdapter textAdapter;
    /**
     * One list of videos per pid, in ascending pid order, shared by both adapters; it is only
     * changed in place so the adapters keep seeing it.
     */
    private List<List<VideoBean>> mList;
    /**
     * Page size sent with the request for page 1, so the catalog is asked for in a single request.
     */
    private final int PageSize = 10000;

    public BookGKDetailFragment() {
        // The null id also lands in the arguments, so a fragment built this way loads nothing in
        // stateChange.
        this(null, null);
    }

    public BookGKDetailFragment(String title, String catalogId) {
        super(title);
        this.catalogId = catalogId;
        // Putting the id in the arguments as well as the field is what lets onCreate read it back,
        // and the bundle is set on every construction, so getArguments there is never null.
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

    @Override
    public void stateChange() {
        super.stateChange();
        if (!TextUtils.isEmpty(catalogId)) {
            AppApi.getInstance(getActivity()).getData(apCon, new SingleBookRequst(catalogId));
            // A null request or a page index of 0 means the catalog has not been requested yet; it
            // always starts from page 1.
            if (catalogRequst == null || catalogRequst.getPageIndex() == 0) {
                catalogRequst = new CatalogGkRequst(1, PageSize, catalogId);
                AppApi.getInstance(getActivity()).getData(listCon, catalogRequst);
            }
        }
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_gkbookdetail;
    }

    /**
     * Relies on initView having already found the views and built the adapters; both lists are
     * made non-focusable so they do not take focus inside the scroll view.
     */
    @Override
    public void initData() {
        tvImg.setOnClickListener(this);
        tvText.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        lvText.setAdapter(textAdapter);
        lvImg.setAdapter(imgAdapter);
        sv.setOnTheScrollChanged(onTheScrollChanged);
        lvImg.setFocusable(false);
        lvImg.setFocusableInTouchMode(false);
        lvText.setFocusable(false);
        lvText.setFocusableInTouchMode(false);
        tvImg2.setOnClickListener(this);
        tvText2.setOnClickListener(this);
        buAddCar.setOnClickListener(this);
        buPay.setOnClickListener(this);
    }

    @Override
    public void initView(View view) {
        mList = new ArrayList<List<VideoBean>>();
        cacheList = new ArrayList<VideoBean>();
        textAdapter = new SubjectTextFirstSelectAdapter(getActivity(), mList);
        imgAdapter = new SubjectFirstSelectAdapter(getActivity(), mList);
        sv = (HomeScrollView) view.findViewById(R.id.sv_bookGKFrag);
        ivBookIcon = (ImageView) view.findViewById(R.id.iv_bookIcon_bookGKFrag);
        lvText = (ListView) view.findViewById(R.id.lv_catalog_text_bookGKFrag);
        tvText2 = (TextView) view.findViewById(R.id.tv_text2_bookGKFrag);
        tvImg2 = (TextView) view.findViewById(R.id.tv_img2_bookGKFrag);
        lvImg = (ListView) view.findViewById(R.id.lv_catalog_img_bookGKFrag);
        tvTitle = (TextView) view.findViewById(R.id.tv_title_bookGKFrag);
        tvPrice = (TextView) view.findViewById(R.id.tv_price_bookGKFrag);
        tvPalyNum = (TextView) view.findViewById(R.id.tv_playNum_bookGKFrag);
        tvVideoNum = (TextView) view.findViewById(R.id.tv_videoNum_bookGKFrag);
        buAddCar = (Button) view.findViewById(R.id.bu_addCar_bookGKFrag);
        buPay = (Button) view.findViewById(R.id.bu_pay_bookGKFrag);
        tvIntroduce = (TextView) view.findViewById(R.id.tv_introduce_bookGKFrag);
        tvText = (TextView) view.findViewById(R.id.tv_text_bookGKFrag);
        tvImg = (TextView) view.findViewById(R.id.tv_img_bookGKFrag);
        llTop = (LinearLayout) view.findViewById(R.id.ll_top_bookGKFrag);
        llTitle2 = (LinearLayout) view.findViewById(R.id.ll_title2_bookGKFrag);
        ivDownload = (ImageView) view.findViewById(R.id.iv_download_bookGKFrag);
    }

    @Override
    public void onClick(View v) {
        // Each tab case sets both copies of a tab together: the chosen kind gets the bu_bg
        // background on both copies and the other kind goes white on both, so the two tab bars
        // always show the same selection.
        switch (v.getId()) {
            case R.id.iv_download_bookGKFrag:
                JumpActivityManager.toCacheActivity(getActivity(), catalogId, "", cacheList);
                break;
            case R.id.bu_addCar_bookGKFrag:
                addCartCar();
                break;
            case R.id.bu_pay_bookGKFrag:
                buyPay();
                break;
            case R.id.tv_img_bookGKFrag:
            case R.id.tv_img2_bookGKFrag:
                L.i("图文目录");
                lvText.setVisibility(View.GONE);
                lvImg.setVisibility(View.VISIBLE);
                tvText.setBackgroundColor(Color.parseColor("#ffffff"));
                tvText2.setBackgroundColor(Color.parseColor("#ffffff"));
                tvImg.setBackgroundResource(R.drawable.bu_bg);
                tvImg2.setBackgroundResource(R.drawable.bu_bg);
                break;
            case R.id.tv_text_bookGKFrag:
            case R.id.tv_text2_bookGKFrag:
                L.i("文字目录");
                lvText.setVisibility(View.VISIBLE);
                lvImg.setVisibility(View.GONE);
                tvImg.setBackgroundColor(Color.parseColor("#ffffff"));
                tvImg2.setBackgroundColor(Color.parseColor("#ffffff"));
                tvText2.setBackgroundResource(R.drawable.bu_bg);
                tvText.setBackgroundResource(R.drawable.bu_bg);
                break;
        }
    }

    /**
     * Handles the catalog response by adding the videos to cacheList, regrouping them into mList
     * and notifying both adapters.
     */
    private AppApi.CallBack listCon = new AppApi.CallBack<GuessLikeBean>() {

        @Override
        public void success(Response<GuessLikeBean> response) {
            if (response == null) {
                L.i("response-->null");
                return;
            }
            GuessLikeBean likeBean = response.date;
            if (likeBean == null) {
                L.i("likeBean-->null");
                return;
            }
            L.i("response-->" + likeBean.toString());
            // Page 1 starts the groups over; divideGroup also clears mList on each call.
            if (likeBean.pageIndex == 1) {
                mList.clear();
            }
            List<VideoBean> list = likeBean.list;
            if (list != null) {
                // The copy must come first, because divideGroup removes every element from the
                // list it is given.
                cacheList.addAll(list);
                divideGroup(list);
            }

            imgAdapter.notifyDataSetChanged();
            textAdapter.notifyDataSetChanged();
        }

        @Override
        public void error(Response<GuessLikeBean> response) {
            L.i("response-->error");
        }
    };

    /**
     * Fills the header views from the book details; a response with no data is only logged.
     */
    private AppApi.CallBack apCon = new AppApi.CallBack<BookBean>() {
        @Override
        public void success(Response<BookBean> response) {
            BookBean bean = response.date;
            if (bean == null) {
                L.i("ben为空");
                return;
            }

            // Any exception while filling the header is printed and not passed on, so the callback
            // always returns normally.
            try {
                if (tvTitle == null) {
                    L.i("tvtitle为空");
                }
                tvTitle.setText(bean.catalogName);
                tvVideoNum.setText("视频:" + bean.videoNum);
                tvPalyNum.setText(bean.clicksNum + "");
                L.i("bean.imagePath-->" + bean.imagePath);
                // The cover URL is the host prefix Data.TestResIp followed by the relative
                // imagePath from the response.
                String path = Data.TestResIp + bean.imagePath;
                VolleyUtil.setImageFromNetByLoader(ivBookIcon, MyApplication.getAppContext(), path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void error(Response<BookBean> response) {

        }
    };

    // Splits the videos into groups by pid (emptying the given list) and keeps the groups ordered by pid.
    public void divideGroup(List<VideoBean> videoBeans) {
        // Each call replaces all existing groups, so mList afterwards reflects only this list.
        this.mList.clear();
        LightUtil.log("++===" + videoBeans.size());
        // Because a is decremented at the end of every pass, each pass reads index 0: the first
        // video still left sets the pid of the next group, and the loop ends once every video has
        // been moved out.
        for (int a = 0; videoBeans.size() > 0; a++) {
            VideoBean tempBean = videoBeans.get(a);
            int curContainer = tempBean.pid;
            List<VideoBean> list = new ArrayList<VideoBean>();
            // Collects every video with this pid in its original order, removing each one and
            // stepping i back so the element that shifts into its slot is not skipped.
            for (int i = 0; i < videoBeans.size(); i++) {
                tempBean = new VideoBean();
                tempBean = videoBeans.get(i);
                if (curContainer == tempBean.pid) {
                    list.add(tempBean);
                    videoBeans.remove(i);
                    i--;
                }
            }
            a--;
            // Walks the groups from last to first and inserts the new group after the first group
            // whose pid is not greater, or at the front when every existing pid is larger. Pids
            // are unique per group because each pass takes all videos of one pid. For example,
            // pids 3,1,3,2 give [3,3], then [1],[3,3], then [1],[2],[3,3].
            if (mList.size() >= 1) {
                for (int k = mList.size() - 1; k >= 0; k--) {
                    tempBean = mList.get(k).get(0);

                    if (curContainer >= tempBean.pid) {
                        LightUtil.log("sort->" + curContainer + ":" + tempBean.pid + "=" + k);
                        mList.add(k + 1, list);
                        break;
                    } else {
                        if (k == 0) {
                            LightUtil.log("sort->" + curContainer + ":" + tempBean.pid + "=" + k);
                            mList.add(k, list);
                        }
                    }
                }

            } else {
                mList.add(0, list);
            }
            LightUtil.log("++tempList===" + list.size());
        }
    }

    /**
     * Integer.parseInt runs before the network and login checks and throws NumberFormatException
     * for a non-numeric id. After that, the network must be available and UserManage.isOnline must
     * equal "1". The book is then either reported as already bought, when AddCartcarFliter says
     * so, or BuyBookActivity is opened with a one-element catalogIdList.
     */
    private void buyPay() {
        if (!TextUtils.isEmpty(catalogId)) {
            int cataIdInt = Integer.parseInt(catalogId);
            if (!NetworkState.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!(UserManage.isOnline != null && "1".equals(UserManage.isOnline))) {
                MyUtils.showUpdateDialog("您还没有登录，请先登录！", getActivity());
                return;
            }
            boolean isAddCart = AddCartcarFliter.addCartcarFliter(cataIdInt);
            if (isAddCart) {
                com.valnobex.replace.util.LightUtil.toastNomal(getActivity(), "您选择的图书已购买！");
            } else {
                Intent intent = new Intent(getActivity(), BuyBookActivity.class);
                ArrayList<String> catalogIdList = new ArrayList<String>();
                catalogIdList.add(catalogId);
                intent.putStringArrayListExtra("catalogIdList", catalogIdList);
                startActivity(intent);
            }

        }
    }

    /**
     * Sends the book id as a one-element id array along with UserManage.userId; unlike buyPay,
     * this path makes no network or login check.
     */
    private void addCartCar() {
        if (!TextUtils.isEmpty(catalogId)) {
            int[] videoIdList = new int[1];
            videoIdList[0] = Integer.parseInt(catalogId);
            NetWorkHelper.AddCartcar(getActivity(), UserManage.userId, videoIdList, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String arg0) {
                    // The reply is parsed twice: the outer HomeBean carries message and a JSON
                    // string in date, and that string is parsed again into AddCartCarBackBean.
                    HomeBean homeBean = GsonUtil.parseJsonObject(arg0, HomeBean.class);
                    if (homeBean == null) return;

                    String message = homeBean.message;


                    String date = homeBean.date;

                    AddCartCarBackBean addCartCarBackBean = GsonUtil.parseJsonObject(date, AddCartCarBackBean.class);

                    // On the success message, unCarMsg is shown when present and not empty, and
                    // the local cart counter goes up either way; any other message is shown to the
                    // user as it is.
                    if (message.equals("成功")) {

                        if (addCartCarBackBean != null && !(addCartCarBackBean.unCarMsg.equals(""))) {
                            LightUtil.toast(getActivity(), addCartCarBackBean.unCarMsg);

                        }
                        UserManage.cartcarCount++;

                    } else {
                        LightUtil.toastNomal(getActivity(), message);
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    LightUtil.toastNomal(getActivity(), "添加到购物车失败！");
                }
            });
        }
    }

    /**
     * Shows llTitle2 once the vertical offset reaches llTop's height: with llTop 400 px tall, an
     * offset of 400 shows it and 399 hides it. Nothing changes before llTop has been found.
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
}
