/*
 * Shows one video's details and plays it, with a portrait layout and a landscape fullscreen layout
 * that share one MyVideoView. initData first shows JSON cached in SpUtils for the video and its
 * recommendations, then sends network requests whose replies replace that cache. Both paths post
 * to one Handler, which fills the views, records history and may start playback. Playback goes
 * through loadMedia, which either runs MyUtils.jieMi on a locally stored file on a worker thread
 * or streams the remote URI. A self-rescheduling SHOW_PROGRESS message keeps the time labels and
 * both seek bars in step, while the lifecycle callbacks save, restore and reset the position.
 */
package com.valnobex.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valnobex.Activiy.BuyBookActivity;
import com.valnobex.Activiy.ImageAndTextActivity;
import com.valnobex.Base.BaseUMFragment;
import com.valnobex.Bean.AddCartCarBackBean;
import com.valnobex.Bean.HomeBean;
import com.valnobex.Bean.NewOrderInfo;
import com.valnobex.Bean.RecommendData;
import com.valnobex.Bean.RecommendInfo;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Bean.VideoDetailData;
import com.valnobex.Bean.VideoInfo;
import com.valnobex.Interface.AppData;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.DBUtil;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.NetroidUtil;
import com.valnobex.Util.NetworkState;
import com.valnobex.Util.SpUtils;
import com.valnobex.View.MyVideoView;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.presenter.AddCartcarFliter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 功能：视频详情界面
 */
@SuppressLint("ValidFragment")
public class VideoDetailFragment extends BaseUMFragment implements OnTouchListener {
    private final int mediaPosition = 0;//播放进度
    /**
     * Message codes read by handler. SEND_VIDEO_INFO and SEND_RECOMMEND_INFO carry parsed beans in
     * msg.obj. SEND_RECOMMEND is posted internally once the recommendation list is stored, and
     * SHOW_PROGRESS, HIDE_MENU, SEND_LOAD_MEDIA and JIEMI_FINISHED need no payload.
     */
    protected static final int SEND_VIDEO_INFO = 1;// 视频详情解析成功
    protected static final int SEND_RECOMMEND_INFO = 2;// 推荐列表解析成功
    protected static final int SEND_RECOMMEND = 3;// 需要先给推荐集合进行判断是否可以显示
    private static final int SHOW_PROGRESS = 5;// 发送更新进度消息
    protected static final int HIDE_MENU = 6;// 隐藏控制面板
    protected static final int LOAD_MEDIA = 7;// 加载视频播放
    protected static final int SEND_LOAD_MEDIA = 8;// 发送加载视频消息
    protected static final int SEND_VIDEO_INFO_FAILED = 9;//视频详情解析失败
    protected static final int JIEMI_FINISHED = 10;//解密后播放

