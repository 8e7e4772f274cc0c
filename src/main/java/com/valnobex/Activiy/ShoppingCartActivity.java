/*
 * Shows the shopping cart as a pull-to-refresh Listing inside the CommonActivity frame, with a
 * FootShoppingCart footer that shows the total price while the cart has items. Updates flow
 * through broadcasts. parentDoThis(-1) sends "ACTION_SHOPPING_CART_CHANGED", and the receiver then
 * reformats the total, stores the item count in UserManage.cartcarCount and adds or removes the
 * footer. Removing the footer sends "ACTION_CREATE_ORDER_SUCCEED", which the same receiver handles
 * by refreshing the list. parentDoThis(-2) gathers the catalog ids and opens BuyBookActivity only
 * for an online user.
 */
package com.valnobex.Activiy;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valnobex.Base.CommonActivity;
import com.valnobex.Bean.ClassBean;
import com.valnobex.Fragment.FootShoppingCart;
import com.valnobex.Fragment.Listing;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.adpter.MyCollectAdapter;
import com.valnobex.hundredthousandwhys.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车页面
 * 
 */
public class ShoppingCartActivity extends CommonActivity {
	
	   //购物单
	    private Listing mListing;
	    
	    /**
	     * Created lazily in addFootFragment, then reused each time the footer is shown again; it
	     * is placed under the tag "FootAddBook".
	     */
	    private FootShoppingCart footShoppingCart;

	 
	    @Override
	    protected void initView() {
			super.initView();
			mListing = new Listing(MyCollectAdapter.Mode_ShoppingCart,8,Data.CartcarList);
			mListing.setPullToRefreshMode(PullToRefreshBase.Mode.BOTH);
			//内容主体
			setContent(mListing, "AddBookSCActivity");
			setTitleName("我的购物车");
			setButtonIconGoBack();
			// The cart screen hides the base header and navigation controls it does not use.
			CheckBox3.setVisibility(View.GONE);
			CheckBox4.setVisibility(View.GONE);
			mNavigation.setVisibility(View.GONE);
			Button1.setVisibility(View.GONE);
	    }

	    @Override
	    protected void initData() {
		super.initData();
	    }
	     
	    
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.base_CheckBox_4:
				LightUtil.toast(mContext, "跳转到我的购物车");
				break;

			}
			
		}

	    
	    /**
	     * 广播接收
	     * */
	    protected void WhenBroadCastReceived(Intent intent) {
		super.WhenBroadCastReceived(intent);
		if(intent.getAction().equals("ACTION_SHOPPING_CART_CHANGED")){
		    //刷新底部价钱
		    if(footShoppingCart != null){
		    	if((footShoppingCart).tv_price != null){
		    		if(mListing != null){
		    			// The pattern "0.00" always gives two decimals: a total of 12.5 shows as
		    			// "¥12.50" and 0 as "¥0.00".
		    			DecimalFormat formt = new DecimalFormat("0.00");//保留两位小数点
		    			String price = formt.format(mListing.countPrice());//计算总价格
		    			
		    			(footShoppingCart).tv_price.setText("¥" + price);
		    		}
		    		
		    	}
		    }
		   if(mListing.mList!=null){
		    // The count is only updated when the list exists; a null list leaves the previous
		    // value in UserManage.
		    UserManage.cartcarCount=mListing.mList.size();
			
		   }
		    
		    if(mFragmentManager != null){
			    // Looked up by the same tag used in addFootFragment, so fg is non-null only while
			    // the footer is attached.
			    Fragment fg = mFragmentManager.findFragmentByTag("FootAddBook");
			    
			    //如果购物车没有购物单，隐藏底栏目
			    List mList = mListing.mList;
			    // A non-empty cart adds the footer only if it is missing; a null or empty cart
			    // removes an attached footer.
			    if(mList != null && ! mList.isEmpty()){
				    if(fg == null){
					//    显示底栏目
					addFootFragment();
				    }
			    }
			    //其他情况，隐藏购物单栏目
			    else{
				    if(mFragmentManager != null && fg != null){
				    	// commitAllowingStateLoss lets the removal go through even after the
				    	// activity state was saved. The broadcast that follows is the action
				    	// handled below, so an emptied cart also refreshes the list.
				    	mFragmentManager.beginTransaction().remove(footShoppingCart).commitAllowingStateLoss();
				    	BroadcastUtil.sendMyMassage(mContext,"ACTION_CREATE_ORDER_SUCCEED");
				    }
				    
			    }
		    }
		}
		//支付成功时刷新列表
		if(intent.getAction().equals("ACTION_CREATE_ORDER_SUCCEED")){
			if(mListing != null){
				mListing.refresh();
				
			}
		}
	    }
	
	    
	    
	    private ArrayList<String> catalogIdList;

	    /**
	     * Action codes: 801 adds the footer, -1 announces a cart change, -2 starts payment; other
	     * codes only reach the base class.
	     */
	    public void parentDoThis(int Action) {
		super.parentDoThis(Action);
		switch(Action) {
		//添加底栏目
		case 801:
			addFootFragment();
			break;
		//加入购物单 
		case -1:
		    //发送全局消息通知,广播
		    BroadcastUtil.sendMyMassage(mContext, "ACTION_SHOPPING_CART_CHANGED");
		    break;
		//支付
		case -2:
			//跳转到支付页面
			List mList = mListing.mList;
			if(mList != null && ! mList.isEmpty()){//有购物单走这里
				catalogIdList = new ArrayList();
				Object obj=null;
				ClassBean classBean;
				for(int i=0;i<mList.size();i++){
					obj = mList.get(i);
					// Items that are not ClassBean are skipped, so a list of three with two
					// ClassBean entries sends two ids.
					if(obj instanceof ClassBean){                      	//数据类型
						classBean = (ClassBean) obj;
						catalogIdList.add(classBean.catalogId);                //请求参数
					}
				}
				// Only the exact string "1" counts as logged in; null or any other value shows the
				// login prompt instead.
				if(UserManage.isOnline!=null&&"1".equals(UserManage.isOnline)){
					Intent intent = new Intent(activity, BuyBookActivity.class);			
					intent.putStringArrayListExtra("catalogIdList", catalogIdList);
					startActivity(intent);		        	    	
				}else{
					MyUtils.showUpdateDialog("您还没有登录，请先登录！",activity);
				}
			}
			else{
				LightUtil.toastNomal(activity, "请选择需要购买的图书!");
				
			}
			break;
		}
	    }

	    /**
	     * 底层按钮，用于生成订单,跳转到生成订单页面
	     * */
	    private void addFootFragment() {
		//三种情况：购物单为null、购物单中的size==0、其他
		List mList = mListing.mList;
		    //mList为空的时候，不创建视图
		    if(mList != null && ! mList.isEmpty()){
			    // With the earlier null/empty check, the footer is never added for an empty cart,
			    // and the same fragment instance is reused on later calls.
			    if(footShoppingCart == null){
				footShoppingCart = new FootShoppingCart();
			    }
			    
			    setCustomFLContent(footShoppingCart, "FootAddBook");
			    
		    }
	    }
}
