/*
 * Shows a pager of image-and-text articles for one catalog, opening on the video the fragment was
 * created with. initData first replays a cached video list stored by SpUtils under Data.VideoList
 * plus the catalog id, then posts the same request to the server. Both paths pass the parsed
 * GuessLikeBean to the handler as SEND_VIDEOLIST_INFO, which finds the start index, installs
 * MyPagerAdapter and jumps there. Each page renders a cached detail if one exists, then refetches
 * the detail and rebuilds its body. The left and right arrows move firstItemIndex, and checkboxes
 * on each page collect or share that page's video.
 */
package com.valnobex.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valnobex.Activiy.VideoPlayActivity;
import com.valnobex.Activiy.imageload.ImageLoader;
import com.valnobex.Base.BaseUMFragment;
import com.valnobex.Bean.BaseBean;
import com.valnobex.Bean.GuessLikeBean;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Bean.VideoDetailData;
import com.valnobex.Bean.VideoInfo;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.SpUtils;
import com.valnobex.View.NoScroolViewPager;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("ValidFragment")
public class ImageAndTextFragment extends BaseUMFragment {

    private NoScroolViewPager vp_image_and_text;
    private GuessLikeBean mGuessLikeBean;
    /**
     * Index of the page on screen. It is set from videoId when a list arrives and moved by the
     * arrows in onClick, so the pager and the arrow visibility both depend on it.
     */
    private int firstItemIndex;
    private int catalogId;
    /**
     * Video to open on; SEND_VIDEOLIST_INFO compares it with each list entry's videoId to pick the
     * start page.
     */
    private int videoId;
    private BaseBean mBeseBean;
    private Intent intent;
    private RequestParams params;
    private MyPagerAdapter mPagerAdapter;
    private TextView title_name;
    private CheckBox cb1;
    private TextView tv_title;
    private View line;
    private RelativeLayout rl;
    private ProgressBar vp_pb;
    private RelativeLayout rl_left;
    private RelativeLayout rl_right;
    private ImageView iv_play_video;
    private LinearLayout ll;

    /**
     * Message codes read by handler's switch; FIRSTITEMINDEX and VIEWVISIBLE are posted from a
     * worker thread, SEND_VIDEOLIST_INFO from initData and the list request.
     */
    protected static final int SEND_VIDEO_INFO = 0;
    protected static final int SEND_VIDEOLIST_INFO = 1;
    protected static final int FIRSTITEMINDEX = 2;
    protected static final int VIEWVISIBLE = 4;
    private TextView headTextView;
    private BitmapUtils mBitmapUtils;
    private ArrayList<String> mThreeText;
    private List<VideoInfo.ImageList> imageList;
    private Message msg;
    private String videoListString;
    /**
     * True when a cached list was rendered, so a failed refresh stays silent instead of toasting.
     */
    private boolean isSpHaveVideoList;
    /**
     * Shared by all pages, so it holds the cache result of the page instantiated last, and the
     * detail failure toast reads that value.
     */
    private boolean isSpHaveVideoDetail;
    private String userId;
    private ProgressBar pb_main;
    private HttpUtils httpUtils;
    private String remark;
    private HttpUtils http;
    /**
     * Play permission from the detail loaded last; 0 makes the play button show a purchase toast
     * instead of opening the player.
     */
    private int mPermission;
    private VideoInfo mVideoInfo;
    private LinearLayout ll_image_text_bottom;
    /**
     * Becomes true when the user is online and any list entry has a nonzero price with permission
     * 1; it then reveals the bottom bar.
     */
    private boolean isHasBuyThisBook = false;
    private ImageLoader imageLoader;
    private Dialog dialog;
    private int isCollect;
    private int[] videoIdLists;
    private int mPos;
    private String titleStr;
    private String imgSrc;
    private String url;
    /**
     * Click handler for body images that shows the image address as a toast when it is not empty.
     */
    private class ImgClickListener implements View.OnClickListener
    {
        private String url;

        public ImgClickListener(String url) {
            this.url = url;
        }
        @Override
        public void onClick(View v) {
            Log.i("tag", "url-->");
            if(!TextUtils.isEmpty(url))
            {
                showToast(url);
            }

        }
    }