    private VideoDetailData mVideoDetailData;
    private RecommendInfo mRecommendInfo;
    private RecommendData mRecommendData;
    private VideoBean mVideoBean;
    private MyReceiver receiver;
    private IntentFilter filter;
    private MyListAdapter adapter;
    /**
     * Set by the constructor and replaced when a recommended item is tapped, so later cache keys,
     * detail requests, the share link and the filter in MyReceiver all follow the latest choice.
     */
    private int videoId;
    private HttpUtils http;
    private File jiemiDir;
    /**
     * True only when the loaded video's price is exactly 0. Free videos skip the login and
     * permission checks for playing and for the text page, and only they can be shared.
     */
    private boolean isFree = false;
    /**
     * True while the details on screen came from the SpUtils cache rather than the network. The
     * SEND_VIDEO_INFO case uses it to hold back autoplay on a connected device until the network
     * copy arrives.
     */
    private boolean isSP = false;
    private RequestParams params;
    private String userId;
    private int permission;
    private String videoDetailData;
    private String recommendData;
    /**
     * Shared by several senders, including worker threads in loadMedia. Each sender obtains a
     * fresh Message before filling it, so a message already posted is not changed.
     */
    private Message msg;
    /**
     * Built without a Looper argument, so it binds to the thread that constructs the fragment. All
     * view updates from network callbacks and worker threads come through here.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fills every detail view from the parsed bean. It runs once for cached data and
                // again for each successful network reply, so each step must be safe to repeat.
                case SEND_VIDEO_INFO:
                    vd_pb.setVisibility(View.GONE);
                    // Pausing here matters: PauseMethod1, reached later through SEND_LOAD_MEDIA,
                    // toggles play and pause, and it starts playback only if the video is not
                    // already playing.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                    mVideoInfo = (VideoInfo) msg.obj;
                    // Created lazily on first use and shared with the recommendation adapter.
                    // ARGB_4444 uses two bytes per pixel for the decoded images.
                    if (mBitmapUtils == null) {
                        mBitmapUtils = new BitmapUtils(activity);
                        mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
                    }
                    mBitmapUtils.configDefaultLoadFailedImage(R.drawable.default_image);
                    if (mVideoInfo != null) {
                        saveHistoryInf();
                        imgSrc = mVideoInfo.videoBean.imgSrc;
                        mediaSrc = mVideoInfo.videoBean.mediaSrc;
                        title = mVideoInfo.videoBean.title;
                        content = mVideoInfo.videoBean.content;
                        createdTime = mVideoInfo.videoBean.createdTime;
                        catalogName = mVideoInfo.videoBean.catalogName;
                        catalogId = mVideoInfo.videoBean.catalogId;
                        collectNum = mVideoInfo.videoBean.collectNum;
                        praiseNum = mVideoInfo.videoBean.praiseNum;
                        catalogPrice = mVideoInfo.videoBean.catalogPrice;
                        int clicksNum = mVideoInfo.videoBean.clicksNum;
                        // Line breaks are stripped from the remark before it is shown. Any
                        // exception here, including a missing remark, leaves an empty description
                        // instead.
                        try {
                            remark = mVideoInfo.videoBean.remark;
                            remark = remark.replace("\r", "");
                            remark = remark.replace("\n", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            remark = "";
                        }
                        // videoBeanList keeps each distinct video seen, matched by videoId. The
                        // current video is appended only when no entry with the same id exists
                        // yet.
                        if (videoBeanList != null && videoBeanList.size() == 0) {
                            videoBeanList.add(mVideoInfo.videoBean);
                        } else {
                            boolean isAdd = false;
                            for (int i = 0; i < videoBeanList.size(); i++) {
                                if (videoBeanList.get(i).videoId == mVideoInfo.videoBean.videoId) {
                                    isAdd = true;
                                }
                            }
                            if (!isAdd) {
                                videoBeanList.add(mVideoInfo.videoBean);
                            }
                        }
                        permission = mVideoInfo.videoBean.permission;
                        System.out.println("permission:" + permission);
                        price = mVideoInfo.videoBean.price;
                        imgUrl = mVideoInfo.videoBean.imgSrc;
                        // Holds exactly one catalog id as a string, which the purchase button
                        // passes to BuyBookActivity.
                        catalogIdList.clear();
                        catalogIdList.add("" + catalogId);
                        if (mBitmapUtils == null) {
                            mBitmapUtils = new BitmapUtils(activity);
                            mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
                        }
                        LightUtil.getInstance().setBookImage(iv_book, "" + catalogId);
                        mBitmapUtils.display(iv_video_pre, imgUrl);
                        // A price of exactly 0.0 marks the video as free, which shows the free
                        // badge and the big share button and relaxes the checks in
                        // loginAndPermission and onClick.
                        if (price == 0.0F) {
                            isFree = true;
                        } else {
                            isFree = false;
                        }
                        if (isFree) {
                            iv_free.setVisibility(View.VISIBLE);
                            iv_share_big.setVisibility(View.VISIBLE);
                        } else {
                            iv_free.setVisibility(View.INVISIBLE);
                            iv_share_big.setVisibility(View.INVISIBLE);
                        }
                        tv_video_title.setText(title);
                        // The single-element id array that executeCollect sends when removing this
                        // video from the collection.
                        videoIdLists = new int[]{videoId};
                        video_title.setText(title);
                        collect_number.setText("" + collectNum);
                        zan_number.setText("" + praiseNum);
                        tv_desc.setText(remark);
                        tvPlayNum.setText("" + clicksNum);
                        tvPrice.setText("￥" + catalogPrice);
                        if (!TextUtils.isEmpty(catalogName)) {
                            tvBookName.setText(catalogName);
                            tv_subject.setText(catalogName);
                        }
                        // openPath is where the processed copy goes, and path is where a stored
                        // copy is looked for. loadMedia checks file and plays openPath, so both
                        // must be set before it runs.
                        VideoBean bean = mVideoInfo.videoBean;
                        openPath = new File(AppData.getVideoAddressJieMi(bean)).toString();
                        openFile = new File(openPath);
                        path = AppData.getVideoAddressJiaMi(mVideoInfo.videoBean);
                        file = new File(path);
                        isCollect = mVideoInfo.videoBean.isCollect;
                        // Only 0 and 1 change the icons. Any other isCollect value leaves both
                        // collect icons as they were.
                        if (isCollect == 0) {
                            iv_small_collect.setSelected(false);
                            iv_collect_big.setSelected(false);
                        } else if (isCollect == 1) {
                            iv_small_collect.setSelected(true);
                            iv_collect_big.setSelected(true);
                        }
                    }
                    // The play buttons and the more button stay disabled from initView until the
                    // first detail message, so they cannot act before mediaSrc and permission are
                    // known.
                    iv_pause.setEnabled(true);
                    iv_pause1.setEnabled(true);
                    tv_more.setEnabled(true);
                    // Precedence makes this (isSP && network available) || !loginAndPermission().
                    // Cached data on a connected device skips autoplay without the permission
                    // check, because a successful network reply posts this case again with isSP
                    // false. Otherwise loginAndPermission runs, possibly showing a toast or the
                    // login dialog, and a false result also stops autoplay.
                    if (isSP && NetworkState.isNetworkAvailable(activity) || !loginAndPermission()) {
                        break;
                    }
                    // 稍后自动开始播放
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(150);
                                handler.sendEmptyMessage(SEND_LOAD_MEDIA);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    break;
                // Stores the list and defers the grid setup to a separate SEND_RECOMMEND message.
                // A null bean leaves the previous list and grid untouched.
                case SEND_RECOMMEND_INFO:
                    mRecommendInfo = (RecommendInfo) msg.obj;
                    if (mRecommendInfo != null) {
                        list = mRecommendInfo.list;
                        Message message = Message.obtain();
                        message.what = SEND_RECOMMEND;
                        handler.sendMessage(message);
                    }
                    break;
                // A non-empty list gets a fresh adapter and item listener. A null or empty list
                // hides the recommendation area instead.
                case SEND_RECOMMEND:
                    if (list != null && list.size() != 0) {
                        new LinearLayout.LayoutParams(list.size() * MyUtils.dip2px(activity, 149),
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        adapter = new MyListAdapter(activity);
                        listener = new ItemClickEvent();
                        gridView.setAdapter(adapter);
                        gridView.setOnItemClickListener(listener);
                        break;
                    }
                    ll_scroll_view_bottom.setVisibility(View.INVISIBLE);
                    break;
                // Reads the position and duration, updates the labels and seek bars through
                // setProgress, and reschedules itself only while playing. The loop therefore stops
                // on pause and is restarted by onResume, onPrepared and the play paths of
                // PauseMethod1 and PauseMethod2.
                case SHOW_PROGRESS:
                    int position = videoView.getCurrentPosition();
                    int duration = videoView.getDuration();
                    int pos = setProgress(position, duration);
                    if (videoView != null && videoView.isPlaying()) {
                        fl_pb.setVisibility(View.GONE);
                        iv_video_pre.setVisibility(View.INVISIBLE);
                        iv_pause1.setImageResource(R.drawable.zhanting);
                        iv_pause.setImageResource(R.drawable.zhanting);
                        // Aligns the next tick to the next whole second. For example, pos 3250
                        // gives a delay of 1000 - 250 = 750 ms, so the next update lands near
                        // 4000. When setProgress returns 0, the delay is a full 1000 ms.
                        sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000 - pos % 1000);
                    }
                    break;
                // Hides whichever menu set matches the current isAllScreen, which may differ from
                // the mode in which the hide was scheduled. It clears the matching isTouching flag
                // so the next tap can schedule a new hide.
                case HIDE_MENU:
                    if (!isAllScreen) {
                        rl_menu_bottom.setVisibility(View.INVISIBLE);
                        ll_volume.setVisibility(View.INVISIBLE);
                        rl_back.setVisibility(View.INVISIBLE);
                        isTouching1 = false;
                        break;
                    }
                    if (isAllScreen) {
                        rl_menu_bottom1.setVisibility(View.INVISIBLE);
                        ll_volume.setVisibility(View.INVISIBLE);
                        rl_menu_top.setVisibility(View.INVISIBLE);
                        isTouching2 = false;
                    }
                    break;
                // Reached only from the delayed autoplay thread. PauseMethod1 then loads or
                // resumes the media.
                case SEND_LOAD_MEDIA:
                    System.out.println("++++++++");
                    PauseMethod1();
                    break;
                case SEND_VIDEO_INFO_FAILED:
                    System.out.println("---------");
                    break;
                // Posted after MyUtils.jieMi finishes on the worker thread, so the path is handed
                // to the view on the handler's thread and only once the output at openPath is
                // complete.
                case JIEMI_FINISHED:
                    if (videoView != null) {
                        videoView.setVideoPath(openPath);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private TextView tv_current_time;
    private TextView tv_current_time1;
    private TextView tv_end_time;
    private TextView tv_end_time1;
    /**
     * Shared by stringForTime. The builder is cleared before each format because the Formatter
     * appends to it.
     */
    StringBuilder mFormatBuilder;
    Formatter mFormatter;
    private boolean mDragging;
    private String currentTime;
    private String endTime;
    private int duration;
    private int pos;
    private int position;
    private MyVideoView videoView;
    private ProgressBar vd_pb;
    private ImageView iv_pause;
    private ImageView iv_pause1;
    private ImageView iv_video_pre;
    private FrameLayout fl_pb;
    private ImageView iv_myslow1;
    private ImageView iv_fast1;
    private ImageView iv_zan_big;
    private TextView zan_number;
    private ImageView iv_quanping;
    private ImageView iv_quit_quanping;
    private ImageView ivShare;
    private ImageView iv_share_big;
    private ImageView iv_small_collect;
    private ImageView iv_collect_big;
    private ImageView iv2;
    private TextView collect_number;
    public ImageView iv_lock_big;
    /**
     * Set when a recommended item is chosen, so the next play press reloads the media through
     * loadMedia instead of resuming the old stream. The play paths clear it again.
     */
    private boolean isFromRecommend = false;
    private WindowManager.LayoutParams attrs;
    private RelativeLayout.LayoutParams layoutParams;
    private RelativeLayout rl_menu_bottom;
    private RelativeLayout rl_menu_bottom1;
    private RelativeLayout rl_menu_top;
    private SeekBar sb;
    private SeekBar sb1;
    private SeekBar sb_volume;
    private TextView tv_video_title;
    private TextView tv_desc;
    private ImageView tv_more;
    /**
     * True while a HIDE_MENU is pending for the portrait menu, so repeated taps schedule at most
     * one hide. isTouching2 plays the same role for the fullscreen menus.
     */
    private boolean isTouching1 = false;
    private boolean isTouching2 = false;
    private RelativeLayout rl_back;
    private RelativeLayout rl_top;
    private RelativeLayout rl_video;
    private TextView tv;
    private Button bt_info;
    private TextView video_title;
    private TextView tv_subject;
    private ImageView iv_back1;
    /**
     * Kept in step with the orientation by onConfigurationChanged. The tap handler, HIDE_MENU and
     * the double-tap in onTouch all choose between portrait and fullscreen behaviour by it.
     */
    public boolean isAllScreen = false;
    private LinearLayout ll_bottom_all;
    private LinearLayout ll_scroll_view_bottom;
    /**
     * Used only in the detail-request failure path to decide whether a repeat failure with cached
     * data shows a toast.
     */
    private boolean isSecondAccess = false;
    private GridView gridView;
    private Intent intent;
    private ImageView ivCache;
    private Button bt_purchase;
    private ImageView iv_book;
    private BitmapUtils mBitmapUtils;
    /**
     * Collects each distinct video shown here, either the main video or a recommendation rendered
     * by the adapter, de-duplicated by videoId.
     */
    private List<VideoBean> videoBeanList;
    private boolean resultImageAndTextIsSelect;
    private ImageView iv_voice;
    private LinearLayout ll_volume;
    private Dialog dialog;
    private final boolean isDebugOpen = false;
    private final boolean isLogOpen = false;
    private List<VideoBean> list;
    private ItemClickEvent listener;
    private RelativeLayout rlBottom;
    private ImageView iv_free;
    private MediaController mc;
    ViewHolder holder;
    private File openFile;
    private String openPath;
    private Button bt_add_car;
    private TextView tvPlayNum;
    private TextView tvPrice;
    private TextView tvBookName;
    private String content;
    private String title;
    private String mediaSrc;
    private int collectNum;
    private int isCollect;
    private String createdTime;
    private String catalogName;
    private int catalogId;
    /**
     * Static, so the latest parsed details are shared across instances. Each successful parse,
     * cached or from the network, replaces it.
     */
    public static VideoInfo mVideoInfo;
    private ArrayList<String> catalogIdList;
    private int[] videoIdLists;
    private NewOrderInfo mNewOrderInfo;
    private File file;
    private String path;
    private float price;
    private int catalogPrice;
    private String imgUrl;
    private RelativeLayout rl_add;
    private String remark;
    private int praiseNum;
    private CheckBox mCheckBox;
    private final long time1 = 0;
    private HashMap<Integer, String> mInfoMap;
    /**
     * Required to be non-null: initView calls controllVolume, which reads and sets the
     * STREAM_MUSIC volume through it.
     */
    private final AudioManager audioManager;
    private final boolean isFromCaptureToVideoDetail;
    private String imgSrc;
    /**
     * Double-tap state for onTouch. It holds the tap count, the times of the first and second down
     * events, and the id of the view tapped first. clear resets all four.
     */
    private int count;
    private long firstClick;
    private long lastClick;
    private int firstId;
    private Bundle bundle;

