/*
 * Hosts the four main tabs in a NoScroolViewPager and refreshes some of them when their page is
 * selected. initView creates the fragments, adds them to mList in fixed page order and attaches a
 * page listener before setting the adapter. When built with the two-argument constructor, the scan
 * CheckBox from the host opens the scan screen.
 */
package com.valnobex.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valnobex.Activiy.ScanActivity;
import com.valnobex.Base.BaseFragment;
import com.valnobex.View.NoScroolViewPager;
import com.valnobex.adpter.MyFragmentPagerAdapter;
import com.valnobex.hundredthousandwhys.R;

import java.util.ArrayList;

/**
 * The lint suppression is needed because the class has a constructor that takes arguments; Android
 * only recreates fragments through the no-argument one.
 */
@SuppressLint("ValidFragment")
public class Main extends BaseFragment {
	public ViewPager mViewPager;
	private MyFragmentPagerAdapter mFragmentPagerAdapter;

	public ArrayList<Fragment> mList; // 用于存放 fragment 的 Arraylist

	private HomePageFragment home; // 首页
	private com.valnobex.replace.fragment.MyBook myBook;// 我的书
	private Activities activites;// 活动
	public Personal personal;// 个人

	private TextView tv_title;// 标题
	private CheckBox CheckBox3;


	// 构造函数
	public Main(TextView tv_title, CheckBox CheckBox3) {
		// The title view and scan CheckBox belong to the host screen and are only stored here; the
		// no-argument constructor leaves both null.
		this.tv_title = tv_title;
		this.CheckBox3 =CheckBox3;
	}
	
	public Main() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}

	@Override
	protected int setResource() {
		return R.layout.activity_main;
	}

	@Override
	protected void initView() {

		mViewPager = (NoScroolViewPager) view.findViewById(R.id.base_ViewPager);
		// A limit of 4 covers every other page, so all four tab fragments stay in memory while
		// switching.
		mViewPager.setOffscreenPageLimit(4);
		// 创建存放 fragment 的 ArrayList
		mList = new ArrayList<Fragment>();

		// 新建fragment
		home = new HomePageFragment();
		myBook = new com.valnobex.replace.fragment.MyBook();
		activites = new Activities();
		personal = new Personal();
		// 添加到集合中
		mList.add(home);
		// The order of these adds fixes the page indexes: 0 home, 1 my book, 2 activities, 3
		// personal. The listener below and the mList.get(1) lookup depend on that order.
		mList.add(myBook);
		mList.add(activites);
		mList.add(personal);

		// 创建 ViewPager 的适配器
		mFragmentPagerAdapter = new MyFragmentPagerAdapter(mFragmentManager, mList, 7);

		// Only pages 0 and 1 react to selection: home gets selectEd(), and the book page refreshes
		// its cache through upCache(); pages 2 and 3 get no callback.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				if (arg0 == 0) {
					home.selectEd();
				}
				if (arg0 == 1) {

					// The instanceof check guards the cast in case something else has been placed
					// at index 1.
					if (mList.get(1) instanceof com.valnobex.replace.fragment.MyBook) {
						com.valnobex.replace.fragment.MyBook myBookFragment = (com.valnobex.replace.fragment.MyBook) mList.get(1);
						myBookFragment.upCache();
					}
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// 给ViewPager 设置适配器
		mViewPager.setAdapter(mFragmentPagerAdapter);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		super.initData();

		// CheckBox3 is null when the no-argument constructor was used, and in that case no scan
		// click handler is installed.
		if (CheckBox3 != null) {
			// 扫描的点击事件
			CheckBox3.setOnClickListener(new View.OnClickListener() {
				private Intent intent;

				@Override
				public void onClick(View v) {
					// A fresh Intent is created on every click and stored in the listener's field
					// before the scan screen is started.
					intent = new Intent(activity, ScanActivity.class);
					startActivity(intent);
				}
			});
		}

	}

	public void checkedChanged(RadioGroup group, int checkedId) {
		if (home != null) {
			switch (checkedId) {
			default:
				break;
			}
		}
	}

}