    /**
     * Handler built with the no-argument constructor, so it runs messages on the looper of the
     * thread that creates the fragment; the list callbacks and the worker thread post here instead
     * of touching views directly.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                // Jumps to the start page first, then sets the bottom bar. An online user sees it
                // if any paid item is bought. For a user who is not online, a free start item
                // hides it. Exceptions, such as a null list, are swallowed after the jump has
                // already happened.
                case FIRSTITEMINDEX:
                    try
                    {
                        vp_image_and_text.setCurrentItem(firstItemIndex);
                        if (UserManage.isOnline != null && "1".equals(UserManage.isOnline)) {

                            // isHasBuyThisBook is only ever set to true here and is not reset, so
                            // once one paid item is found the bar stays eligible for the rest of
                            // the fragment's life.
                            for (int i = 0; i < mGuessLikeBean.list.size(); i++) {
                                if (mGuessLikeBean.list.get(i).price != 0 && mGuessLikeBean.list.get(i).permission == 1) {
                                    isHasBuyThisBook = true;
                                }
                            }

                            if (isHasBuyThisBook) {
                                ll_image_text_bottom.setVisibility(View.VISIBLE);
                            }

                        }
                        else {
                            if (mGuessLikeBean.list.get(firstItemIndex).price == 0) {
                                ll_image_text_bottom.setVisibility(View.GONE);
                            }
                        }
                    }
                    catch(Exception e)
                    {

                    }

                    break;

                case VIEWVISIBLE:
                    vp_image_and_text.setVisibility(View.VISIBLE);
                    break;
                // Reached for both the cached list and the server list, so on a cache hit the
                // adapter is built twice: once from the cache, once after the reply.
                case SEND_VIDEOLIST_INFO:
                    pb_main.setVisibility(View.GONE);
                    mGuessLikeBean = (GuessLikeBean) msg.obj;
                    try
                    {
                        if(mGuessLikeBean!=null)
                        {
                            // No break: if the videoId appears more than once, the last match
                            // wins. With no match, firstItemIndex keeps its previous value, which
                            // is 0 on the first load.
                            for (int i = 0; i <mGuessLikeBean.list.size(); i++) 
                            {
                                if (videoId== mGuessLikeBean.list.get(i).videoId)
                                {
                                    firstItemIndex=i;
                                    Log.i("tag","firstItemIndex-->"+firstItemIndex);
                                }
                            }

                            // Hides an arrow that has nowhere to go. For a 5-item list starting at
                            // index 4, only the right arrow is hidden; a 1-item list hides both.
                            if (firstItemIndex == 0) {
                                rl_left.setVisibility(View.INVISIBLE);
                            }

                            if (firstItemIndex == mGuessLikeBean.list.size() - 1) {
                                rl_right.setVisibility(View.INVISIBLE);
                            }

                            // The pager stays invisible until VIEWVISIBLE arrives. The worker
                            // thread queues the jump, waits 100 ms, then queues the reveal, so the
                            // jump happens while the pager is hidden.
                            vp_image_and_text.setVisibility(View.INVISIBLE);
                            mPagerAdapter = new MyPagerAdapter();
                            vp_image_and_text
                                    .setAdapter(mPagerAdapter);
                            //解决页面内容先显示出第一个，然后再跳到当前点击的页面。
                            new Thread(){
                                public void run() {
                                    // sendEmptyMessage here is the enclosing Handler's method;
                                    // both messages go through its queue in order, so the jump is
                                    // always handled before the reveal.
                                    sendEmptyMessage(FIRSTITEMINDEX);
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    sendEmptyMessage(VIEWVISIBLE);
                            }}.start();
                        }

                    }
                    catch(Exception e)
                    {

                    }

                    break;

            }

        }
    };


    /**
     * Takes the catalog to list and the video to start on. Passing them through a non-default
     * constructor is what the ValidFragment lint warning flags, hence the suppression on the
     * class.
     */
    public ImageAndTextFragment(int catalogId,int videoId) {
        super();

        this.catalogId=catalogId;
        this.videoId=videoId;

    }

    @Override
    protected int setResource() {
        return R.layout.fragment_image_and_text;
    }

