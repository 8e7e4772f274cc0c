/*
 * Shows the about-us screen: initView places a new AboutMyProjectFragment as the page content, and
 * initData styles the header with white text at size 17 and the about-us string as title. It wires
 * the first header button to close the screen and hides the navigation bar and the third and
 * fourth header buttons.
 */
package com.valnobex.Activiy;

import android.graphics.Color;
import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.AboutMyProjectFragment;
import com.valnobex.Util.LightUtil;
import com.valnobex.hundredthousandwhys.R;

/**
 * "关于我们"Activity
 * 是AboutMyProjectFragment的容器
 */
public class AboutMyProjectActivity extends CommonActivity{
	
	private AboutMyProjectFragment mAboutMyProjectFragment;
    int ti5=5;
    
    /**
     * 初始化视图
     */
	@Override
	protected void initView() {
		super.initView();
		
		mAboutMyProjectFragment=new AboutMyProjectFragment();
		setContent(mAboutMyProjectFragment, "mAboutMyProjectFragment");
	}
	
	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		super.initData();
		
		title.setTextSize(17);
		title.setTextColor(Color.parseColor("#ffffff"));
		
		// The title comes from a string resource, so Android picks the text that matches the
		// device language.
		String aboutUsName = LightUtil.getInstance().getStringFromResource(mContext, R.string.person_about_us);
		setTitleName(aboutUsName);
		
		setButtonIcon(CheckBox1, R.drawable.iv_back_title);
		CheckBox1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mNavigation.setVisibility(View.GONE);
		CheckBox3.setVisibility(View.GONE);
		CheckBox4.setVisibility(View.GONE);
		
	}

}
