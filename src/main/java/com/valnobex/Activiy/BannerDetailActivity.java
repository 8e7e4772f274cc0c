/*
 * Shows a banner's detail page: initView reads accessPath, title and imgSrc from the launching
 * Intent and hands accessPath to a BannerDetailFragment, which becomes the content. initData sets
 * up the header: the back button closes the screen and the fourth header button, drawn as a share
 * icon, shares the same path, title and image.
 */
package com.valnobex.Activiy;

import android.content.Intent;
import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.BannerDetailFragment;
import com.valnobex.Util.MyUtils;
import com.valnobex.hundredthousandwhys.R;

/**
 * Banner详情的Activity
 *
 */
public class BannerDetailActivity extends CommonActivity{
	
	private Intent intent;
	private BannerDetailFragment mBannerDetailFragment;
	private String mTitle;
	private String accessPath;
	private String imgSrc;
	private int position;
    /**
     * 初始化视图
     */
	@Override
	protected void initView() {
		super.initView();
		intent = getIntent();
		// getStringExtra returns null for any extra the caller did not put, so each of these three
		// fields may be null.
		accessPath = intent.getStringExtra("accessPath");
		mTitle = intent.getStringExtra("title");
		imgSrc = intent.getStringExtra("imgSrc");
		
		mBannerDetailFragment=new BannerDetailFragment(accessPath);
		setContent(mBannerDetailFragment, "mBannerDetailFragment");
	}
	
	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		super.initData();
		
		title.setTextColor(getResources().getColor(R.color.textView_textcolor3));
		setTitleName(mTitle);
		title.setTextSize(16);
		// The title text is set but then hidden, so the header shows no title.
		title.setVisibility(View.GONE);
		setButtonIconGoBack();
		CheckBox1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		CheckBox3.setVisibility(View.GONE);
		mNavigation.setVisibility(View.GONE);
		CheckBox4.setBackgroundResource(R.drawable.share);
		CheckBox4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is not assigned anywhere in this class, so the share call gets the int
				// default 0.
				MyUtils.showShare(accessPath, activity, mTitle,imgSrc, position);
			}
		});
	}

}
