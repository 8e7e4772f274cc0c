/*
 * Reads an optional start mode, title and URL from the launching intent's extras, hides the title
 * bar, navigation and status bar, and shows a Welcome fragment built from those values; it also
 * starts the Baidu push service.
 */
package com.valnobex.Activiy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.Welcome;

public class WelcomeActivity extends CommonActivity
{
	@Override
	protected void initView() {
		super.initView();

		// When the activity starts without extras, these defaults (mode 0, null title, null URL)
		// go to the fragment unchanged.
		int startMode = 0;
		String title = null;
		String url = null;
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				startMode = bundle.getInt("startMode");
				title = bundle.getString("title");
				url = bundle.getString("url");
			}
		}

		mtitleBar.setVisibility(View.GONE);// 隐藏title
		mNavigation.setVisibility(View.GONE);// 隐藏导航
		StatusBar.setVisibility(View.GONE);
		Welcome welcom = new Welcome(startMode, url, title);
		setContent(welcom, "WelComeActivity");

		// 百度推送
		PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
	}

	@Override
	protected void initData() {
		super.initData();
	}
}
