/*
 * Shows four compressed guide images in a ViewPager with a row of dots marking the current page,
 * then sends the user on to BsyMainActivity. The begin button appears only on the last page;
 * pressing it, or dragging again on the last page, starts the main activity, stores
 * SP_HASENTERINGMAIN as true and closes the guide. Dots are ImageViews whose enabled state marks
 * the current page, swapped in onPageSelected using lastPosition.
 */
package com.valnobex.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnobex.Activiy.BsyMainActivity;
import com.valnobex.Base.BaseFragment;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.SpUtils;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.R;

import java.util.ArrayList;

public class GuideFragment extends BaseFragment
{
	private int[] imageIds;
	private ArrayList<ImageView> list;
	private ViewPager vp_guide;
	private LinearLayout ll_points;
	private Button bt_begin_experience;
	private MyPagerAdapter mPagerAdapter;
	private ImageView iv;
	private Bitmap mBitmap;
	private ImageView mImage;
	private ImageView mPoint;
	private int lastPosition = 0;
	private boolean misScrolled;
	
	@Override
	protected int setResource()
	{
		return R.layout.fragment_guide;
	}


	
	@Override
	protected void initView()
	{
		super.initView();
		
		vp_guide = (ViewPager) view.findViewById(R.id.vp_guide);
		ll_points = (LinearLayout) view.findViewById(R.id.ll_points);
		bt_begin_experience = (Button) view.findViewById(R.id.bt_begin_experience);
		list = new ArrayList<ImageView>();// 加载ViewPager的数据
		
		imageIds = new int[]
		{ R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4 };
		for (int i = 0; i < imageIds.length; i++)
		{
			iv = new ImageView(activity);
			// 优化一:压缩图片
			mBitmap = MyUtils.readBitMap(activity, imageIds[i]);
			iv.setImageBitmap(mBitmap);
			// 优化一:压缩图片 结束
			ViewGroup.LayoutParams ivParams = new ViewGroup.LayoutParams(-1, -1);
			// 优化三:设置填充满ImageView 裁剪图片的方式
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(ivParams);
			list.add(iv);
			// 创建一个点,添加到线性布局中
			mPoint = new ImageView(activity);
			mPoint.setBackgroundResource(R.drawable.point_bg);
			// Dots are 30 by 30 pixels with a 15-pixel gap before each one after the first; only
			// the first starts enabled, matching the initial page.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
			if (i != 0)
			{
				params.leftMargin = 15;
				mPoint.setEnabled(false);
			} else
			{
				mPoint.setEnabled(true);
			}
			ll_points.addView(mPoint, params);
		}

		
		bt_begin_experience.setOnClickListener(this);

	}
	
	@Override
	protected void initData()
	{
		super.initData();
		vp_guide.setOffscreenPageLimit(1);// 初始化ViewPager 缓存数等于展示的页数 1
		mPagerAdapter = new MyPagerAdapter();
		vp_guide.setAdapter(mPagerAdapter);

		// 监听页面的滚动
		vp_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onPageSelected(int position)
			{
				// With four images the button shows only at position 3.
				if (position == imageIds.length - 1)
				{
					bt_begin_experience.setVisibility(View.VISIBLE);
				} else
				{
					bt_begin_experience.setVisibility(View.GONE);
				}
				// 切换成相应的默认圆点
				ll_points.getChildAt(position).setEnabled(true);
				// 将之前的一个白点设置false;
				ll_points.getChildAt(lastPosition).setEnabled(false);
				// Kept so the next selection can disable this dot.
				lastPosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
				// Viewpager状态改变监听器
				switch (state)
				{
				case 0:// 无状态
						// 判断当前是否是最后一个页面
					if (vp_guide.getCurrentItem() == vp_guide.getAdapter().getCount() - 1 && !misScrolled)
					{

						startActivity(new Intent(activity, BsyMainActivity.class));
						// 记录是否进入过主页面
						SpUtils.putBoolean(activity, MyConstances.SP_HASENTERINGMAIN, true);
						
						activity.finish();
					}

					// Reset after every idle so a bare idle event cannot launch.
					misScrolled = true;

					break;
				case 1:// 滑动中
					misScrolled = false;
					break;
				case 2:// 滑动后
					misScrolled = true;
					break;
				}
			}
		});

		
	}

	class MyPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// The same ImageViews are reused by instantiateItem, so each must be detached here
			// before it can be added to a container again.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			mImage = list.get(position);
			container.addView(mImage);
			return mImage;

		}
	}


	/**
	 * Unlike the swipe path, closing the guide is left to startNewActivityAndFinishSelf, and the
	 * preference is written after that call.
	 */
	@Override
	public void onClick(View v)
	{
		// 跳过引导页和进入主界面
		MyUtils.startNewActivityAndFinishSelf(activity,BsyMainActivity.class);
		// 记录是否进入过主页面
		SpUtils.putBoolean(activity, MyConstances.SP_HASENTERINGMAIN, true);
	}
}
