/*
 * Shows one book's details: initView makes the status bar translucent on API 19 and up and finds
 * the header views. initData then reads catalogId and catalogName from the Intent, picks a
 * fragment and places it in the content area. The chosen fragment is kept so that onStart can call
 * its stateChange each time the screen starts again. The back arrow closes the screen and the
 * right header text is hidden.
 */
package com.valnobex.Activiy;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnobex.Base.NBaseActivity;
import com.valnobex.Fragment.BookDetailFragment;
import com.valnobex.Fragment.BookGKDetailFragment;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.viewPagerN.VpBaseFragment;

/**
 * 图书详情的Activity
 * 根据catalogId加载对应的图书详情Fragment
 */
public class BookDetailActivity extends NBaseActivity implements View.OnClickListener {

	private ImageView ivBack;//返回键
	private TextView tvTitle;//标题
	private TextView tvRight;//右侧按钮
	private VpBaseFragment baseFragemtn;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_book_detail;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Null until initData has chosen a fragment, and it stays null when catalogId is empty.
		if (baseFragemtn != null) {
			baseFragemtn.stateChange();
		}
	}

	/**
	 * Uses ivBack, tvTitle and tvRight, so initView must have run first.
	 */
	@Override
	public void initData() {
		//Fragment加载
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		//获取Intent对象
		Intent intent = getIntent();
		String catalogId = intent.getStringExtra("catalogId");
		String catalogName = intent.getStringExtra("catalogName");
		//进行转换
		if(!TextUtils.isEmpty(catalogId)){
			// For example, catalogId "12" gives a BookDetailFragment and "40" or "55" a
			// BookGKDetailFragment; a non-numeric id throws NumberFormatException.
			if (Integer.parseInt(catalogId) < 40) {
				baseFragemtn = new BookDetailFragment(catalogName,catalogId);
			} else {
				baseFragemtn = new BookGKDetailFragment(catalogName,catalogId);
			}
			// replace, not add: a page that the system restored is dropped for this one.
			transaction.replace(R.id.ll_content_bookDetailAty,baseFragemtn);
		}
		// The commit runs even when no fragment was placed, which leaves the content area empty.
		transaction.commit();
		//设置标题
		if(!TextUtils.isEmpty(catalogName)){
			tvTitle.setText(catalogName);
		}
		//加事件
		ivBack.setOnClickListener(this);
		tvRight.setVisibility(View.GONE);
	}

	@Override
	public void initView() {
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow() ;
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		ivBack = (ImageView) findViewById(R.id.iv_back_titleLayout);
		tvTitle = (TextView) findViewById(R.id.tv_title_titleLayout);
		tvRight = (TextView) findViewById(R.id.tv_right_titleLayout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back_titleLayout:
				finish();
				break;
			default:
				break;
		}
	}
}
