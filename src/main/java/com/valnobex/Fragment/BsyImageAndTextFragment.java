/*
 * Shows a catalog's items as pages of a ViewPager, one page per item, each with a title, a play
 * button, a text-and-image body and collect/share buttons. initData first replays a list cached in
 * SpUtils under a key built from catalogId, then posts the list request; both paths send
 * SEND_VIDEOLIST_INFO to the handler. The handler finds the page matching videoId and installs
 * MyPagerAdapter, then a helper thread posts FIRSTITEMINDEX and, after a 100 ms sleep,
 * VIEWVISIBLE. Each built page draws any cached detail at once, then requests fresh detail and
 * rebuilds its layout on success. Many view and data fields are shared by all pages and hold
 * whatever the page built last wrote.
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
import com.valnobex.Util.StrUtils;
import com.valnobex.View.ListViewInScrollView;
import com.valnobex.View.NoScroolViewPager;
import com.valnobex.adpter.VideoTextImgAdapter;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The two-argument constructor sets catalogId and videoId; the no-argument constructor leaves both
 * at 0, which then selects the list cache key and the page to open.
 */
@SuppressLint("ValidFragment") public class BsyImageAndTextFragment extends BaseUMFragment{
	private RequestParams params;
	private int catalogId;//分类id
	private int videoId;//视频id
	private HttpUtils http;
	private HttpUtils httpUtils;
	private BitmapUtils mBitmapUtils;
	/**
	 * Message codes for handler; they must stay distinct from FIRSTITEMINDEX (2) and VIEWVISIBLE
	 * (4), which the same switch reads.
	 */
	protected static final int SEND_VIDEO_INFO = 0;
	protected static final int SEND_VIDEOLIST_INFO = 1;
	/**
	 * Set by initData; when true, a failed list request only hides the spinner and shows no toast.
	 */
	private boolean isSpHaveVideoList;
	private boolean isSpHaveVideoDetail;//本地缓存中是否有视频详情
	/**
	 * Only the FIRSTITEMINDEX case sets this to true, and nothing here sets it back to false.
	 */
	private boolean isHasBuyThisBook=false;//默认为false
	private String userId;
	private TextView title_name;//导航栏
	private View line;//条目部分详情页中横线
	private RelativeLayout rl_left;//左键
	private RelativeLayout rl_right;//右键
	private NoScroolViewPager vp_image_and_text;//viewpager
	private BaseBean mBeseBean;//jsong父类
	private ProgressBar pb_main;//圆形ProgressBar
	private GuessLikeBean mGuessLikeBean;//视频列表
	/**
	 * Kept in step with the ViewPager by the handler and by the left and right buttons in onClick.
	 */
	private int firstItemIndex;//显示第几条数据
	private MyPagerAdapter mPagerAdapter;//ViewPager的适配器
	private RelativeLayout rl;
	private VideoInfo mVideoInfo;
	private LinearLayout ll;
	private Intent intent;
	private String titleStr;
	private String url;
	private ImageLoader imageLoader;
	private int isCollect;
	private ProgressBar vp_pb;//圆形ProgressBar
	private String videoListString;
	private TextView headTextView;
	private String remark;
	protected static final int VIEWVISIBLE = 4;
	private String imgSrc;
	private TextView tv_title;//标题
	private ImageView iv_play_video;
	private List<VideoInfo.ImageList> imageList;
	private LinearLayout ll_image_text_bottom;
	private CheckBox cb1;
	private int mPos;
	private Message msg;

	public BsyImageAndTextFragment() {
	}

