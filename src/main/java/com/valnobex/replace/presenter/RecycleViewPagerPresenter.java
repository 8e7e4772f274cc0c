/*
 * Runs a looping, auto-advancing image banner on a ViewPager; init must be called once after
 * construction. The adapter reports a near-unbounded count and maps each position back to one of
 * the entry views by remainder. The handler advances one page every 4500 ms, and a drag pauses
 * that loop until the pager is idle again. Each selection moves the enabled dot and sets the
 * caption from the entry at the mapped index.
 */
package com.valnobex.replace.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.bean.BannerMessage;
import com.valnobex.replace.util.VolleyUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RecycleViewPagerPresenter {

	protected static final int MSG_UPDATE_IMAGE  = 200;
	protected static final int MSG_KEEP_SILENT   = 400;
	protected static final long MSG_DELAY = 4500;

	private Activity activity;
	private ViewPager viewPager;
	private ArrayList<BannerMessage> mList;
	private LinearLayout ll_point;
	private TextView tv_desc;
	private MyViewPagerAdapter<View> mAdapter;
	private String ACBannerTitle = "授权卡";
	private boolean isTwoItem;
	/**
	 * Copy of the original two entries, kept because init doubles mList in place when there are
	 * exactly two.
	 */
	ArrayList<BannerMessage> mListTemp;
	/**
	 * 构造函数
	 * @param activity 当前Activity
	 * @param mList  需要展示的图片数据
	 * @param viewPager  唯一的pegerview
	 * @param ll_point  指示图片
	 * @param tv_desc	轮播图上显示的内容。
	 */
	public RecycleViewPagerPresenter(Activity activity,ArrayList<BannerMessage> mList,ViewPager viewPager,LinearLayout ll_point,TextView tv_desc){
		this.activity=activity;
		this.mList=mList;
		this.viewPager=viewPager;
		this.ll_point=ll_point;
		this.tv_desc=tv_desc;
	}
	public void init(){
		//当前只有两个页面
		if (mList.size() == 2){
			isTwoItem = true;
			mListTemp = new ArrayList<>();
			mListTemp.addAll(mList);
			// Appends the list to itself, so the caller's list of two becomes four entries (A, B,
			// A, B) and four separate ImageViews are built.
			mList.addAll(mList);
		}
		initBanner(mList);
		initViewPageLister();

		startTrunBanner();
	}

	//初始化Banner
	private void initBanner(final ArrayList<BannerMessage> mList){
		int size=mList.size();
		ArrayList<View> mlist = new ArrayList<>();
		//填充数据
		for (int i=0;i<size;i++){
			ImageView view = new ImageView(activity);
			//设置图片填充自适应
			view.setScaleType(ImageView.ScaleType.FIT_XY);

			VolleyUtil.setImageFromNetByLoader(view,activity,mList.get(i).imgSrc);

			mlist.add(view);
		}

		initAnimation();
		mAdapter=new MyViewPagerAdapter<View>(mlist);
		viewPager.setAdapter(mAdapter);
		// Starts far from position 0, which leaves positions to the left for backward swipes; with
		// three entries, 10000 % 3 = 1, so the second entry shows first.
		viewPager.setCurrentItem(10000);
	}

	/**
	 * 设置ViewPager的切换动画和滚动速度
	 */
	private void initAnimation() {
		viewPager.setPageTransformer(true, new CubeTransformer());
		try {
			Field mScroller;
			// Replaces ViewPager's private mScroller by reflection with a FixedSpeedScroller given
			// 600 through setmDuration; any failure is swallowed and the default scroller stays.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					viewPager.getContext(), new AccelerateInterpolator());
			mScroller.set(viewPager, scroller);
			scroller.setmDuration(600);
		} catch (Exception e) {
		}
	}

	/**
	 * 动态布局，实在运行的时候填充banner之下的圆点集合
	 * @param mList  banner 链表
	 * @param new_index  banner的当前下标
	 */
	private void initPoint(ArrayList<BannerMessage> mList,int new_index) {
		if(ll_point==null||mList==null){
			return;
		}
		
		// Dots are built once, on the first call, one per entry of the list passed then; later
		// calls only move the enabled state, and new_index must be below the dot count.
		if (ll_point.getChildCount() > 0) {
			int size =ll_point.getChildCount();
			for(int i=0;i<size;i++){
				if (i == new_index) {
					ll_point.getChildAt(new_index).setEnabled(true);
				} else {
					ll_point.getChildAt(i).setEnabled(false);
				}
			}
		}else{
			ll_point.removeAllViews();
			for (int i = 0; i < mList.size(); i++) {
				//填充圆点
				ImageView iv_circle = new ImageView(activity);
				iv_circle.setImageResource(R.drawable.circle_bg);
				
				//创建流布局参数，创建一个wrap_context
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
				if (i != 0) {
					params.leftMargin = 12;
				}
				iv_circle.setLayoutParams(params);
				//添加到线性布局中
				ll_point.addView(iv_circle);
				ll_point.getChildAt(i).setEnabled(false);
			}
			ll_point.getChildAt(new_index).setEnabled(true);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Clears any pending advance before acting, so the reschedule below replaces it rather
			// than adding a second one.
			if (handler.hasMessages(MSG_UPDATE_IMAGE)) {
				handler.removeMessages(MSG_UPDATE_IMAGE);
			}
			switch (msg.what) {

			case MSG_UPDATE_IMAGE:
				// A finishing or reconfiguring activity breaks the chain: no new advance is
				// posted, so auto-scrolling stops.
				if (activity.isFinishing() || activity.isChangingConfigurations()) {
					break;
				}
				// Moves one page forward with smooth scrolling, then posts the next tick 4500 ms
				// later.
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
				sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				break;

			case MSG_KEEP_SILENT:
				handler.removeMessages(MSG_UPDATE_IMAGE);
				break;
			}

		}
	};
	
	private void startTrunBanner(){
			handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
	}

	private class MyViewPagerAdapter<T> extends PagerAdapter {

		private List<T> list;

		public MyViewPagerAdapter(List<T> list) {
			this.list = list;

		}

		@Override
		public int getCount() {
			// The reported count is effectively unbounded unless there are fewer than two views;
			// real views come from list through getPosition.
			return list.size() <= 1 ? list.size() : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			position = getPosition(position);
			// One ImageView serves every position with the same remainder, so it is detached from
			// any earlier parent before being added again.
			View v = (View) list.get(position);
			ViewParent vp = v.getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(v);
			}
			container.addView(v);
			return v;
		}

		/**
		 * Pages are not removed here; views stay attached and are moved by instantiateItem when
		 * they are needed again.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}

	/**
	 * viewPager的监听器
	 * 当viewPager中页面的状态发生改变时调用
	 */
	private void initViewPageLister() {
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {//表示选中页面时的状态。
					 int i = getPosition(position);
					ArrayList<BannerMessage> list = null;
					//只有两个Item的情况
					if (isTwoItem){
						list = mListTemp;
						i = i % 2;
					} else {
						list = mList;
					}
					initPoint(list,i);

					//加载文字名称
					if(tv_desc!=null&&list!=null&&list.get(i)!=null){
						tv_desc.setText(list.get(i).title);
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
										   int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {
					switch (state) {
					// A user drag cancels the pending advance through MSG_KEEP_SILENT.
					case ViewPager.SCROLL_STATE_DRAGGING:
						// 拖动状态，手指正在向左或者右边移动
						handler.sendEmptyMessage(MSG_KEEP_SILENT);
						break;
					// An idle state after an automatic advance finds the next tick already queued,
					// so only an idle state after a drag restarts the loop.
					case ViewPager.SCROLL_STATE_IDLE:
                    /*空闲状态.此时的状态:
                   1.页面已全部停止；
                   2.手指脱离屏幕后viewPager回到初始位置
                    */
                    if (!handler.hasMessages(MSG_UPDATE_IMAGE)) {
                            //延迟4500ms后继续轮播
                            handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    }
						break;
					}
				}
			});
		}
	}
	
	/**
	 * 使viewpager无限滚动
	 * @param position
	 * @return
	 */
	private int getPosition(int position) {
		// ViewPager positions are non-negative, so this is the plain remainder against mList's
		// current size: with three entries, position 10001 maps to 2.
		int p = position % (mList.size());
		
		if(p<0){
			p=(position+(mList.size()));
		}
		return p;
	}
	
	
	
	
}
