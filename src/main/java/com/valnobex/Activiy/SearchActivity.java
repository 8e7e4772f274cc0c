/*
 * Shows search or catalog results. warm reads the search word, catalog id and catalog name from
 * the Intent, initView builds the title bar and initData picks the content fragment. With a
 * catalog id, the title shows the catalog name plus a shopping-cart button with a count badge.
 * Without one, the title is "搜索结果" and the list uses Data.searchVideoListAll. The badge refreshes
 * on "ACTION_SHOPPING_CART_CHANGED", and fragment requests update the child data.
 */
package com.valnobex.Activiy;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valnobex.Base.BaseFragment;
import com.valnobex.Base.CommonActivity;
import com.valnobex.Bean.GuessLikeBean;
import com.valnobex.Fragment.ClassCatalog;
import com.valnobex.Fragment.SearchResult;
import com.valnobex.Interface.IClassCatalog;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.MyUtils;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.data.gkzx.url.Data;
import com.valnobex.replace.fragment.PageClassCatalog;

/**
 * 搜索结果
 * "searchWord"：传过来的搜索词；
 */

public class SearchActivity extends CommonActivity {
	private SearchResult mResult;
	private IClassCatalog mClassCatalog;
	private String searchWord, catalogId,catalogName;
	public GuessLikeBean mGuessLikeBean;
	
	
	/**
     * 读取传入的参数
     * @param layoutResID
     */
    @Override
    protected void warm(int layoutResID) {
    	// A missing extra stays null; a null catalogId selects the plain-search branch in both
    	// initView and initData.
    	super.warm(layoutResID);
    	Intent intent = getIntent();
		searchWord = intent.getStringExtra("searchWord");
		catalogId = intent.getStringExtra("catalogId");
		catalogName = intent.getStringExtra("catalogName");
}
	@Override
	protected void initView() {
		super.initView();
		
		setTitleBar();
		
		// catalogName can still be null here if the caller passed only catalogId, as ScanActivity
		// does.
		if (catalogId!=null) {
				String title = catalogName;
				setTitleName(title);
			
			CheckBox4.setVisibility(View.VISIBLE);
			tipText.setVisibility(View.VISIBLE);
			setButtonIcon(CheckBox4, R.drawable.shopping_cart2);
			setButtonIconSize(CheckBox4, MyUtils.dip2px(mContext, 30));
		} else {
			setTitleName("搜索结果");
		}
		

	}

	@Override
	protected void initData() {
		super.initData();
		
		if(catalogId!=null){
			// catalogId must parse as a decimal integer or parseInt throws; for example "12" gives
			// a ClassCatalog, while "45" gives a PageClassCatalog with 100 items.
			if(Integer.parseInt(catalogId) < 40){
				mClassCatalog = new ClassCatalog(searchWord,catalogId);
			}else {
				mClassCatalog = new PageClassCatalog(searchWord,catalogId);
				((BaseFragment)mClassCatalog).setItemNum(100); //设置产品列表item数量
			}
		} else{
			mClassCatalog = new ClassCatalog(searchWord,catalogId);
			((ClassCatalog)mClassCatalog).setUrl(Data.searchVideoListAll); //让所有的搜索都 走同一个接口
		}
		
		
		// The cast requires that each IClassCatalog created above is also a Fragment.
		setContent((Fragment)mClassCatalog,"SearchActivityFragment");
		// CheckBox4 is visible only in catalog mode; otherwise setTitleBar leaves it INVISIBLE,
		// and invisible views receive no taps.
		CheckBox4.setOnClickListener(this);
		
		
		upShoppingCartNum();
		
	}
	
	private void setTitleBar() {
		setButtonIconGoBack();
		mNavigation.setVisibility(View.GONE);
		CheckBox2.setVisibility(View.GONE);
		CheckBox3.setVisibility(View.GONE);
		// INVISIBLE rather than GONE keeps the slot, and initView makes it visible again in
		// catalog mode.
		CheckBox4.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_CheckBox_1:
			exitActivity();
			break;
		case R.id.base_CheckBox_4:
			JumpActivityManager.goToShoppingCartActivity(mContext);
			break;
		}
	}

	
	/**
	 * Does nothing until other code sets the public mGuessLikeBean field.
	 */
	public void updataHead() {
		if(mGuessLikeBean!=null){
			mClassCatalog.updataHead(mGuessLikeBean);
		}	
	}

	@Override
	protected void WhenBroadCastReceived(Intent intent) {
		super.WhenBroadCastReceived(intent);
		if(intent.getAction().equals("ACTION_SHOPPING_CART_CHANGED")){
			upShoppingCartNum();
		}
	}
	
	private void upShoppingCartNum(){
		// The badge text is the count held in UserManage.cartcarCount, turned into a string.
		tipText.setText(""+UserManage.cartcarCount);
	}
	
	
	@Override
	protected void whenFirstWindowFocusChanged() {
		super.whenFirstWindowFocusChanged();
		if(mClassCatalog!=null){
		}
	}
	
	/**
	 * 接口更新数据结束
	 */
	@Override
	public void parentDoThis(String Action) {//获取到fragment传来的数据后刷新UI；
		super.parentDoThis(Action);
		// Only this exact action string makes the fragment update its child data.
		if(Action.equals("action_up_ClassCatalog_child_data")){
			mClassCatalog.upChileData();
		}
	}
}