	public BsyImageAndTextFragment(int catalogId, int videoId) {
		super();
		this.catalogId = catalogId;
		this.videoId = videoId;
	}
	private Dialog dialog;
	@Override
	protected int setResource() {
		return R.layout.fragment_imageandtext;
	}
	protected static final int FIRSTITEMINDEX = 2;
	/**
	 * Handler with no explicit Looper, so it runs on the looper of the thread that constructs the
	 * fragment; it orders list display as list arrival, adapter, page selection, then visibility.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SEND_VIDEOLIST_INFO:
				pb_main.setVisibility(View.GONE);//隐藏圆形ProgressBar
				// The message object replaces mGuessLikeBean, so a server list that arrives after
				// the cached one installs a fresh adapter over it.
				mGuessLikeBean = (GuessLikeBean) msg.obj;
				try{
					if(mGuessLikeBean!=null){
						// The loop keeps the last matching index and does not break. Example: ids
						// [5, 9, 12] with videoId 9 gives 1. If nothing matches, firstItemIndex
						// keeps its earlier value, which is 0 after initView.
						for(int i=0;i<mGuessLikeBean.list.size();i++){
							if (videoId == mGuessLikeBean.list.get(i).videoId) {
								firstItemIndex =i;
								Log.i("tag","firstItemIndex-->"+firstItemIndex);
							}
						}
							//控制左右按键
							if(firstItemIndex==0){
								rl_left.setVisibility(View.INVISIBLE);
							}
							if(firstItemIndex==mGuessLikeBean.list.size()-1){
								rl_right.setVisibility(View.INVISIBLE);
							}
							//刚刚进入该页面的时候，隐藏viewpager
							vp_image_and_text.setVisibility(View.INVISIBLE);
							mPagerAdapter = new MyPagerAdapter();
							//setAdapter
							vp_image_and_text.setAdapter(mPagerAdapter);
				// The helper thread posts FIRSTITEMINDEX so that setCurrentItem runs after
				// setAdapter has been handled. It sleeps 100 ms before posting VIEWVISIBLE, so the
				// pager is shown only once it sits on the chosen page.
				new Thread(){
					@Override
					public void run() {
						sendEmptyMessage(FIRSTITEMINDEX);
						try {
							sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						sendEmptyMessage(VIEWVISIBLE);
					}
					
				}.start();
				}
				}catch(Exception e){
					
				}
				break;
			case FIRSTITEMINDEX:
				try{
					vp_image_and_text.setCurrentItem(firstItemIndex);
					// Only the string "1" counts as logged in; a null isOnline fails the null
					// check first.
					if(null!=UserManage.isOnline&&"1".equals(UserManage.isOnline)){
						for (int i = 0; i < mGuessLikeBean.list.size(); i++) {
							// Logged-in users see the bottom bar if any priced item in the list
							// has permission 1. Example: prices [0, 30] with permissions [0, 1]
							// match at index 1. The loop stops at the first match.
							if(mGuessLikeBean.list.get(i).price!=0&&mGuessLikeBean.list.get(i).permission==1){
								isHasBuyThisBook=true;
								break;
							}
						}
						if(isHasBuyThisBook){
							ll_image_text_bottom.setVisibility(View.VISIBLE);
						}
					}else{
						// For guests, only the current item's price is checked. A free item hides
						// the bar; a priced item leaves it as it is, which is GONE from initView
						// unless changed since.
						if(mGuessLikeBean.list.get(firstItemIndex).price==0){
							ll_image_text_bottom.setVisibility(View.GONE);
						}
					}
				}catch(Exception e){
					
				}
				break;
			case VIEWVISIBLE:
					vp_image_and_text.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};
	
	
	@Override
	protected void initView() {
		super.initView();
		intent = new Intent();
		// Resetting to 0 makes page 0 the default when no list entry matches videoId.
		firstItemIndex=0;
		cb1 = (CheckBox) view.findViewById(R.id.cb1);
		title_name = (TextView) view.findViewById(R.id.title_name);
		topMethod( cb1,title_name);
		vp_image_and_text = (NoScroolViewPager) view.findViewById(R.id.vp_image_and_text);
		rl_left = (RelativeLayout) view.findViewById(R.id.rl_left);
		rl_right = (RelativeLayout) view.findViewById(R.id.rl_right);
		ll_image_text_bottom = (LinearLayout) view.findViewById(R.id.ll_image_text_bottom);
		// Hidden until the FIRSTITEMINDEX case decides from prices and permissions.
		ll_image_text_bottom.setVisibility(View.GONE);
		rl_left.setOnClickListener(this);
		rl_right.setOnClickListener(this);
		pb_main = (ProgressBar) view.findViewById(R.id.pb_main);
		// Guests are sent as userId "-1" in both the list request and the detail requests.
		if (null!=UserManage.isOnline&&"1".equals(UserManage.isOnline)) {
			userId=UserManage.userId;
		}else{
			userId="-1";
		}
		mBitmapUtils = new BitmapUtils(activity);
		// ARGB_4444 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, halving bitmap
		// memory at the cost of colour depth.
		mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.default_image);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.default_image);
		imageLoader = new ImageLoader(activity);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// The key is Data.VideoList plus catalogId. onSuccess writes the same key, so each catalog
		// keeps its own latest raw response.
		videoListString = SpUtils.getString(activity, Data.VideoList+ String.valueOf(catalogId), null);
		if(videoListString!=null){
			isSpHaveVideoList=true;
			// The response is parsed twice: first as BaseBean, then its date field is parsed again
			// as GuessLikeBean.
			mBeseBean = MyUtils.parseData(videoListString, BaseBean.class);
			System.out.println("mBeseBean.date1:" + mBeseBean.date);
			mGuessLikeBean = MyUtils.parseData(mBeseBean.date, GuessLikeBean.class);
			msg = Message.obtain();
			msg.what = SEND_VIDEOLIST_INFO;
			msg.obj = mGuessLikeBean;
			handler.sendMessage(msg);
		}else{
			isSpHaveVideoList=false;
		}
		// Asks for the first page with a page size of 200, so at most one page of up to 200 items
		// is requested.
		params = MyUtils.requestVideoListServer("catalogId",catalogId,"userId", userId,"pageIndex", "1","pageSize", "200");
		// The request is sent even after a cache hit, so the cached list shows first and is
		// replaced when the response arrives.
		getVideoListDataFromServer(params,Data.VideoList);
		
	}
	/**
	 * Clicks within 1000 ms of the last accepted one are dropped. The title and image come from
	 * the captured mVideoInfo parameter, not the shared field. Guests get a login dialog kept in
	 * dialog so onDestroy can dismiss it.
	 */
	private void AboutShareCheckBox(CheckBox checkBox, final VideoInfo mVideoInfo, final int videoId) {
		checkBox.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				titleStr = mVideoInfo.videoBean.title;
				imgSrc = mVideoInfo.videoBean.imgSrc;
				if (UserManage.isOnline!=null &&"1".equals(UserManage.isOnline)) {
					//图文
					url = MyConstances.IMAGE_AND_TEXT+"?userId="+userId+"&videoId="+videoId;
					MyUtils.showShare(url,activity,titleStr,imgSrc,1);
				}else{
					dialog = MyUtils.showUpdateDialog("您还没有登录，请先登录！",activity);
				}
			}
		});
	}

	/**
	 * The selected state mirrors the collected flag: 0 gives unselected, any other value gives
	 * selected. A click on an unselected box sends a collect request that is given the checkbox. A
	 * click on a selected box sends a delete request for this single videoId.
	 */
	private void AboutCollectCheckBox(final CheckBox checkBox, int isCollect,final int pos, final int videoId) {
		// mPos is overwritten on every call, so it holds the position of the page set up last.
		mPos = pos;
		if (isCollect==0) {
			checkBox.setSelected(false);
		}else{
			checkBox.setSelected(true);
		}
		checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//判断是否已登录
				if("1".equals(UserManage.isOnline)){
					//判断是否已收藏，false表示没被收藏
					if(!checkBox.isSelected()){
						params = MyUtils.requestServer(null, null, "videoId", videoId, "userId", UserManage.userId);
						//收藏视频传递参数
						MyUtils.accessCollectServer(MyConstances.COLLECT_VIDEO_URL,params, activity, null, null,0, null, null,checkBox,videoId);
					}else{ //已收藏，则取消收藏
						//取消收藏的请求
						NetWorkHelper.deleteCollect(
								activity, UserManage.userId, new int[]{videoId}, new Response.Listener<String>() {
									@Override
									public void onResponse(String arg0) {
										showToast("取消收藏");
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// Deselects the box only after the server responds,
												// then announces the change by broadcast and by a
												// refresh message.
												checkBox.setSelected(false);
												//发送取消收藏的广播
												intent = new Intent();
												// A videoId of 0 leaves out the extra, so receivers
												// get the action without an id.
												if(videoId!=0){
													intent.putExtra("videoId", videoId);
												}
												intent.setAction("send.collect.failure");
												activity.sendBroadcast(intent);
												BroadcastUtil.sendMyMassage(activity, "ACTION_REFRESH_MY_COLLECT");
											}
										});
									}
								});
					}
				}else{ //未登录
					dialog = MyUtils.showUpdateDialog("您还没有登录，请先登录！",activity);
				}
			}
		});
	}

	
	/**
	 * Each call creates a new HttpUtils and stores it in httpUtils. On success, the raw response
	 * is cached under the catalog key before parsing, and the parsed list goes to handler as a
	 * SEND_VIDEOLIST_INFO message.
	 */
	private void getVideoListDataFromServer(RequestParams params,
			final String url) {
		httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(
					ResponseInfo<String> responseInfo) {
				SpUtils.putString(activity, Data.VideoList+ String.valueOf(catalogId), responseInfo.result);
				mBeseBean = MyUtils.parseData(responseInfo.result, BaseBean.class);
				System.out.println("mBeseBean.date2:" + mBeseBean.date);
				mGuessLikeBean = MyUtils.parseData(mBeseBean.date, GuessLikeBean.class);
				msg = Message.obtain();
				msg.what = SEND_VIDEOLIST_INFO;
				msg.obj = mGuessLikeBean;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(
					HttpException error,
					String msg) {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						pb_main.setVisibility(View.GONE);//隐藏圆形ProgressBar
						// A toast is shown only when no cached list was displayed earlier.
						if(!isSpHaveVideoList){
							showToast("网络不给力！");
						}
					}
				});
			}
		});
	}
	/**
	 * The left button steps back while the index is above 0 and hides itself at 0. Example: index
	 * 1 becomes 0, and left is hidden. Each press on either side re-shows the other arrow. The
	 * right branch does nothing until a list has been parsed.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_left:
			rl_right.setVisibility(View.VISIBLE);
			if(firstItemIndex-1>=0){
				firstItemIndex--;
				vp_image_and_text.setCurrentItem(firstItemIndex);//画廊滑到的位置
			}
			if(firstItemIndex-1<0){
				rl_left.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.rl_right:
			rl_left.setVisibility(View.VISIBLE);
			if(mGuessLikeBean!=null){
			if(firstItemIndex+1<=mGuessLikeBean.list.size()-1){
				firstItemIndex++;
				vp_image_and_text.setCurrentItem(firstItemIndex);//画廊滑到的位置
			}
			if(firstItemIndex+1>mGuessLikeBean.list.size()-1){
				rl_right.setVisibility(View.INVISIBLE);
			}
			}
			break;
		default:
			break;
		}
		// The base class handles the click after the arrow cases, so ids it knows still reach it.
		super.onClick(v);
	}
		/**
		 * getCount reads mGuessLikeBean, so the adapter may only be set once a list exists, which
		 * the handler ensures. top_cb3 and top_cb4 are overwritten on each instantiateItem, so
		 * they hold the buttons of the page built last.
		 */
		class MyPagerAdapter extends PagerAdapter {
			private CheckBox top_cb3;
			private CheckBox top_cb4;

			@Override
			public int getCount() {
				return mGuessLikeBean.list.size();
			}

			@Override
			public boolean isViewFromObject(View arg0,
					Object arg1) {
				// Page identity is the inflated view itself, since instantiateItem returns it and
				// destroyItem removes that same object.
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(ViewGroup container,
					int position, Object object) {
					container.removeView((View) object);
				}

			@Override
			public Object instantiateItem(final ViewGroup container,
					final int position) {
				final View mView = View.inflate(activity, R.layout.vp_image_and_text, null);
				container.addView(mView);
				top_cb3 = (CheckBox) mView.findViewById(R.id.top_cb3);
				top_cb4 = (CheckBox) mView.findViewById(R.id.top_cb4);
				tv_title = (TextView) mView.findViewById(R.id.tv_title);
				line = (View) mView.findViewById(R.id.line);
				rl = (RelativeLayout) mView.findViewById(R.id.rl);
				vp_pb = (ProgressBar) mView.findViewById(R.id.vp_pb);
				tv_title.setText(mGuessLikeBean.list.get(position).title);
				//设置播放按钮
				iv_play_video = (ImageView) mView.findViewById(R.id.iv_play_video);
				// Play stays disabled until detail is available from the cache or from the
				// network.
				iv_play_video.setClickable(false);
				ll = (LinearLayout) mView.findViewById(R.id.ll);
				headTextView = new TextView(activity);
				// The key is MyConstances.VIDEO_DETAILS plus videoId. The detail request uses
				// VIDEO_DETAILS as its URL and caches the response under this same key.
				String videoDetailData = SpUtils.getString(activity, MyConstances.VIDEO_DETAILS+String.valueOf(mGuessLikeBean.list.get(position).videoId), null);
				if(videoDetailData!=null){
					isSpHaveVideoDetail=true;
					VideoDetailData mVideoDetailData = MyUtils.parseData(videoDetailData, VideoDetailData.class);
					mVideoInfo = MyUtils.parseData(mVideoDetailData.date, VideoInfo.class);
					shareAndCollectMethod(mVideoInfo,top_cb3,top_cb4,position);
					//判断是否有播放权限
					iv_play_video.setClickable(true);
					imageList = mVideoInfo.imgList;
					remark = mVideoInfo.videoBean.remark;
					// Carriage returns and line feeds are stripped so the remark shows as one run
					// of text.
					remark = remark.replace("\r", "");
					remark = remark.replace("\n", "");
					setHeadText(activity,headTextView,remark);
					ll.addView(headTextView);
					//显示全部内容
					MainText(ll,imageList,mVideoInfo);
					vp_pb.setVisibility(View.GONE);
				}else{
					isSpHaveVideoDetail=false;
					vp_pb.setVisibility(View.VISIBLE);
				}
				//请求条目详情
				params = MyUtils.requestServer(null, null, "videoId",mGuessLikeBean.list.get(position).videoId,"userId", userId);
				// The detail request is sent on every instantiation, even when cached detail was
				// already drawn, so the page is rebuilt when the response arrives.
				getVideoDetailDataFromNet(MyConstances.VIDEO_DETAILS,params,activity,ll,mGuessLikeBean.list.get(position).videoId,rl,line,vp_pb,headTextView,top_cb3,top_cb4,position);
				iv_play_video.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
							// Permission 0 blocks playback with a toast. Any other value opens
							// VideoPlayActivity with the item's id, media source, title, image and
							// the item itself as videoBean.
							if (mGuessLikeBean.list.get(position).permission==0) {
								showToast("您还没有获得播放权限，请选择购买！");
							}else{
								intent = new Intent(activity, VideoPlayActivity.class);
								intent.putExtra("videoId", mGuessLikeBean.list.get(position).videoId);
								intent.putExtra("mediaSrc", mGuessLikeBean.list.get(position).mediaSrc);
								intent.putExtra("title", mGuessLikeBean.list.get(position).title);
								intent.putExtra("imgSrc", mGuessLikeBean.list.get(position).imgSrc);
								intent.putExtra("videoBean", (VideoBean)mGuessLikeBean.list.get(position));
								startActivity(intent);
							};
					}
				});
				return mView;
			}

			
		}
		
		/**
		 * The callback reads and writes mVideoInfo, remark and imageList, which other
		 * pages share. iv_play_video is read when the response arrives, so it is the button of the
		 * page built last. Layout work is posted to the UI thread.
		 */
		private void getVideoDetailDataFromNet(final String videoDetailUrl,RequestParams params, final Activity activity,final LinearLayout ll, final int videoId, final RelativeLayout rl, final View line, final ProgressBar pb, final TextView headTextView, final CheckBox top_cb3,final CheckBox top_cb4,final int pos) {
			
			http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, videoDetailUrl, params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							System.out.println("responseInfo.result:"+responseInfo.result);
							//设置显示播放按钮ImageView的可点的
							iv_play_video.setClickable(true);
							//存到本地缓存中
							SpUtils.putString(activity, MyConstances.VIDEO_DETAILS+String.valueOf(videoId), responseInfo.result);
							String data = MyUtils.parseData(responseInfo.result, VideoDetailData.class).date;
							mVideoInfo = MyUtils.parseData(data, VideoInfo.class);
							remark = mVideoInfo.videoBean.remark;
							remark = remark.replace("\r", "");
							remark = remark.replace("\n", "");
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									pb.setVisibility(View.GONE);
									// The container is cleared and refilled with rl, line, the
									// head text and the body, so a page drawn from cache is
									// replaced rather than appended to.
									ll.removeAllViews();
									ll.addView(rl);
									ll.addView(line);
									setHeadText(activity,headTextView,remark);
									ll.addView(headTextView);
									//显示全部内容
									imageList = mVideoInfo.imgList;
									MainText(ll,imageList,mVideoInfo);
									//设置收藏按钮
									shareAndCollectMethod(mVideoInfo,top_cb3,top_cb4,pos);
								}
							});
						}

						@Override
						public void onFailure(HttpException error, String message) {
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// isSpHaveVideoDetail is the flag set by the page instantiated
									// last, not necessarily by this request's page.
									if(!isSpHaveVideoDetail){
										showToast("网速不给力！");
									}
									if(pb.getVisibility()==View.VISIBLE){
										pb.setVisibility(View.GONE);
									}
								}
							});
						}
					});
		}
		/**
		 * The text is prefixed with MyConstances.SPCACE. Line spacing adds 5 dp converted to
		 * pixels with a multiplier of 1.0, and text size is 16 sp.
		 */
		private void setHeadText(Activity activity,TextView headTextView,String headLanguage) {
			//设置文本
			headTextView.setText(MyConstances.SPCACE+headLanguage);
			//设置行距
			headTextView.setLineSpacing(MyUtils.dip2px(activity, 5), 1.0f);
			//设置文本字体大小
			headTextView.setTextSize(16);
			//设置文本字体颜色
			headTextView.setTextColor(activity.getResources().getColor(R.color.textView_textcolor6));
		}
		
		/**
		 * The null check is on videoInfo, but videoBean is read from the field mVideoInfo; both
		 * shown callers pass that same field. The body is built as a non-focusable
		 * ListViewInScrollView that fills the container.
		 */
		private void MainText(LinearLayout ll,List<VideoInfo.ImageList> imageList,VideoInfo videoInfo) {
			if (videoInfo != null) {
				VideoBean videoBean = mVideoInfo.videoBean;
				if (null != videoBean) {
					//正文内容
					String content = videoBean.content;
					
					List<String> imgList = new ArrayList<String>();
					//图片资源
					for (int i = 0; imageList != null && i < imageList.size(); i++) {
						VideoInfo.ImageList imgObj = imageList.get(i);
						if (null != imgObj) {
							String str = imgObj.getImgSrc();
							if (!TextUtils.isEmpty(str)) {
								imgList.add(str);
							}
						}
					}
					String imgsrc = videoBean.imgSrc;
					// Keeps everything up to and including the last slash. Example: "a/b/c.jpg"
					// gives "a/b/". With no slash, lastIndexOf gives -1, plus 1 is 0, so headpath
					// is empty.
					String headpath = imgsrc.substring(0, imgsrc.lastIndexOf("/") + 1);

					// StrUtils.videoContnt turns the content, image URLs, thinkIt, smallLink and
					// headpath into the row list the adapter displays.
					List<VideoTextImgAdapter.VideoText> videoText = StrUtils.videoContnt(content, imgList,videoBean.thinkIt, videoBean.smallLink, headpath);
					VideoTextImgAdapter adapter = new VideoTextImgAdapter(getActivity(),videoText);
					ListViewInScrollView lv =new ListViewInScrollView(getActivity());
					// Removing focus keeps the inner list from taking focus inside its scrolling
					// parent.
					lv.setFocusable(false);
					lv.setFocusableInTouchMode(false);
					lv.setDividerHeight(0);
					lv.setAdapter(adapter);
					LinearLayout.LayoutParams lvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
					ll.addView(lv,lvParams);
				}
			}
		}
		private View getSpaceView() {
			//用作分隔的空白View
			View view = new View(activity);
			// Full width and 8 dp high, converted to pixels.
			ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, MyUtils.dip2px(activity, 8));
			view.setLayoutParams(mParams);
			return view;
		}
		@Override
		public void onDestroy() {
			// Only the most recent login dialog is tracked, since each showUpdateDialog call
			// overwrites dialog.
			if(dialog!=null){
				dialog.dismiss();
			}
			super.onDestroy();
		}
		/**
		 * Styles the title at 17 sp and gives the back checkbox a left-arrow icon; clicking it
		 * finishes the host activity.
		 */
		private void topMethod(CheckBox top_cb1,TextView top_title_name) {
			top_title_name.setTextSize(17);
			top_title_name.setTextColor(getResources().getColor(R.color.textView_textcolor3));		
			MyUtils.setButtonIcon(top_cb1,R.drawable.to_left,activity);
			top_cb1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
		
		 /**
		  * Free items (price 0) get collect on top_cb3 and share on top_cb4. Priced items hide
		  * top_cb3 and reuse top_cb4 as the collect button, with no share. Example: price 30 gives
		  * top_cb4 the collect background and collect behaviour. A null mVideoInfo leaves both
		  * buttons as inflated.
		  */
		 public void shareAndCollectMethod(VideoInfo mVideoInfo,CheckBox top_cb3,CheckBox top_cb4,int pos) {
			if(mVideoInfo!=null){
				if(mVideoInfo.videoBean.price==0){
					top_cb3.setBackgroundResource(R.drawable.collect_small_bg);
					top_cb4.setBackgroundResource(R.drawable.share_07);
					top_cb3.setVisibility(View.VISIBLE);
					top_cb4.setVisibility(View.VISIBLE);
					//使用按钮收藏，取消收藏功能
					AboutCollectCheckBox(top_cb3,mVideoInfo.videoBean.isCollect,pos,mVideoInfo.videoBean.videoId);
					//使用按钮的分享功能
					AboutShareCheckBox(top_cb4, mVideoInfo,mVideoInfo.videoBean.videoId);
				}else{
					top_cb3.setVisibility(View.INVISIBLE);
					top_cb4.setVisibility(View.VISIBLE);
					top_cb4.setBackgroundResource(R.drawable.collect_small_bg);
					//使用按钮收藏，取消收藏功能
					AboutCollectCheckBox(top_cb4,mVideoInfo.videoBean.isCollect,pos,mVideoInfo.videoBean.videoId);
				}
			}
		 }
		 
		 /**
		  * A click passes only if more than 1000 ms have gone since the last accepted one. The
		  * first click always passes because lastClickTime starts at 0. Example: clicks at t,
		  * t+600 and t+1200 deliver the first and the third. Each listener instance keeps its own
		  * timestamp.
		  */
		 public abstract class NoDoubleClickListener implements View.OnClickListener {
			    public static final int MIN_CLICK_DELAY_TIME = 1000;
			    private long lastClickTime = 0;

			    @Override
			    public void onClick(View v) {
			        long currentTime = Calendar.getInstance().getTimeInMillis();
			        // The comparison is strict, so a click exactly 1000 ms after the last accepted
			        // one is dropped.
			        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			            lastClickTime = currentTime;
			            onNoDoubleClick(v);
			        }
			    }

			    public void onNoDoubleClick(View v){

			    }
			    
			}
		private class ImgClickListener implements View.OnClickListener {
			private String url;

			public ImgClickListener(String url) {
				this.url = url;
			}

			@Override
			public void onClick(View v) {
				Log.i("tag", "url-->");
				// Shows the URL as a toast only when it is non-empty; the log line carries the
				// fixed text only.
				if (!TextUtils.isEmpty(url)) {
					showToast(url);
				}
			}

		}
		private void showToast(String text) {
			Activity current = getActivity();
			// Skips empty text and a fragment no longer attached, since getActivity then returns
			// null. Duration 0 is Toast.LENGTH_SHORT.
			if(!TextUtils.isEmpty(text)&&current!=null){
				Toast.makeText(current, text, 0).show();
			}
		}
}
