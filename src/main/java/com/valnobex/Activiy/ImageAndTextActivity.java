package com.valnobex.Activiy;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.BsyImageAndTextFragment;

/**
 * 图文详情
 * 
 *
 */
public class ImageAndTextActivity extends CommonActivity{
	@Override
	protected void initView() {
		super.initView();
		mtitleBar.setVisibility(View.GONE);
		Intent intent = getIntent();
		// -1 means "no catalog id given".
		int catalogId = intent.getIntExtra("catalogId", -1);
		String videoId = intent.getStringExtra("videoId");
		// Only one of the two ids has to be present; a null or empty videoId is passed on as -1.
		if (catalogId != -1 || !TextUtils.isEmpty(videoId)) {
			int videoIdInt = TextUtils.isEmpty(videoId) ? -1 : Integer.parseInt(videoId);
			BsyImageAndTextFragment mImageAndTextFragment = new BsyImageAndTextFragment(catalogId,videoIdInt);
			setContent(mImageAndTextFragment, "mImageAndTextFragment");
		}
	}
	@Override
	protected void initData() {
		super.initData();
		mNavigation.setVisibility(View.GONE);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
