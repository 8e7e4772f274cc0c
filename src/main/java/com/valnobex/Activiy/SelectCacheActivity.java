/*
 * Lets the user pick videos to cache. initView reads a catalog id, a search word and an optional
 * preloaded list from the "Bundle" extra and shows them in a Griding list loaded from
 * Data.VideoList with pull-from-end. Tapping a row starts a download through NetroidUtil. When
 * that returns 1, a copy of the row's image flies toward the bottom-right corner. On the first
 * window focus, a CashInfPopupWindow is shown once at the bottom and the list gets a bottom
 * margin.
 */
package com.valnobex.Activiy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valnobex.Base.CommonActivity;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Fragment.Griding;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.UserManage;
import com.valnobex.PopupWindow.CashInfPopupWindow;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.NetroidUtil;
import com.valnobex.Util.SpUtils;
import com.valnobex.adpter.MyCollectAdapter;
import com.valnobex.constances.MyConstances;

import java.util.List;

public class SelectCacheActivity extends CommonActivity {
	private Fragment fragment ;
	private HttpUtils http; //加载数据从网络获取的工具类
	private RequestParams params;
	private String userId;

	private Griding mGriding;
	private CashInfPopupWindow mCashInfPopupWindow; // 缓存信息的popupwindow
	
	@Override
	protected void initView() {
		super.initView();
		
		// The user id is copied once when the view is built; later changes in UserManage are not
		// seen here.
		userId = UserManage.userId;

		// The "Bundle" extra is required; without it, mBundle.get throws NullPointerException.
		Bundle mBundle = getIntent().getBundleExtra("Bundle");
		String catalogId = (String) mBundle.get("catalogId");
		String searchWord = (String) mBundle.get("searchWord");

		mGriding = new Griding(MyCollectAdapter.Mode_Search, 2, searchWord, catalogId);
		mGriding.setUrl(Data.VideoList);
		mGriding.setPullToRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
		// The cast is unchecked; the grid gets a list only when the bundle holds one under
		// "mList".
		List<VideoBean> mList = (List<VideoBean>) mBundle.get("mList");
		if(mList != null)
			mGriding.setmList(mList);

		mGriding.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The row id, not the position, indexes mList, so the adapter's ids must equal
				// list indexes.
				Object obj = mGriding.mList.get((int) id);
				VideoBean mVideoBean = null;
				if (obj instanceof VideoBean) 
					mVideoBean = (VideoBean) obj;

				// A null or empty media address shows a toast and starts no download.
				if(mVideoBean.mediaSrc == null || mVideoBean.mediaSrc.equals("")){
					LightUtil.toast(activity, "视频地址为Null");
		        }else {
		        	int ret = NetroidUtil.getInstance(SelectCacheActivity.this).startDownLoadFile(mVideoBean);
					// Only a return value of 1 plays the animation; any other result does nothing
					// further here.
					if (ret==1) {
						LightUtil.log("播放动画arg1---"+v);
						palyDownLoadAnimation(v);
					}
		        }
			}
			
		});
		
		setContent(mGriding,"SelectCacheActivity");
		setTitleName("选择缓存的视频");
		setButtonIconGoBack();
		CheckBox3.setVisibility(View.GONE);
		CheckBox4.setVisibility(View.GONE);
		mNavigation.setVisibility(View.GONE);
		Button1.setVisibility(View.GONE);
	}

	/**
	 * 从网络获取某一个视频的某些信息：
	 */
	private void getVideoDetailDataFromNet(String videoDetailUrl,
			RequestParams params, final Activity activity, final int videoId) {
		// A new HttpUtils is made for each call; on success the raw reply is cached under
		// VIDEO_DETAILS plus the video id, and failures are ignored.
		http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, videoDetailUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						SpUtils.putString(
								activity,
								MyConstances.VIDEO_DETAILS
										+ String.valueOf(videoId),
								responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * 获取缓存视频按钮的动画
	 * @param arg1
	 */
	private void palyDownLoadAnimation(final View arg1) {
		// Only rows tagged with the adapter's ViewHolderImageAndText can animate; other rows are
		// skipped without any message.
		Object mTag = arg1.getTag();
		if (mTag instanceof MyCollectAdapter.ViewHolderImageAndText) {  //用于判断是否有动画
			MyCollectAdapter.ViewHolderImageAndText mViewHolderImageAndText=(MyCollectAdapter.ViewHolderImageAndText) mTag;
			final ImageView imageView=mViewHolderImageAndText.image;
			LightUtil.log("播放动画imageView---"+imageView);
		
			//用于执行动画-----------------
			final ViewParent parent1=imageView.getParent();
			final ViewParent parent2=parent1.getParent();
			final ViewParent parent3=parent2.getParent();
			final ViewParent parent4=parent3.getParent();
			final ViewParent p4=parent4.getParent();
			LightUtil.log("播放动画获得p4-是否为null--"+(p4==null));
			if (p4 instanceof RelativeLayout) {
				// A copy with the same size, drawable and background is added to that ancestor, so
				// it can move outside the row's bounds.
				final ImageView iv=new ImageView(mContext);
				LightUtil.log("播放动画获得创建iv--"+(iv==null));
				iv.setLayoutParams(new WindowManager.LayoutParams(imageView.getWidth(), imageView.getHeight()));
				iv.setImageDrawable(imageView.getDrawable());
				iv.setBackgroundDrawable(imageView.getBackground());
				LightUtil.log("播放动画获得添加iv到p4--");
				((RelativeLayout)p4).addView(iv,imageView.getWidth(),imageView.getHeight());
				
				//动画终点为屏幕右下角
				Display myDisplay = getWindow().getWindowManager().getDefaultDisplay();
				// Display.getWidth and getHeight give the screen size in pixels, which is used as
				// the end point.
				int Max_x = myDisplay.getWidth();
				int Max_y = myDisplay.getHeight();
				int[] location = new int[2];
				imageView.getLocationOnScreen(location);
				LightUtil.log("getLocationOnScreen"+location[0]+"..."+location[1]);
				
				//创建动画
				LightUtil.log("播放动画--创建动画");
				TranslateAnimation animation_translate=null;
				// The values are offsets from where the copy is laid out. For an image at screen
				// (100, 400) on a 1080x1920 display, the copy moves from offset (100, 400) to
				// (1080, 1920).
				animation_translate = new TranslateAnimation(location[0], Max_x, location[1], Max_y);
				
				//缩放动画
				ScaleAnimation animation_scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, (float)1.0, (float)1.0);
				
				//透明度动画
				AlphaAnimation animation_alpha=new AlphaAnimation(1,0);
				
				//创建集合动画
				LightUtil.log("播放动画--创建动画集合");
				// true makes the children share the set's interpolator, and the 1000 ms duration
				// set below is applied to all three children.
				final AnimationSet animationSet=new AnimationSet(true);
				animationSet.addAnimation(animation_scale);
				animationSet.addAnimation(animation_translate);
				animationSet.addAnimation(animation_alpha);
				
				//设置动画时间
				animationSet.setDuration(1000);
				
				//设置监听
				
				LightUtil.log("播放动画--设置监听");
				animationSet.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {}
					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						((RelativeLayout)p4).post(new Runnable() {
							
							@Override
							public void run() {
								((RelativeLayout)p4).removeView(iv);//移除动画
							}
						});
					}
				});
				
				//执行动画
				LightUtil.log("播放动画--设置动画");
				iv.setAnimation(animationSet);
				LightUtil.log("播放动画--start动画");
				iv.startAnimation(animationSet);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// activity and main_layout come from CommonActivity; the popup needs a laid-out parent
			// to anchor to.
			if (activity != null && main_layout!=null) {
		        //只弹出一次缓存信息弹框，并给列表底部留出空间
		        if(mCashInfPopupWindow == null){
		        	mCashInfPopupWindow=new CashInfPopupWindow(activity);
		        	mCashInfPopupWindow.showAtLocation(main_layout, Gravity.BOTTOM,0,0);
		        	// The new parameters pin the list to its current pixel size, replacing its
		        	// earlier layout rules, and then add a 38 dp bottom margin.
		        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mGriding.mListView.getWidth(),mGriding.mListView.getHeight());
		    		params.setMargins(0, 0, 0, MyUtils.dip2px(activity, 38));
		    		mGriding.mListView.setLayoutParams(params);
		        }
			}
		}
	}
	
	private final String [] VideoUrlArr = {"http://media.example:12368/spbkmp4/lishi/kejizhiyuan/f6c497ac-be5f-4d29-b738-752c86928ddf.mp4",
											"http://video.example:8090/shiwan/ch01/shenghuo/04/video.mp4",
											"http://video.example:8090/shiwan/ch01/shenghuo/02/video.mp4",
											"http://video.example:8090/shiwan/ch01/shenghuo/05/video.mp4"};
}