    /**
     * The no-argument form that Android uses when recreating a fragment. It gives videoId 0 and a
     * null AudioManager.
     */
    public VideoDetailFragment() {
        this(0, null, false);
    }

    /**
     * The video id, the audio manager and the capture flag are fixed here, before any view exists.
     * The audio manager and the flag are final.
     */
    public VideoDetailFragment(int id, AudioManager audioManager, boolean isFromCaptureToVideoDetail) {
        this.audioManager = audioManager;
        this.videoId = id;
        this.isFromCaptureToVideoDetail = isFromCaptureToVideoDetail;
    }

    @Override
    protected int setResource() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initView() {
        // The user id is remembered so that onResume can tell whether another screen logged in a
        // different user and then refetch the details.
        userId = UserManage.userId;
        catalogIdList = new ArrayList<String>();
        videoBeanList = new ArrayList<VideoBean>();
        mInfoMap = new HashMap<Integer, String>();
        vd_pb = (ProgressBar) view.findViewById(R.id.vd_pb); // 进度条圈圈
        bt_purchase = (Button) view.findViewById(R.id.bt_purchase);
        // Buying needs a network connection and a logged-in user. A true result from
        // AddCartcarFliter.addCartcarFliter for the catalog is treated as already bought and only
        // shows a toast. Otherwise BuyBookActivity receives the one-element catalogIdList.
        bt_purchase.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkState.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, "请检查网络连接", Toast.LENGTH_SHORT).show();
                } else {
                    if (UserManage.isOnline != null && "1".equals(UserManage.isOnline)) {
                        boolean isAddCart = AddCartcarFliter.addCartcarFliter(catalogId);
                        if (isAddCart) {
                            com.valnobex.replace.util.LightUtil.toastNomal(activity, "您选择的图书已购买！");
                        } else {
                            intent = new Intent(activity, BuyBookActivity.class);
                            intent.putStringArrayListExtra("catalogIdList", catalogIdList);
                            startActivity(intent);

                        }
                    } else {
                        MyUtils.showUpdateDialog("您还没有登录，请先登录！", activity);
                    }
                }
            }
        });
        rl_add = (RelativeLayout) view.findViewById(R.id.rl_add);
        // Below API level 19, rl_add is hidden. quitAllScreen repeats this same rule when it
        // restores the layout.
        if (Build.VERSION.SDK_INT < 19) {
            rl_add.setVisibility(View.GONE);
        } else {
            rl_add.setVisibility(View.VISIBLE);
        }
        fl_pb = (FrameLayout) view.findViewById(R.id.fl_pb);
        iv_book = (ImageView) view.findViewById(R.id.iv_book);
        bt_add_car = (Button) view.findViewById(R.id.bt_add_car);
        tv_video_title = (TextView) view.findViewById(R.id.tv_video_title); // 标题
        tv_desc = (TextView) view.findViewById(R.id.tv_desc); // 描述
        tv_subject = (TextView) view.findViewById(R.id.tv_subject); // 科目
        iv_free = (ImageView) view.findViewById(R.id.iv_free);
        ivCache = (ImageView) view.findViewById(R.id.iv_cache);
        iv_small_collect = (ImageView) view.findViewById(R.id.iv_small_collect);
        ivShare = (ImageView) view.findViewById(R.id.iv_share);
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        iv_video_pre = (ImageView) view.findViewById(R.id.iv_video_pre);
        iv_quanping = (ImageView) view.findViewById(R.id.iv_quanping);
        iv_quit_quanping = (ImageView) view.findViewById(R.id.quit_quanping);
        // 视频播放控件
        videoView = (MyVideoView) view.findViewById(R.id.videoView);
        tvPlayNum = (TextView) view.findViewById(R.id.tv_playnum_videoDetailAty);
        tvPrice = (TextView) view.findViewById(R.id.tv_price_videoDetailAty);
        tvBookName = (TextView) view.findViewById(R.id.tv_bookName_videoDtailAty);
        // Returning true tells VideoView the error was handled, so no default error dialog appears
        // and no completion callback follows.
        videoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }
        });
        rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
        ll_bottom_all = (LinearLayout) view.findViewById(R.id.ll_bottom_all);
        rl_menu_bottom1 = (RelativeLayout) view.findViewById(R.id.rl_menu_bottom1);
        rl_menu_top = (RelativeLayout) view.findViewById(R.id.rl_menu_top);
        rl_video = (RelativeLayout) view.findViewById(R.id.rl_video1);
        rl_video.setOnTouchListener(this);
        ll_scroll_view_bottom = (LinearLayout) view.findViewById(R.id.ll_scroll_view_bottom);
        video_title = (TextView) view.findViewById(R.id.video_title);
        iv_share_big = (ImageView) view.findViewById(R.id.iv_share_big);
        iv_collect_big = (ImageView) view.findViewById(R.id.iv_collect_big);
        collect_number = (TextView) view.findViewById(R.id.collect_number);
        iv_zan_big = (ImageView) view.findViewById(R.id.iv_zan_big);
        zan_number = (TextView) view.findViewById(R.id.zan_number);
        iv_lock_big = (ImageView) view.findViewById(R.id.iv_lock_big);
        iv_back1 = (ImageView) view.findViewById(R.id.iv_back1);
        tv_more = (ImageView) view.findViewById(R.id.tv_more);
        // Kept disabled until the first SEND_VIDEO_INFO message enables it, together with both
        // play buttons.
        tv_more.setEnabled(false);
        sb_volume = (SeekBar) view.findViewById(R.id.sb_volume);
        iv_voice = (ImageView) view.findViewById(R.id.iv_voice);
        ll_volume = (LinearLayout) view.findViewById(R.id.ll_volume);
        rlBottom = (RelativeLayout) view.findViewById(R.id.rl_bottom_videoDetailAty);
        ll_volume.setRotation(-90);
        iv_voice.setRotation(90);
        rl_back.setOnClickListener(this);
        // The window's LayoutParams object, kept so setAllScreen and quitAllScreen can toggle
        // FLAG_FULLSCREEN on the same instance.
        attrs = activity.getWindow().getAttributes();
        iv_quanping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllScreen();
            }
        });
        iv_quit_quanping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitAllScreen(attrs);
            }
        });
        ivCache.setOnClickListener(this);
        iv_small_collect.setOnClickListener(this);
        // Both share buttons use NoDoubleClickListener, so taps within one second are dropped.
        // Only free videos can be shared, and only by a logged-in user, with a link built from the
        // current user and video ids.
        ivShare.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (isFree) {
                    if (UserManage.isOnline != null && "1".equals(UserManage.isOnline)) {
                        MyUtils.showShare(getShareUrl(), activity, title, imgSrc, 1);
                    } else {
                        MyUtils.showUpdateDialog("您还没有登录，请先登录！", activity);
                    }
                } else {
                    Toast.makeText(activity, "此视频非免费视频，不能分享！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        iv_share_big.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (isFree) {
                    if (UserManage.isOnline != null && "1".equals(UserManage.isOnline)) {
                        MyUtils.showShare(getShareUrl(), activity, title, imgSrc, 1);
                    } else {
                        MyUtils.showUpdateDialog("您还没有登录，请先登录！", activity);
                    }
                } else {
                    Toast.makeText(activity, "此视频非免费视频，不能分享！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        iv_back1.setOnClickListener(this);
        iv_collect_big.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        iv_zan_big.setOnClickListener(this);
        iv_lock_big.setOnClickListener(this);
        iv_lock_big.setSelected(false);
        bt_add_car.setOnClickListener(this);
        iv_zan_big.setSelected(false);
        tv_desc.setOnClickListener(this);
        // Must run after sb_volume is found above, since it sets that bar's range and listener.
        // videoPlayInitView likewise finds the play controls that initData and the handler use
        // later.
        controllVolume();
        videoPlayInitView();
    }

    @Override
    protected void initData() {
        super.initData();
        videoPlayInitData();
        gridView = (GridView) view.findViewById(R.id.gridView);
        // 背景透明
        gridView.setCacheColorHint(0);
        gridView.setSelector(new ColorDrawable(0));
        // Cached JSON for this video is stored under the detail URL constant plus the video id.
        // When present, it is posted at once with isSP true so the page fills before the network
        // reply. Both parse steps assume valid JSON with a date field.
        videoDetailData = SpUtils.getString(activity, MyConstances.VIDEO_DETAILS + String.valueOf(videoId), null);
        if (videoDetailData != null) {
            System.out.println("videoDetailData:" + videoDetailData);
            mVideoDetailData = MyUtils.parseData(videoDetailData, VideoDetailData.class);
            mVideoInfo = MyUtils.parseData(mVideoDetailData.date, VideoInfo.class);
            isSP = true;
            msg = Message.obtain();
            msg.obj = mVideoInfo;
            msg.what = SEND_VIDEO_INFO;
            handler.sendMessage(msg);
        }
        // The fresh request always follows, whether or not a cache hit occurred. Its success
        // overwrites the cache and posts SEND_VIDEO_INFO again.
        params = MyUtils.requestServer(null, null, "videoId", videoId, "userId", userId);
        getVideoDetailDataFromNet(MyConstances.VIDEO_DETAILS, params, activity);
        recommendData = SpUtils.getString(activity, MyConstances.RECOMMEND_URL + String.valueOf(videoId), null);
        if (recommendData != null) {
            mRecommendData = MyUtils.parseData(recommendData, RecommendData.class);
            mRecommendInfo = MyUtils.parseData(mRecommendData.date, RecommendInfo.class);
            msg = Message.obtain();
            msg.obj = mRecommendInfo;
            msg.what = SEND_RECOMMEND_INFO;
            handler.sendMessage(msg);
        }
        // The recommendation request sends only the video id and no user id.
        params = MyUtils.requestServer(null, null, "videoId", videoId, null, null);
        getRecommendDataFromNet(MyConstances.RECOMMEND_URL, params, activity);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Branches that return early, such as a missing login or permission, skip the base-class
        // onClick at the end. Branches that break fall through to it.
        switch (v.getId()) {
            case R.id.iv_cache:
                if (UserManage.isOnline != null && "1".equals(UserManage.isOnline)) {
                    // Caching needs a login and a nonzero permission even for free videos. The
                    // download is handed to NetroidUtil with the current video bean.
                    if (permission == 0) {
                        Toast.makeText(activity, "您还没有权限观看此视频，请先购买！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mVideoInfo.videoBean != null) {
                        NetroidUtil.getInstance(activity).startDownLoadFile(mVideoInfo.videoBean);
                    }
                } else {
                    MyUtils.showUpdateDialog("您还没有登录，请先登录！", activity);
                    return;
                }
                break;
            case R.id.iv_back1:
                quitAllScreen(attrs);
                break;
            case R.id.iv_collect_big:
                executeCollect(iv_collect_big, iv_small_collect);
                break;
            case R.id.iv_small_collect:
                executeCollect(iv_small_collect, iv_collect_big);
                break;
            case R.id.iv_zan_big:
                clickZan();
                break;
            // Paid videos need a login and a nonzero permission before playing. Free videos go
            // straight to PauseMethod2, which serves the fullscreen controls.
            case R.id.iv_pause1:
                if (!isFree) {
                    if (UserManage.isOnline != null && "1".equals(UserManage.isOnline)) {
                        if (permission == 0) {
                            Toast.makeText(activity, "您还没有获得播放权限，请选择购买！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        MyUtils.showUpdateDialog("您还没有登录，请先登录！", activity);
                        fl_pb.setVisibility(View.GONE);
                        return;
                    }
                }
                PauseMethod2();
                break;
            case R.id.iv_pause:
                if (!isFree) {
                    if (UserManage.isOnline != null && "1".equals(UserManage.isOnline)) {
                        if (permission == 0) {
                            Toast.makeText(activity, "您还没有获得播放权限，请选择购买！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        MyUtils.showUpdateDialog("您还没有登录，请先登录！", activity);
                        fl_pb.setVisibility(View.GONE);
                        return;
                    }
                }
                PauseMethod1();
                break;
            case R.id.iv_lock_big:
                iv_lock_big.setSelected(!iv_lock_big.isSelected());
                if (iv_lock_big.isSelected()) {
                    iv_back1.setEnabled(false);
                    rl_menu_bottom1.setVisibility(View.INVISIBLE);
                } else {
                    iv_back1.setEnabled(true);
                    rl_menu_bottom1.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_back:
                getParentActivity().exitActivity();
                BroadcastUtil.sendMyMassage(activity,"ACTION_USER_BACK_FREV_ACTIVITY");
                break;
            // Steps back 10000 ms, clamped at 0. For example, position 4000 gives -6000, which
            // becomes 0. The labels and bars are then refreshed directly, without waiting for the
            // next SHOW_PROGRESS tick.
            case R.id.iv_myslow1:
                duration = videoView.getDuration();
                pos = videoView.getCurrentPosition();
                pos -= 10000;
                if (pos <= 0) {
                    pos = 0;
                }
                videoView.seekTo(pos);
                setProgress(pos, duration);
                break;
            // Steps forward 10000 ms, clamped at the duration. For example, 175000 in a 180000 ms
            // video becomes 180000, which setProgress then treats as the end and resets the
            // display.
            case R.id.iv_fast1:
                duration = videoView.getDuration();
                pos = videoView.getCurrentPosition();
                pos += 10000;
                if (pos >= duration) {
                    pos = duration;
                }
                videoView.seekTo(pos);
                setProgress(pos, duration);
                break;
            // Opening the text page follows the same login and permission rule as playing. A
            // missing login here keeps the dialog in the field so onDestroy can dismiss it.
            case R.id.tv_more:
            case R.id.tv_desc:
                if (!isFree) {
                    if (UserManage.isOnline != null && "1".equals(UserManage.isOnline)) {
                        if (permission == 0) {
                            Toast.makeText(activity, "您还没有获得查看权限，请选择购买！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        dialog = MyUtils.showUpdateDialog("您还没有登录，请先登录！", activity);
                        return;
                    }
                }
                // Catalog ids below 40 open through JumpActivityManager. Others start
                // ImageAndTextActivity for a result with request code 111.
                if (catalogId < 40) {
                    JumpActivityManager.toTextAndImg(getActivity(), catalogId + "", videoId + "");
                } else {
                    intent = new Intent(activity, ImageAndTextActivity.class);
                    intent.putExtra("videoId", videoId + "");
                    intent.putExtra("catalogId", catalogId);
                    activity.startActivityForResult(intent, 111);
                }
                break;
            // Needs both the online flag and UserManage.getIsLogIn() to be true. If only the first
            // holds, nothing happens and no dialog appears.
            case R.id.bt_add_car:
                if (UserManage.isOnline != null && "1".equals(UserManage.isOnline)) {
                    if (UserManage.getIsLogIn()) {
                        addCartCar();
                    }
                } else {
                    MyUtils.showUpdateDialog("您还没有登录，请先登录！", activity);
                    return;
                }
                break;
        }
        super.onClick(v);
    }

    // 从ImageAndTextActivity返回到VideoDetaillFragment时，更新收藏状态
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("onActivityResult");
        // Only result code 999 is handled. It sets both collect icons from the returned boolean,
        // which defaults to false when the extra is absent.
        switch (resultCode) {
            case 999:
                System.out.println("999");
                resultImageAndTextIsSelect = data.getBooleanExtra("resultImageAndTextIsSelect", false);
                iv_small_collect.setSelected(resultImageAndTextIsSelect);
                iv_collect_big.setSelected(resultImageAndTextIsSelect);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the collect icons in step with collect results broadcast by other code. Its state is
     * only the id read from the current intent.
     */
    public class MyReceiver extends BroadcastReceiver {
        private int mVideoId;

        // 有新的广播添加注意修改此处
        @Override
        public void onReceive(Context context, Intent mIntent) {
            mVideoId = mIntent.getIntExtra("videoId", 0);
            if ("send.collect.success".equals(mIntent.getAction())) {
                // Broadcasts without a video id, or for another video, are ignored. Because
                // videoId changes when a recommendation is picked, the match always uses the video
                // currently shown.
                if (mVideoId == 0 || videoId != mVideoId) {
                    return;
                }
                iv_small_collect.setSelected(true);
                iv_collect_big.setSelected(true);
            } else if ("send.collect.failure".equals(mIntent.getAction())) {
                if (mVideoId == 0 || videoId != mVideoId) {
                    return;
                }
                iv_small_collect.setSelected(false);
                iv_collect_big.setSelected(false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the receiver lives only as long as
        // the fragment's view.
        filter = new IntentFilter("send.collect.success");
        filter.addAction("send.collect.failure");
        receiver = new MyReceiver();
        activity.registerReceiver(receiver, filter);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        activity.unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * 视频播放控面板的初始化
     */
    private void videoPlayInitView() {
        iv_pause = (ImageView) view.findViewById(R.id.iv_pause);
        iv_pause1 = (ImageView) view.findViewById(R.id.iv_pause1);
        iv_pause.setEnabled(false);
        iv_pause1.setEnabled(false);
        iv_myslow1 = (ImageView) view.findViewById(R.id.iv_myslow1);
        iv_fast1 = (ImageView) view.findViewById(R.id.iv_fast1);
        tv_current_time = (TextView) view.findViewById(R.id.tv_current_time);
        tv_current_time1 = (TextView) view.findViewById(R.id.tv_current_time1);
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        tv_end_time1 = (TextView) view.findViewById(R.id.tv_end_time1);
        rl_menu_bottom = (RelativeLayout) view.findViewById(R.id.rl_menu_bottom);
        sb = (SeekBar) view.findViewById(R.id.sb_progress);
        sb1 = (SeekBar) view.findViewById(R.id.sb_progress1);
        // Both progress bars run from 0 to 1000. Position maps to progress as 1000 * position /
        // duration in setProgress and back as progress * duration / 1000 in the seek listeners.
        sb.setMax(1000);
        sb1.setMax(1000);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mc = new MediaController(activity);
        mc.setVisibility(View.INVISIBLE);
        iv_video_pre.setOnClickListener(this);
        iv_pause.setOnClickListener(this);
        iv_pause1.setOnClickListener(this);
        iv_myslow1.setOnClickListener(this);
        iv_fast1.setOnClickListener(this);
        rl_menu_top.setOnClickListener(this);
        rl_menu_bottom1.setOnClickListener(this);
        rl_menu_bottom.setOnClickListener(this);
    }

    /**
     * 视频播放控面板的初始化之界面交互处理
     */
    private void videoPlayInitData() {
        videoView.getCurrentPosition();
        // A tap toggles the menus of the current mode. The visibility values 0 and 4 are
        // View.VISIBLE and View.INVISIBLE. A GONE menu, such as the portrait bar while fullscreen,
        // matches neither branch.
        rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rl_menu_bottom.getVisibility() == 0 && !isAllScreen) {
                    rl_menu_bottom.setVisibility(View.INVISIBLE);
                    rl_back.setVisibility(View.INVISIBLE);
                } else if (rl_menu_bottom.getVisibility() == 4 && !isAllScreen) {
                    rl_menu_bottom.setVisibility(View.VISIBLE);
                    rl_back.setVisibility(View.VISIBLE);
                    // The worker thread only posts a HIDE_MENU delayed by 6000 ms. isTouching1
                    // keeps later taps from adding another hide while one is pending.
                    if (!isTouching1) {
                        isTouching1 = true;
                        new Thread() {
                            private Message msg;

                            @Override
                            public void run() {
                                msg = Message.obtain();
                                msg.what = HIDE_MENU;
                                handler.sendMessageDelayed(msg, 6000);
                            }
                        }.start();
                    }
                }

                // 全屏状态
                if (rl_menu_bottom1.getVisibility() == 0 && isAllScreen) {
                    rl_menu_bottom1.setVisibility(View.INVISIBLE);
                    rl_menu_top.setVisibility(View.INVISIBLE);
                    ll_volume.setVisibility(View.INVISIBLE);
                } else if (rl_menu_bottom1.getVisibility() == 4 && isAllScreen) {
                    // While the lock icon is selected, a tap in fullscreen shows only the top bar.
                    // The bottom bar and the volume slider stay hidden.
                    if (!iv_lock_big.isSelected()) {
                        rl_menu_bottom1.setVisibility(View.VISIBLE);
                        ll_volume.setVisibility(View.VISIBLE);
                    }
                    rl_menu_top.setVisibility(View.VISIBLE);
                    if (!isTouching2) {
                        isTouching2 = true;
                        new Thread() {
                            private Message msg;

                            @Override
                            public void run() {
                                msg = Message.obtain();
                                msg.what = HIDE_MENU;
                                handler.sendMessageDelayed(msg, 6000);
                            }
                        }.start();
                    }
                }
            }
        });
        // On every prepare, a saved position above 0 from SpUtils makes the video start and seek
        // there. The progress loop is started in either case.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                position = SpUtils.getInt(activity, MyConstances.SP_VIDEO_PROGRESS, 0);
                if (position > 0) {
                    videoView.start();
                    videoView.seekTo(position);
                }
                handler.sendEmptyMessage(SHOW_PROGRESS);
            }
        });
        // Only user drags seek the video. Programmatic setProgress calls from the progress loop
        // arrive with fromUser false and are ignored.
        sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    long duration = videoView.getDuration(); // 总时间
                    // The int progress is multiplied by a long duration, so the product cannot
                    // overflow. For example, progress 500 of a 180000 ms video seeks to 90000.
                    long newposition = (progress * duration) / 1000L;
                    videoView.seekTo((int) newposition);
                    if (tv_current_time != null) {
                        tv_current_time.setText(stringForTime((int) newposition));
                    }
                }
            }
        });

        sb1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    long duration = videoView.getDuration(); // 总时间
                    long newposition = (progress * duration) / 1000L;
                    videoView.seekTo((int) newposition);
                    if (tv_current_time1 != null) {
                        tv_current_time1.setText(stringForTime((int) newposition));
                    }
                }
            }
        });
    }

    private static HttpUtils http2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        System.out.println("onStart");
        // A hidden preview image means playback had begun, so the loading spinner is shown while
        // the media is prepared again.
        if (iv_video_pre.getVisibility() == View.INVISIBLE) {
            fl_pb.setVisibility(View.VISIBLE);
        }
        // After a stop, VideoView was suspended, so the media is loaded again. This runs only once
        // the details are known and the user may play.
        if (title != null && mediaSrc != null && loginAndPermission()) {
            loadMedia(title, mediaSrc);
            videoView.setMediaController(mc); // 视频进度条，MediaController是系统自带的位于videoView 下方显示起停和滚动条组件
            mc.setAnchorView(videoView);
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        System.out.println("onResume");
        // Resumes the view and restarts the progress loop on each resume.
        videoView.start();
        // If another screen logged in a different user, the details are fetched again with the new
        // id, so the collect state and permission reflect that user.
        if (UserManage.userId != null && !UserManage.userId.equals(userId)) { // 防止其他界面登录后userId发生了变化
            userId = UserManage.userId;
            // 重新请求网络显示用户是否能够收藏
            params = MyUtils.requestServer(null, null, "videoId", videoId, "userId", userId);
            getVideoDetailDataFromNet(MyConstances.VIDEO_DETAILS, params, activity);
        }
        Message msg = Message.obtain();
        msg.what = SHOW_PROGRESS;
        handler.sendMessage(msg);
        super.onResume();
    }

    @Override
    public void onPause() {
        System.out.println("onPause");
        // The position saved here is read back in onPrepared, so a later prepare resumes where the
        // user left off.
        position = videoView.getCurrentPosition();
        // 记住播放进度
        SpUtils.putInt(activity, MyConstances.SP_VIDEO_PROGRESS, position);
        videoView.pause();
        super.onPause();
    }

    @Override
    public void onStop() {
        System.out.println("onStop");
        // Suspending releases the player. Afterwards, every file in jiemiDir is deleted, which
        // includes the copy loadMedia wrote to openPath when it sits there.
        videoView.suspend(); // 将videoView停止
        if (jiemiDir != null && jiemiDir.exists()) {
            File[] dir = jiemiDir.listFiles();
            for (File file : dir) {
                file.delete();
            }
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The saved position is reset to 0, so the next video opened does not start at this one's
        // offset.
        System.out.println("onDestroy");
        // 恢复播放进度
        SpUtils.putInt(activity, MyConstances.SP_VIDEO_PROGRESS, 0);
        super.onDestroy();
    }

    /**
     * 设置视频的总播放时间和当前播放时间
     *
     * @param position
     * @param duration
     * @return
     */
    private int setProgress(int position, int duration) {
        // Skipped while mDragging is set, and then returns 0, which gives SHOW_PROGRESS a full
        // one-second delay. Otherwise it returns the position passed in. The duration > 0 guards
        // keep the bars from dividing by zero before the media is prepared.
        if (!(videoView == null || mDragging)) {
            if (tv_end_time != null) {
                tv_end_time.setText("/" + stringForTime(duration));
            }
            if (tv_current_time != null) {
                tv_current_time.setText(stringForTime(position));
            }
            if (tv_end_time1 != null) {
                tv_end_time1.setText("/" + stringForTime(duration));
            }
            if (tv_current_time1 != null) {
                tv_current_time1.setText(stringForTime(position));
            }
            if (sb != null && duration > 0) {
                // Scales to the 0 to 1000 range. For example, position 45000 of 180000 gives 1000
                // * 45000 / 180000 = 250.
                long pos = 1000L * position / duration;
                sb.setProgress((int) pos);
                // The end is detected by comparing formatted text, which truncates to whole
                // seconds. For example, position 180400 and duration 180900 both read 03:00, so
                // the bar, label and icon reset and the preview image returns.
                if (tv_end_time.getText().equals("/" + tv_current_time.getText())) {
                    sb.setProgress(0);
                    tv_current_time.setText("00:00");
                    iv_pause.setImageResource(R.drawable.bofang);
                    iv_video_pre.setVisibility(View.VISIBLE);
                }
            }
            if (sb1 != null && duration > 0) {
                long pos = 1000L * position / duration;
                sb1.setProgress((int) pos);
                if (tv_end_time1.getText().equals("/" + tv_current_time1.getText())) {
                    sb1.setProgress(0);
                    tv_current_time1.setText("00:00");
                    iv_pause1.setImageResource(R.drawable.bofang);
                    iv_video_pre.setVisibility(View.VISIBLE);
                }
            }
        } else {
            position = 0;
        }
        return position;
    }

    /**
     * 设置视频时间显示格式
     *
     * @param timeMs
     * @return
     */
    private String stringForTime(int timeMs) {
        // Splits milliseconds into h:mm:ss, or mm:ss when under an hour. For example, 3725000
        // gives 3725 s, which is 1 h, 2 min and 5 s, shown as 1:02:05, while 65000 gives 01:05.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return (hours > 0) ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * 设置视频全屏
     */
    private void setAllScreen() {
        // The screen width is read before the landscape request and used as the height of both
        // containers. The window is then made fullscreen and allowed to extend past the decor
        // limits.
        rl_add.setVisibility(View.GONE);
        rlBottom.setVisibility(View.GONE);
        rl_top.getLayoutParams().height = MyUtils.getScreenWidth(activity);
        rl_top.setLayoutParams(rl_top.getLayoutParams());
        rl_top.requestLayout();
        rl_video.getLayoutParams().height = MyUtils.getScreenWidth(activity);
        rl_video.setLayoutParams(rl_video.getLayoutParams());
        rl_video.requestLayout();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 退出全屏显示
     */
    public void quitAllScreen(WindowManager.LayoutParams attrs) {
        // Undoes setAllScreen. It restores the 200 dp and 160 dp heights, clears the two window
        // flags and requests portrait. onConfigurationChanged then switches the menu sets once the
        // rotation is applied.
        if (Build.VERSION.SDK_INT < 19) {
            rl_add.setVisibility(View.GONE);
        } else {
            rl_add.setVisibility(View.VISIBLE);
        }
        rlBottom.setVisibility(View.VISIBLE);
        rl_top.getLayoutParams().height = MyUtils.dip2px(activity, 200);
        rl_top.setLayoutParams(rl_top.getLayoutParams());
        rl_top.requestLayout();
        rl_video.getLayoutParams().height = MyUtils.dip2px(activity, 160);
        rl_video.setLayoutParams(rl_video.getLayoutParams());
        rl_video.requestLayout();
        // Clears only the fullscreen bit and keeps every other flag in the attributes.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 屏幕旋转时，只调用Configuration中配置时
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the resources' current orientation rather than newConfig. Landscape makes the
        // video fill its parent and shows the fullscreen menus. Portrait brings back the bottom
        // area and the portrait menu.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isAllScreen = true;
            ll_bottom_all.setVisibility(View.GONE);
            rl_back.setVisibility(View.GONE);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoView.setLayoutParams(layoutParams);
            rl_menu_bottom1.setVisibility(View.VISIBLE);
            rl_menu_bottom.setVisibility(View.GONE);
            rl_menu_top.setVisibility(View.VISIBLE);
            rl_back.setVisibility(View.GONE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isAllScreen = false;
            ll_bottom_all.setVisibility(View.VISIBLE);
            rl_back.setVisibility(View.VISIBLE);
            rl_menu_bottom1.setVisibility(View.GONE);
            ll_volume.setVisibility(View.GONE);
            rl_menu_bottom.setVisibility(View.VISIBLE);
            rl_menu_top.setVisibility(View.GONE);
            rl_back.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 从网络请求视频详情数据
     *
     * @param videoDetailUrl
     * @param params
     * @param activity
     */
    private void getVideoDetailDataFromNet(String videoDetailUrl, RequestParams params, final Activity activity) {
        // Each call makes a new HttpUtils and overwrites the http field. On success, the raw reply
        // is cached under the same key that initData reads, then parsed and posted as
        // SEND_VIDEO_INFO.
        http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, videoDetailUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("videoDetail:" + responseInfo.result);
                SpUtils.putString(activity, MyConstances.VIDEO_DETAILS + String.valueOf(videoId), responseInfo.result);
                mVideoDetailData = MyUtils.parseData(responseInfo.result, VideoDetailData.class);
                mVideoInfo = MyUtils.parseData(mVideoDetailData.date, VideoInfo.class);
                // Marks the data as fresh, so the SEND_VIDEO_INFO case now allows autoplay,
                // subject to loginAndPermission.
                isSP = false;
                msg = Message.obtain();
                msg.obj = mVideoInfo;
                msg.what = SEND_VIDEO_INFO;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(HttpException error, String message) {
                System.out.println("获取视频详情失败");
                // The toast runs on the UI thread and only while the spinner still shows. With no
                // cache and no earlier failure, it shows at once. With cached data, the first
                // failure only sets isSecondAccess. A failure with isSecondAccess already set
                // shows the toast, and the flag ends up true again.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (vd_pb.getVisibility() != View.GONE) {
                            // 给出提示
                            vd_pb.setVisibility(View.GONE);
                            if (isSP || isSecondAccess) {
                                if (isSecondAccess) {
                                    Toast.makeText(activity, "网络不给力！", Toast.LENGTH_SHORT).show();
                                    isSecondAccess = false;
                                }
                                isSecondAccess = true;
                            } else {
                                Toast.makeText(activity, "网络不给力！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                // Posts the failure code with whatever details are already held. The handler only
                // logs it.
                msg = Message.obtain();
                msg.obj = mVideoInfo;
                msg.what = SEND_VIDEO_INFO_FAILED;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 按当前用户重新请求视频详情数据
     *
     * @param videoDetailUrl
     * @param params
     * @param activity
     */
    private void getVideoDetailDataFromNetAboutUserId(String videoDetailUrl, RequestParams params, final Activity activity) {
        // Refreshes the cache, permission and mediaSrc for the current user without posting to the
        // handler, so no views change until another detail message arrives.
        http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, videoDetailUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                SpUtils.putString(activity, MyConstances.VIDEO_DETAILS + String.valueOf(videoId), responseInfo.result);
                mVideoDetailData = MyUtils.parseData(responseInfo.result, VideoDetailData.class);
                mVideoInfo = MyUtils.parseData(mVideoDetailData.date, VideoInfo.class);
                permission = mVideoInfo.videoBean.permission;
                mediaSrc = mVideoInfo.videoBean.mediaSrc;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * 从网络请求推荐视频数据
     *
     * @param recommendUrl
     * @param params
     * @param activity
     */
    private void getRecommendDataFromNet(String recommendUrl, RequestParams params, final Activity activity) {
        // On success, the reply is cached under the recommend URL key plus the video id and posted
        // as SEND_RECOMMEND_INFO. Failures are ignored, leaving any cached list shown.
        http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, recommendUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("mRecommendData:" + responseInfo.result);
                SpUtils.putString(activity, MyConstances.RECOMMEND_URL + String.valueOf(videoId), responseInfo.result);
                mRecommendData = MyUtils.parseData(responseInfo.result, RecommendData.class);
                mRecommendInfo = MyUtils.parseData(mRecommendData.date, RecommendInfo.class);
                msg = Message.obtain();
                msg.obj = mRecommendInfo;
                msg.what = SEND_RECOMMEND_INFO;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * 判断登录状态和权限状态
     */
    private boolean loginAndPermission() {
        // Free videos always pass. Paid ones need the online flag set to 1 and a nonzero
        // permission. Each failure shows a toast or the login dialog, so a call is never silent
        // when it returns false.
        if (!isFree) { // 非免费视频登录后才能播放
            if (UserManage.isOnline != null && "1".equals(UserManage.isOnline)) {
                if (permission == 0) {
                    Toast.makeText(activity, "您还没有获得播放权限，请选择购买！", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                dialog = MyUtils.showUpdateDialog("您还没有登录，请先登录！", activity);
                fl_pb.setVisibility(View.GONE);
                return false;
            }
        }
        return true;
    }

    /**
     * 设置视频来源
     *
     * @param title
     * @param mediaSrc
     */
    private void loadMedia(String title, String mediaSrc) {
        // An empty or null mediaSrc does nothing. A file at path, set from the current bean,
        // selects the worker-thread route, and everything else streams mediaSrc.
        if (!TextUtils.isEmpty(mediaSrc)) {
            jiemiDir = new File(Data.SDJieMiStoragePath);
            // MyUtils.jieMi runs off the main thread with the output directory, the target
            // openPath and the stored file. JIEMI_FINISHED then hands openPath to the view.
            if (file.exists()) { // 本地已缓存，先解密再播放
                System.out.println("文件存在");
                new Thread() {
                    @Override
                    public void run() {
                        MyUtils.jieMi(jiemiDir, openPath, file);
                        msg = Message.obtain();
                        msg.what = JIEMI_FINISHED;
                        msg.obj = openPath;
                        handler.sendMessage(msg);
                    }
                }.start();
            } else {
                System.out.println("文件不存在");
                videoView.setVideoURI(Uri.parse(mediaSrc));
            }
        }
    }

    static class ViewHolder {
        TextView tv_title;
        ImageView iv_recommend;
    }

    /**
     * Renders the current recommendation list into the grid. getCount reads list directly, so this
     * adapter is set only after the SEND_RECOMMEND case has checked that list is non-empty.
     */
    private class MyListAdapter extends BaseAdapter {
        private final String TAG = "MyListAdapter";
        private final Context context;
        private final LayoutInflater mInflater;

        public MyListAdapter(Context context) {
            super();
            this.context = context;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoBean item = list.get(position);
            CellHolder cellHolder;
            // Rows are inflated once and reused through a CellHolder tag, so the findViewById
            // lookups run only for new rows.
            if (convertView == null) {
                cellHolder = new CellHolder();
                convertView = mInflater.inflate(R.layout.video_recommend_item, null);
                cellHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_recommend);
                cellHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_desc);
                cellHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                convertView.setTag(cellHolder);
            } else {
                cellHolder = (CellHolder) convertView.getTag();
            }

            // Each rendered recommendation is also added to videoBeanList unless one with the same
            // videoId is already there. Rebinding the same row therefore adds nothing.
            if (videoBeanList != null && videoBeanList.size() == 0) {
                videoBeanList.add(item);
            } else {
                boolean isRecomendAdd = false;
                for (int i = 0; i < videoBeanList.size(); i++) {
                    if (videoBeanList.get(i).videoId == item.videoId) {
                        isRecomendAdd = true;
                    }
                }
                if (!isRecomendAdd) {
                    videoBeanList.add(item);
                }
            }


            cellHolder.tvTitle.setText(list.get(position).title);

            cellHolder.tvContent.setText("类别：" + list.get(position).catalogName);
            // Reuses the fragment's image loader, creating it if no detail message has done so
            // yet.
            if (mBitmapUtils == null) {
                mBitmapUtils = new BitmapUtils(activity);
                mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
            }

            mBitmapUtils.configDefaultLoadFailedImage(R.drawable.default_image);
            mBitmapUtils.display(cellHolder.ivIcon, list.get(position).imgSrc);
            return convertView;
        }
    }

    private class CellHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvContent;
    }

    private void controllVolume() {
        // The slider's range is 0 to the stream's maximum and starts at the current level, so
        // slider steps map one to one onto volume steps.
        final int MaxSound = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        sb_volume.setMax(MaxSound);
        final int currentSount = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        sb_volume.setProgress(currentSount);
        sb_volume.setOnSeekBarChangeListener(new SeekBarListener());
    }

    class SeekBarListener implements OnSeekBarChangeListener {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags set the volume. Flags 0 means no system volume UI or sound
            // accompanies the change.
            if (fromUser) {
                int SeekPosition = seekBar.getProgress();
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, SeekPosition, 0);
            }
        }
    }

    /**
     * 是否能播放或暂停视频1
     */
    private void PauseMethod2() {
        // A toggle for the fullscreen controls: pause when playing, otherwise play. It differs
        // from PauseMethod1 only in reading the fullscreen time labels and in the pause icon it
        // shows.
        if (videoView.isPlaying()) {// 当前的动作是暂停播放
            videoView.getDuration(); // 总时间
            videoView.pause(); // 暂停播放
            iv_pause1.setImageResource(R.drawable.bofang); // 把播放按钮变成暂停按钮
            iv_pause.setImageResource(R.drawable.bofang); // 把播放按钮变成暂停按钮
        } else {
            iv_video_pre.setVisibility(View.INVISIBLE);
            fl_pb.setVisibility(View.VISIBLE);
            iv_pause1.setImageResource(R.drawable.zhanting); // 把播放按钮变成暂停按钮
            iv_pause.setImageResource(R.drawable.zhanting); // 把播放按钮变成暂停按钮
            // Both labels at zero mean no media has been prepared yet, and isFromRecommend means a
            // new item was chosen. Either case loads the media from scratch. Otherwise playback
            // resumes and the progress loop restarts.
            if (("00:00".equals(tv_current_time1.getText()) && "/00:00".equals(tv_end_time1.getText())) || isFromRecommend) {
                isFromRecommend = false;
                loadMedia(title, mediaSrc);
                videoView.setMediaController(mc); // 视频进度条，MediaController是系统自带的位于videoView 下方显示起停和滚动条组件
                mc.setAnchorView(videoView);
            } else {
                videoView.start();
                msg = Message.obtain();
                msg.what = SHOW_PROGRESS;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 是否能播放或暂停视频
     */
    private void PauseMethod1() {
        // A toggle for the portrait controls and for autoplay. The reload decision uses the
        // portrait labels, which setProgress keeps equal to the fullscreen ones.
        if (videoView.isPlaying()) {// 当前的动作是暂停播放
            videoView.pause(); // 暂停播放
            iv_pause.setImageResource(R.drawable.video_suspend); // 把播放按钮变成暂停按钮
            iv_pause1.setImageResource(R.drawable.video_suspend); // 把播放按钮变成暂停按钮
        } else {
            iv_video_pre.setVisibility(View.INVISIBLE);
            fl_pb.setVisibility(View.VISIBLE);
            iv_pause.setImageResource(R.drawable.zhanting); // 把播放按钮变成暂停按钮
            iv_pause1.setImageResource(R.drawable.zhanting); // 把播放按钮变成暂停按钮
            System.out.println("tv_current_time:" + tv_current_time.getText());
            if (("00:00".equals(tv_current_time.getText()) && "/00:00".equals(tv_end_time.getText())) || isFromRecommend) {
                isFromRecommend = false;
                System.out.println("mmmmm:" + mediaSrc);
                loadMedia(title, mediaSrc);
                videoView.setMediaController(mc); // 视频进度条，MediaController是系统自带的位于videoView 下方显示起停和滚动条组件
                mc.setAnchorView(videoView);
            } else {
                videoView.start();
                msg = Message.obtain();
                msg.what = SHOW_PROGRESS;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Switches the fragment's current video fields to the tapped recommendation without starting
     * playback. The next play press reloads because isFromRecommend is set.
     */
    private class ItemClickEvent implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (list != null && list.size() > 0) {
                mVideoBean = list.get(position);
                mediaSrc = mVideoBean.mediaSrc;
                title = mVideoBean.title;
                content = mVideoBean.content;
                videoId = mVideoBean.videoId;
                createdTime = mVideoBean.createdTime;
                catalogName = mVideoBean.catalogName;
                imgSrc = mVideoBean.imgSrc;
                openPath = new File(AppData.getVideoAddressJieMi(mVideoBean)).toString();
                openFile = new File(openPath);
                path = AppData.getVideoAddressJiaMi(mVideoBean);
                file = new File(path);
                tv_video_title.setText(title);
                tv_subject.setText(catalogName);
                // 标记为切换的推荐视频，下次播放时重新加载
                isFromRecommend = true;
                // Fetches details for the new id, whose reply runs SEND_VIDEO_INFO again. That
                // pauses any playback, refreshes price, permission and collect state, and may
                // autoplay the new video.
                params = MyUtils.requestServer(null, null, "videoId", videoId, "userId", userId);
                getVideoDetailDataFromNet(MyConstances.VIDEO_DETAILS, params, activity);
            }
        }
    }

    /**
     * 分享链接: the video on screen and the user logged in now.
     */
    private String getShareUrl() {
        // Built from the current UserManage.userId and the video currently shown, so it follows a
        // recommendation switch or a login made elsewhere.
        return MyConstances.VIDEO_SHARE + "?" + "userId=" + UserManage.userId + "&" + "videoId=" + videoId;
    }

    private void clickZan() {
        // Marks the praise icon as selected as soon as the request is sent.
        // MyUtils.accessCollectServer receives zan_number, presumably to update the count.
        params = MyUtils.requestServer(null, null, null, null, "videoId", videoId);
        MyUtils.accessCollectServer(MyConstances.CLICK_PRAISE, params, activity, zan_number, null, 0, null, null, null, 0);
        iv_zan_big.setSelected(true);
    }

    /**
     * 收藏和取消收藏
     *
     * @param iv1
     * @param iv2
     */
    private void executeCollect(final ImageView iv1, final ImageView iv2) {
        // The icon tapped decides the action, and both icons are passed so they change together.
        // An unselected icon sends a collect request. A selected one deletes the collection entry
        // for videoIdLists.
        if (UserManage.isOnline != null && "1".equals(UserManage.isOnline)) {
            if ("1".equals(UserManage.isOnline)) {
                if (!iv1.isSelected()) {
                    params = MyUtils.requestServer(null, null, "videoId", videoId, "userId", UserManage.userId);
                    MyUtils.accessCollectServer(MyConstances.COLLECT_VIDEO_URL, params, activity, null, collect_number, collectNum, iv1, iv2, null, 0);
                } else {
                    NetWorkHelper.deleteCollect(activity, UserManage.userId, videoIdLists, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String arg0) {
                            Toast.makeText(activity, "取消收藏", Toast.LENGTH_SHORT).show();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Decrements the shown count by parsing the view's text, which
                                    // must hold an integer. For example, 12 becomes 11.
                                    collect_number.setText("" + (Integer.parseInt("" + collect_number.getText()) - 1));
                                }
                            });
                            iv1.setSelected(false);
                            iv2.setSelected(false);
                            // 通知收藏界面刷新数据
                            BroadcastUtil.sendMyMassage(activity, "ACTION_REFRESH_MY_COLLECT");
                        }
                    });
                }
            } else {
                MyUtils.showUpdateDialog("您还没有登录，请先登录！", activity);
            }
        } else {
            MyUtils.showUpdateDialog("您还没有登录，请先登录！", activity);
        }
    }

    /**
     * 保存观看历史
     */
    public void saveHistoryInf() {
        // Adds the current video to history through DBUtil each time details are posted, both for
        // the cached copy and for the network copy.
        if (mVideoInfo != null) {
            VideoBean historyBean = mVideoInfo.videoBean;
            DBUtil.getInstace().upHistory(historyBean);
        }
    }

    /**
     * 将图书添加到购物车
     */
    private void addCartCar() {
        // Sends the catalog id, not the video id, as the single element of the id array.
        int[] videoIdList = {catalogId};
        NetWorkHelper.AddCartcar(activity, UserManage.userId, videoIdList, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                HomeBean homeBean = GsonUtil.parseJsonObject(arg0, HomeBean.class);
                // Unparseable replies are ignored without any message.
                if (homeBean == null) return;
                String message = homeBean.message;
                String date = homeBean.date;
                // 解析里边的数据
                AddCartCarBackBean addCartCarBackBean = GsonUtil.parseJsonObject(date, AddCartCarBackBean.class);
                // On the success message, a non-empty unCarMsg is shown as a toast and the cart
                // counter is raised by one. Any other message is shown as is.
                if (message.equals("成功")) {
                    if (addCartCarBackBean != null && !addCartCarBackBean.unCarMsg.equals("")) {
                        LightUtil.toast(activity, addCartCarBackBean.unCarMsg);
                    }
                    UserManage.cartcarCount++;
                } else {
                    LightUtil.toastNomal(activity, message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                LightUtil.toastNomal(activity, "添加到购物车失败！");
            }
        });
    }

    public abstract class NoDoubleClickListener implements OnClickListener {
        /**
         * Accepts a click only when more than 1000 ms have passed since the last accepted one.
         * Starting from 0, clicks at T, T+600 and T+1200 run the first and the third.
         */
        public static final int MIN_CLICK_DELAY_TIME = 1000;// 默认为1s
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        /**
         * 防双击的点击事件
         *
         * @param v
         */
        public void onNoDoubleClick(View v) {
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Detects a double tap on the same view within 300 ms of the down events. It returns false
        // in all other cases, so the view's own click handling still runs for single taps.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A first tap older than 300 ms is dropped, so the current tap counts as a new first
            // tap.
            if (firstClick != 0 && firstId != 0 && System.currentTimeMillis() - firstClick > 300) {
                count = 0;
                firstId = 0;
            }
            count++;
            if (count == 1) {
                // 等于1，说明是我们的第一次单击事件
                firstClick = System.currentTimeMillis(); // firstClick取第一次单击的的时间
                firstId = v.getId();
            } else if (count == 2) {
                // For example, downs at t and t+200 on rl_video leave fullscreen, or enter it from
                // portrait. Returning true keeps this down event from the view's own handling, so
                // the second tap does not also toggle the menus.
                lastClick = System.currentTimeMillis();// lastClick的时间是第二次单击的时间
                // 两次点击间隔小于300ms，也就是连续点击
                if (lastClick - firstClick < 300) {
                    int id = v.getId();
                    if (id == firstId) {
                        if (isAllScreen) {//全屏状态
                            if (!iv_lock_big.isSelected()) {
                                quitAllScreen(attrs);
                                return true;
                            }
                            // In locked fullscreen, a double tap does nothing, and the count is
                            // kept until the next down event resets it.
                            return false;
                        }
                        setAllScreen();
                        return true;
                    }
                }
                // A second tap that is too late or on another view resets the state, so the next
                // tap starts a new pair.
                clear();
            }
        }
        return false;
    }

    private void clear() {
        count = 0;
        firstClick = 0;
        lastClick = 0;
        firstId = 0;
    }
}
