/*
 * Lets the user choose between the interactive-textbook and the gaokao mock-exam book types. A tap
 * stores book_type in preferences, 0 for the interactive block and 1 for gaokao, then opens
 * BsyMainActivity and closes this screen. initView makes the status bar translucent on API 19 and
 * up and finds both blocks, and initData attaches the click handler, so initView must come first.
 */
package com.valnobex.Activiy;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.valnobex.Base.NBaseActivity;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.PreferenceUtils;
import com.valnobex.hundredthousandwhys.R;

/**
 * 图书类型选择界面
 * 
 */
public class BookTypeActivity extends NBaseActivity implements View.OnClickListener{

	//高考模拟卷
	private LinearLayout llGaokao;
	//互动教材
	private LinearLayout llHudong;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_booktype;
	}

	@Override
	public void initData() {
		llGaokao.setOnClickListener(this);
		llHudong.setOnClickListener(this);
	}

	@Override
	public void initView() {
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow() ;
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		llGaokao = (LinearLayout) findViewById(R.id.ll_gaokao_booktypeAty);
		llHudong = (LinearLayout) findViewById(R.id.ll_hudong_booktypeAty);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_hudong_booktypeAty:
				PreferenceUtils.setPrefInt(this, "book_type", 0);
				break;
			case R.id.ll_gaokao_booktypeAty:
				PreferenceUtils.setPrefInt(this, "book_type", 1);
				break;
			default:
				break;
		}

		// Both branches reach the same navigation, and a click from any other view would too,
		// leaving without changing book_type.
		MyUtils.startNewActivityAndFinishSelf(this, BsyMainActivity.class);
		finish();
	}
}