    @Override
    protected void initView() {

        super.initView();
        intent = new Intent();
        // Reset before any list message can arrive, so the first search and the arrow checks start
        // from index 0.
        firstItemIndex=0;
        cb1 = (CheckBox)view.findViewById(R.id.cb1);
        title_name = (TextView)view.findViewById(R.id.title_name);
        topMethod(cb1,title_name);

        vp_image_and_text = (NoScroolViewPager) view
                .findViewById(R.id.vp_image_and_text);
        rl_left = (RelativeLayout) view.findViewById(R.id.rl_left);
        rl_right = (RelativeLayout) view.findViewById(R.id.rl_right);

        ll_image_text_bottom = (LinearLayout) view.findViewById(R.id.ll_image_text_bottom);
        // The bottom bar starts hidden; only the FIRSTITEMINDEX case in the handler can show it.
        ll_image_text_bottom.setVisibility(View.GONE);

        // The fragment itself handles the arrow clicks in onClick, which then forwards every click
        // to the base class.
        rl_left.setOnClickListener(this);
        rl_right.setOnClickListener(this);

        pb_main = (ProgressBar) view.findViewById(R.id.pb_main);



        // Users who are not online are sent to the server with userId "-1", and that value also
        // appears in share links.
        if (UserManage.isOnline != null && "1".equals(UserManage.isOnline)) {
            userId = UserManage.userId;
        } else {
            userId = "-1";
        }

        mBitmapUtils = new BitmapUtils(activity);
        // ARGB_4444 stores 2 bytes per pixel instead of 4, halving the memory used by article
        // images.
        mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.default_image);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.default_image);
        imageLoader = new ImageLoader(activity);

    }

    @Override
    protected void initData() {
        super.initData();


        // The cache key is Data.VideoList followed by the catalog id; for catalog 12 it is
        // Data.VideoList + "12". The list request's onSuccess writes the same key.
        videoListString = SpUtils.getString(activity, Data.VideoList
                + String.valueOf(catalogId), null);

        if (videoListString != null) {

            isSpHaveVideoList = true;
            // The list JSON is nested: BaseBean.date holds a second JSON string, which is parsed
            // into GuessLikeBean.
            mBeseBean = MyUtils.parseData(videoListString, BaseBean.class);
            System.out.println("mBeseBean.date1:"+mBeseBean.date);
            mGuessLikeBean = (GuessLikeBean) MyUtils
                    .parseData(mBeseBean.date, GuessLikeBean.class);
            msg = Message.obtain();
            msg.what = SEND_VIDEOLIST_INFO;
            msg.obj = mGuessLikeBean;
            handler.sendMessage(msg);

        } else {

            isSpHaveVideoList = false;

        }

        // Asks for page 1 with a page size of 200, so the pager can list at most 200 videos from
        // the catalog.
        params = MyUtils.requestVideoListServer("catalogId", catalogId,
                "userId", userId, "pageIndex", "1", "pageSize", "200");

        // Runs even after a cache hit; Data.VideoList serves both as the request URL and as the
        // cache-key prefix.
        getVideoListDataFromServer(params, Data.VideoList);

    }

    /**
     * NoDoubleClickListener drops clicks that come within a second of the last accepted one. The
     * title and image are read from mVideoInfo at click time. A user who is not online gets the
     * login dialog, which is kept in dialog so onDestroy can dismiss it.
     */
    private void AboutShareCheckBox(final CheckBox checkBox, final VideoInfo mVideoInfo,final int videoId) {
        checkBox.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                titleStr = mVideoInfo.videoBean.title;
                imgSrc = mVideoInfo.videoBean.imgSrc;

                if (UserManage.isOnline != null
                        && "1".equals(UserManage.isOnline)) {
                    // For userId 7 and videoId 30, the link is MyConstances.IMAGE_AND_TEXT
                    // followed by "?userId=7&videoId=30".
                    url = MyConstances.IMAGE_AND_TEXT
                            + "?userId="
                            + userId + "&videoId=" + videoId;

                    MyUtils.showShare(url, activity, titleStr, imgSrc, 1);
                } else {
                    dialog = MyUtils.showUpdateDialog("您还没有登录，请先登录！", activity);
                }

            }
        });

    }

    /**
     * The selected state mirrors isCollect: 0 shows not collected and any other value shows
     * collected. A click then either collects through MyUtils.accessCollectServer, when the box is
     * unselected, or deletes the collection, when it is selected.
     */
    private void AboutCollectCheckBox(final CheckBox checkBox,int isCollect,int pos,final int videoId) {
        videoIdLists = new int[]{videoId};
        mPos=pos;
        if (isCollect == 0) {
            checkBox.setSelected(false);
        } else {
            checkBox.setSelected(true);
        }
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only the exact string "1" counts as online; null or any other value opens the
                // login dialog.
                if (!"1".equals(UserManage.isOnline)) {
                    dialog = MyUtils.showUpdateDialog("您还没有登录，请先登录！", activity);
                } else {
                    if (!checkBox.isSelected()) {
                        params = MyUtils.requestServer(null, null, "videoId",
                                videoId, "userId", UserManage.userId);

                        MyUtils.accessCollectServer(MyConstances.COLLECT_VIDEO_URL, params,
                                activity, null, null, 0, null, null, checkBox, videoId);
                    } else
                    // 取消收藏
                    {

                        // Uncollect uses the videoId captured for this checkbox, so it removes
                        // this page's video.
                        NetWorkHelper.deleteCollect(activity,
                                UserManage.userId, new int[]{videoId},
                                new Response.Listener<String>() {

                                    @Override
                                    public void onResponse(String arg0) {

                                        showToast("取消收藏");
                                        activity.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {

                                                checkBox.setSelected(false);
                                                intent = new Intent();
                                                // A videoId of 0 is left out of the extra. After an
                                                // uncollect, the "send.collect.failure" broadcast
                                                // goes out, followed by ACTION_REFRESH_MY_COLLECT
                                                // through BroadcastUtil.
                                                if (videoId != 0) {
                                                    intent.putExtra("videoId", videoId);
                                                }

                                                intent.setAction("send.collect.failure");
                                                activity.sendBroadcast(intent);
                                                BroadcastUtil.sendMyMassage(activity,"ACTION_REFRESH_MY_COLLECT");
                                            }
                                        });

                                    }
                                });
                    }
                }
            }
        });


    }

    /**
     * Posts the list request with xUtils HttpUtils. On success it stores the raw body in the
     * cache, parses it and queues it for the handler. On failure it hides the main spinner on the
     * UI thread and toasts only when no cached list was shown.
     */
    private void getVideoListDataFromServer(RequestParams params, String url) {
        httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // The raw body is stored before parsing, so the next initData reads
                        // whatever the server sent last.
                        SpUtils.putString(activity, Data.VideoList
                                + String.valueOf(catalogId), responseInfo.result);
                        mBeseBean = MyUtils.parseData(responseInfo.result,
                                BaseBean.class);
                        System.out.println("mBeseBean.date2:"+mBeseBean.date);
                        mGuessLikeBean = (GuessLikeBean) MyUtils
                                .parseData(mBeseBean.date, GuessLikeBean.class);
                        msg = Message.obtain();
                        msg.what = SEND_VIDEOLIST_INFO;
                        msg.obj = mGuessLikeBean;
                        handler.sendMessage(msg);

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                pb_main.setVisibility(View.GONE);
                                if (!isSpHaveVideoList) {

                                    showToast("网络不给力！");

                                }

                            }
                        });

                    }
                });

    }
    private void showToast(String tvText) {
        Toast toast = Toast
                .makeText(getActivity(), tvText, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_left:
                rl_right.setVisibility(View.VISIBLE);

                if ((firstItemIndex - 1) >= 0) {
                    firstItemIndex = firstItemIndex - 1;
                    vp_image_and_text.setCurrentItem(firstItemIndex);

                }

                if ((firstItemIndex - 1) < 0) {
                    rl_left.setVisibility(View.INVISIBLE);
                }

                break;


            case R.id.rl_right:
                rl_left.setVisibility(View.VISIBLE);

                if (mGuessLikeBean != null) {

                    if ((firstItemIndex + 1) <= mGuessLikeBean.list.size() - 1) {
                        firstItemIndex = firstItemIndex + 1;
                        vp_image_and_text.setCurrentItem(firstItemIndex);

                    }

                    if ((firstItemIndex + 1) > mGuessLikeBean.list.size() - 1) {
                        rl_right.setVisibility(View.INVISIBLE);

                    }
                }

                break;
        }

        super.onClick(v);
    }

    /**
     * Builds one page per list entry. Each page renders the cached detail if there is one, then
     * refetches the detail and rebuilds its body. Views are looked up into fragment fields such as
     * tv_title and iv_play_video, so those fields refer to the page instantiated most recently.
     */
    class MyPagerAdapter extends PagerAdapter {

        private CheckBox top_cb3;
        private CheckBox top_cb4;

        @Override
        public int getCount() {
            // Requires mGuessLikeBean to be set; the adapter is created only in
            // SEND_VIDEOLIST_INFO, after a non-null check.
            return mGuessLikeBean.list.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // matches a page to its key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View mView = View.inflate(activity, R.layout.vp_image_and_text,
                    null);
            container.addView(mView);
            top_cb3 = (CheckBox) mView.findViewById(R.id.top_cb3);
            top_cb4 = (CheckBox) mView.findViewById(R.id.top_cb4);

            tv_title = (TextView) mView.findViewById(R.id.tv_title);
            line = (View) mView.findViewById(R.id.line);
            rl = (RelativeLayout) mView.findViewById(R.id.rl);
            vp_pb = (ProgressBar) mView.findViewById(R.id.vp_pb);
            tv_title.setText(mGuessLikeBean.list.get(position).title);
            iv_play_video = (ImageView) mView
                    .findViewById(R.id.iv_play_video);

            // Play stays disabled until a detail is known, either from the cache below or from the
            // network reply.
            iv_play_video.setClickable(false);

            ll = (LinearLayout) mView.findViewById(R.id.ll);
            headTextView = new TextView(activity);

            // The detail cache key is MyConstances.VIDEO_DETAILS plus the video id; the same
            // constant is also the request URL in getVideoDetailDataFromNet.
            String videoDetailData = SpUtils.getString(activity,
                    MyConstances.VIDEO_DETAILS
                            + String.valueOf(mGuessLikeBean.list.get(position).videoId), null);

            if (videoDetailData != null) {


                isSpHaveVideoDetail = true;
                VideoDetailData mVideoDetailData = MyUtils
                        .parseData(videoDetailData, VideoDetailData.class);
                mVideoInfo = (VideoInfo) MyUtils.parseData(
                        mVideoDetailData.date, VideoInfo.class);

                shareAndCollectMethod(mVideoInfo,top_cb3, top_cb4, position);

                mThreeText = MyUtils.getThreeText(mVideoInfo.videoBean.content);



                iv_play_video.setClickable(true);
                mPermission = mVideoInfo.videoBean.permission;
                imageList = mVideoInfo.imgList;
                remark = mVideoInfo.videoBean.remark;
                // Line breaks are removed so the intro renders as one paragraph.
                remark = remark.replace("\r", "");
                remark = remark.replace("\n", "");

                setHeadText(activity, headTextView, remark);
                ll.addView(headTextView);

                MainText(mThreeText, ll, imageList, mVideoInfo.videoBean.content);

                vp_pb.setVisibility(View.GONE);
            } else {
                isSpHaveVideoDetail = false;
                vp_pb.setVisibility(View.VISIBLE);
            }

            // The refresh runs even on a cache hit; its reply clears ll and rebuilds the page,
            // replacing the cached render rather than adding to it.
            params = MyUtils.requestServer(null, null, "videoId",
                    mGuessLikeBean.list.get(position).videoId, "userId", userId);
            getVideoDetailDataFromNet(MyConstances.VIDEO_DETAILS, params,
                    activity, ll, mGuessLikeBean.list.get(position).videoId,
                    rl, line, vp_pb, headTextView, top_cb3, top_cb4, position
            );

            iv_play_video.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // mPermission is a fragment field set by whichever detail loaded last; it is
                    // not captured for each page.
                    if (mPermission == 0) {

                        showToast("您还没有获得播放权限，请选择购买！");
                    } else {
                        intent = new Intent(activity,
                                VideoPlayActivity.class);
                        intent.putExtra("videoId", mGuessLikeBean.list.get(position).videoId);
                        intent.putExtra("mediaSrc", mGuessLikeBean.list
                                .get(position).mediaSrc);
                        intent.putExtra("title", mGuessLikeBean.list
                                .get(position).title);
                        intent.putExtra("imgSrc", mGuessLikeBean.list
                                .get(position).imgSrc);

                        // The list entry is cast to VideoBean and passed whole as an extra,
                        // alongside its separate fields.
                        intent.putExtra("videoBean", (VideoBean) mGuessLikeBean.list.get(position));

                        startActivity(intent);
                    }

                }
            });

            return mView;
        }
    }

    /**
     * Fetches one video's detail by POST. On success it caches the raw JSON under VIDEO_DETAILS
     * plus videoId and parses the nested date JSON into VideoInfo, then redraws the page on the UI
     * thread. On failure it toasts only when no cached detail was used, and it hides the page
     * spinner.
     */
    private void getVideoDetailDataFromNet(String videoDetailUrl,
                                           RequestParams params, final Activity activity, final LinearLayout ll,
                                           final int videoId, final RelativeLayout rl, final View line,
                                           final ProgressBar pb, final TextView headTextView,final CheckBox top_cb3, final CheckBox top_cb4, final int pos) {
        http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, videoDetailUrl, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println("responseInfo.result:"+responseInfo.result);
                        iv_play_video.setClickable(true);

                        SpUtils.putString(activity, MyConstances.VIDEO_DETAILS + String
                                .valueOf(videoId), responseInfo.result);

                        VideoDetailData mVideoDetailData = MyUtils
                                .parseData(responseInfo.result, VideoDetailData.class);
                        mVideoInfo = (VideoInfo) MyUtils.parseData(
                                mVideoDetailData.date, VideoInfo.class);
                        mPermission = mVideoInfo.videoBean.permission;

                        remark = mVideoInfo.videoBean.remark;

                        remark = remark.replace("\r", "");
                        remark = remark.replace("\n", "");

                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                pb.setVisibility(View.GONE);
                                // removeAllViews also removes rl and line from the layout, which
                                // is why they are added back first and the intro and body follow
                                // them.
                                ll.removeAllViews();
                                ll.addView(rl);
                                ll.addView(line);
                                setHeadText(activity, headTextView, remark);
                                ll.addView(headTextView);
                                imageList = mVideoInfo.imgList;
                                mThreeText = MyUtils.getThreeText(mVideoInfo.videoBean.content);
                                MainText(mThreeText, ll, imageList,mVideoInfo.videoBean.content);
                                shareAndCollectMethod(mVideoInfo, top_cb3, top_cb4, pos);
                            }
                        });

                    }

                    @Override
                    public void onFailure(HttpException error, String message) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                if (!isSpHaveVideoDetail) {
                                    showToast("网速不给力！");
                                }
                                if (pb.getVisibility() == View.VISIBLE) {
                                    pb.setVisibility(View.GONE);
                                }
                            }
                        });

                    }

                });

    }

    /**
     * Styles the intro with 5dp extra line spacing and textView_textcolor6; MainText uses 8dp
     * spacing and textView_textcolor4 for body paragraphs.
     */
    private void setHeadText(Activity activity, TextView headTextView,
                             String headLanguage) {
        headTextView.setText(MyConstances.SPCACE + headLanguage);
        headTextView.setLineSpacing(MyUtils.dip2px(activity, 5), 1.0f);
        headTextView.setTextSize(16);
        headTextView.setTextColor(activity.getResources().getColor(
                R.color.textView_textcolor6));
    }

    /**
     * Interleaves paragraphs and images, with y counting the images used. Before paragraph i, each
     * entry in MyUtils.list equal to i+1 inserts the next unused image. For example, MyUtils.list
     * [2,2] with 3 images puts images 0 and 1 before the second paragraph. Image 2 is appended at
     * the end only if the content ends with ".jpg}".
     */
    private void MainText(ArrayList<String> mThreeText, LinearLayout ll,
                          List<VideoInfo.ImageList> imageList, String content) {

        Log.i("tag", "content-->" + content);
        // s is used only for the '{' and ".jpg}" checks; the paragraphs themselves come from
        // mThreeText.
        String s = content.replace("\n","").replace("\r", "");

        ImageView iv;
        TextView tv;

        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(MyUtils.dip2px(activity, 213), MyUtils.dip2px(activity, 175));
        ivParams.gravity = Gravity.CENTER;
        ivParams.bottomMargin = MyUtils.dip2px(activity, 20);
        ivParams.topMargin = MyUtils.dip2px(activity, 20);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = MyUtils.dip2px(activity, 6);
        textParams.rightMargin = MyUtils.dip2px(activity, 6);
        textParams.bottomMargin = MyUtils.dip2px(activity, 15);

        int y = 0;

        // A null mThreeText skips the loop, leaving only the possible trailing image.
        for (int i = 0; mThreeText != null && i < mThreeText.size(); i++) {

            tv = new TextView(activity);
            tv.setText(MyConstances.SPCACE + mThreeText.get(i));
            tv.setLineSpacing(MyUtils.dip2px(activity, 8), 1.0f);
            tv.setTextSize(16);
            tv.setTextColor(activity.getResources().getColor(R.color.textView_textcolor4));

            for(int j = 0; j < MyUtils.list.size();j++){
                int x = MyUtils.list.get(j);
                if(x== i+1 && imageList != null){

                    // Inserts nothing once every image is used, so extra positions in MyUtils.list
                    // add no views.
                    if(imageList.size()-1 >= y) {
                        iv = new ImageView(activity);
                        iv.setLayoutParams(ivParams);

                        String imgSrci = imageList.get(y).imgSrc;
                        mBitmapUtils.display(iv, imgSrci);
                        iv.setOnClickListener(new ImgClickListener(imgSrci));

                        ll.addView(iv);
                        y++;
                    }
                }
            }

            // The first paragraph can also be preceded by the next image when the eighth character
            // of the stripped content is '{'; unlike the other images, this one gets no click
            // listener.
            if(i == 0){
                if(imageList != null && y < imageList.size() && "{".equals(String.valueOf(s.charAt(7)))){
                    iv = new ImageView(activity);
                    iv.setLayoutParams(ivParams);
                    mBitmapUtils.display(iv, imageList.get(y).imgSrc);
                    ll.addView(iv);
                    y++;
                }
            }
            // Each paragraph is followed by an 8dp spacer from getSpaceView.
            ll.addView(tv);
            ll.addView(getSpaceView());
        }

        // Adds at most one trailing image, the next unused one; any further unused images are not
        // shown.
        if (imageList != null && y < imageList.size()) {
            if(s.endsWith(".jpg}")){

                iv = new ImageView(activity);
                iv.setLayoutParams(ivParams);
                String imgSrc = imageList.get(y).imgSrc;
                mBitmapUtils.display(iv, imgSrc);
                iv.setOnClickListener(new ImgClickListener(imgSrc));
                ll.addView(iv);
            }
        }
    }

    private View getSpaceView() {
        View view = new View(activity);
        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, MyUtils.dip2px(activity, 8));
        view.setLayoutParams(mParams);
        return view;
    }

    /**
     * Dismisses a login dialog opened by share or collect before the fragment goes away.
     */
    @Override
    public void onDestroy() {

        if (dialog != null) {
            dialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Styles the header title and turns the first checkbox into a back button that finishes the
     * host activity.
     */
    private void topMethod(CheckBox top_cb1,TextView top_title_name){
        top_title_name.setTextSize(17);
        top_title_name.setTextColor(getResources().getColor(
                R.color.textView_textcolor3));
        MyUtils.setButtonIcon(top_cb1,R.drawable.to_left,activity);
        top_cb1.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                activity.finish();

            }
        });

    }

    /**
     * Paid videos (price not 0) hide top_cb3 and use top_cb4 for collecting only. Free videos use
     * top_cb3 to collect and top_cb4 to share. A null mVideoInfo leaves both checkboxes as they
     * were inflated.
     */
    public void shareAndCollectMethod(VideoInfo mVideoInfo,CheckBox top_cb3, CheckBox top_cb4
            ,int pos){
        if(mVideoInfo!=null)
        {
            if (mVideoInfo.videoBean.price != 0) {
                top_cb3.setVisibility(View.INVISIBLE);
                top_cb4.setVisibility(View.VISIBLE);
                top_cb4.setBackgroundResource(R.drawable.collect_small_bg);
                AboutCollectCheckBox(top_cb4, mVideoInfo.videoBean.isCollect, pos,
                        mVideoInfo.videoBean.videoId);
            } else {
                top_cb3.setBackgroundResource(R.drawable.collect_small_bg);
                top_cb4.setBackgroundResource(R.drawable.share_07);

                top_cb3.setVisibility(View.VISIBLE);
                top_cb4.setVisibility(View.VISIBLE);

                AboutCollectCheckBox(top_cb3, mVideoInfo.videoBean.isCollect,
                        pos, mVideoInfo.videoBean.videoId);

                AboutShareCheckBox(top_cb4, mVideoInfo, mVideoInfo.videoBean.videoId);

            }
        }


    }


    /**
     * Subclasses override onNoDoubleClick. Each anonymous instance keeps its own lastClickTime, so
     * the throttle applies per checkbox binding.
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {

        public static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // The comparison is strictly greater, so a click exactly 1000 ms later is still
            // dropped. lastClickTime starts at 0, so the first click always passes.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        public void onNoDoubleClick(View v) {
        }
    }

}
