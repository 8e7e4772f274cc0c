/*
 * Lists catalog entries the user has not bought yet in a three-column grid with editing on, shows
 * the cart count in the header, and lets selected entries be added to the cart. The grid reports
 * back through parentDoThis: code 800 attaches a FootAddBook footer bound to the grid's adapter
 * once the list has items, code -1 copies the footer's select-all flag into the grid, and the
 * string AddToShoppingCart sends the selected catalog ids to the server. After that request,
 * whether it succeeds or fails, the cart list is fetched again through mHandler. myHandleMessage
 * stores its size in UserManage.cartcarCount and broadcasts ACTION_SHOPPING_CART_CHANGED, and on
 * receipt of that broadcast the count label is redrawn.
 */
package com.valnobex.Activiy;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valnobex.Base.CommonActivity;
import com.valnobex.Bean.AddCartCarBackBean;
import com.valnobex.Bean.ClassBean;
import com.valnobex.Bean.HomeBean;
import com.valnobex.Bean.ShoppingCartBean;
import com.valnobex.Fragment.FootAddBook;
import com.valnobex.Fragment.Griding;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.adpter.MyCollectAdapter;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.hundredthousandwhys.R;

import java.util.ArrayList;

/**
 * 已经添加的图书目录Activiyt
 *
 */
public class AddBookSCActivity extends CommonActivity {

	private Griding mGriding;
	/**
	 * Set only by action 800, so action -1 relies on 800 having run first; before that the field
	 * is null.
	 */
	FootAddBook footAddBook;
	
	@Override
	protected void initView() {
		super.initView();	
		
		mGriding = new Griding(
				MyCollectAdapter.Mode_AddBook,
				7,
				Data.UnBuyBook
				);
		mGriding.setGridNumColumns(3);
		mGriding.setPullToRefreshMode(PullToRefreshBase.Mode.DISABLED);
		mGriding.isOpenEidt = true;
		setContent(mGriding, "AddBookSCActivity");
		
		setTitleName("图书目录");
		setButtonIconGoBack();
		CheckBox3.setVisibility(View.GONE);
		CheckBox4.setVisibility(View.VISIBLE);
		mNavigation.setVisibility(View.GONE);
		Button1.setVisibility(View.GONE);
		tipText.setVisibility(View.VISIBLE);
		setButtonIcon(CheckBox4, R.drawable.shopping_cart2);
		// dip2px turns 30 dp into pixels for the screen density, for example 60 px at density 2.0.
		setButtonIconSize(CheckBox4, MyUtils.dip2px(mContext, 30));
		
		LightUtil.log("30dp转换为的Int值为:"+MyUtils.dip2px(mContext, 30));
	}
	/**
	 * 初始化数据!
	 */	
	@Override
	protected void initData() {
		super.initData();	
		
		upShoppingCartNum();
		CheckBox4.setOnClickListener(this);
	}
	
	
	/**
	 * 更新购物车数量
	 */
	private void upShoppingCartNum(){
		// Shows the cached UserManage.cartcarCount, not a fresh server value; the empty-string
		// prefix turns the int into text, so 3 becomes "3".
		tipText.setText(""+UserManage.cartcarCount);
	}
	/**
	 * 头标题控制连接事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_CheckBox_4:
			JumpActivityManager.goToShoppingCartActivity(mContext);
			break;
		}
	}
	

	
	/**
	 * 重载父类方法，处理子界面传来的动作代码
	 */
	@Override
	public void parentDoThis(int Action) {
		switch (Action) {
		case -1:
			mGriding.setSelectAll(footAddBook.SelectAll);
			break;
		case 800:
			// The footer is attached only when the grid has entries; with a null or empty list
			// nothing happens and footAddBook keeps its old value.
			if (mGriding.mList != null && mGriding.mList.size()>0) {
				footAddBook = new FootAddBook(mGriding.mAdapter);
				setCustomFLContent(footAddBook,"FootAddBook");
				// Applies the new footer's starting select-all state at once so the grid and the
				// footer agree.
				mGriding.setSelectAll(footAddBook.SelectAll);
				}
			break;
		}
	}
	
	/**
	 * 将选中未购买的图书添加至购物车!
	 */
	@Override
	public void parentDoThis(final String Action) {
		super.parentDoThis(Action);
		/*
		 * 第1步:	加入购物车!
		 */
		if (Action.equals("AddToShoppingCart")) {			
			ArrayList mList = mGriding.mAdapter.getSelectList();
			// An empty selection stops here with a toast and sends no request.
			if (mList==null || mList.isEmpty()) {
				LightUtil.toastNomal(activity, "请选择需要购买的图书!");
				return;
			}
			// One slot per selected item; an item that is not a ClassBean leaves its slot at 0.
			final int[] videoIdList = new int[mList.size()];
			int i=0;
			while (i<videoIdList.length) {
				if (mList.get(i) instanceof ClassBean) {
					ClassBean cBean = (ClassBean) mList.get(i);
					// catalogId must be a plain integer string, for example "12" gives 12;
					// anything else makes parseInt throw NumberFormatException.
					videoIdList[i] = Integer.parseInt(cBean.catalogId);
				}
				++i;
			}
			
			NetWorkHelper.AddCartcar(mContext, UserManage.userId, videoIdList, 
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// A reply that does not parse is dropped without any message to the
							// user.
							HomeBean mBean = GsonUtil.parseJsonObject(response, HomeBean.class);
							if (mBean == null) return;
							String message = mBean.message;
							final String date = mBean.date;
							int code = mBean.code;
							AddCartCarBackBean aBean;
							aBean = GsonUtil.parseJsonObject(date, AddCartCarBackBean.class);
							
							switch (code) {
							case 200:
								LightUtil.toastNomal(activity, message);
								LightUtil.log("刷新本界面购物车数量");
								// Reloads the cart list through mHandler so that the stored count
								// matches the server after the add.
								NetWorkHelper.getCartcarList(mContext, UserManage.userId, null, null, mHandler);
								
								break;
							default:
								LightUtil.toastNomal(activity, message);
								break;
							}		
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LightUtil.toastNomal(activity, "添加购物车失败!");
							// The cart is reloaded on failure as well, so the count is refreshed
							// either way.
							NetWorkHelper.getCartcarList(mContext, UserManage.userId, null, null, mHandler);
						}
					}
			);
		}
	}
	
	/**
	 * 当接收到其它Activity的广播
	 */
	@Override
	protected void WhenBroadCastReceived(Intent intent) {
		super.WhenBroadCastReceived(intent);
		if (intent.getAction().equals("ACTION_SHOPPING_CART_CHANGED")) {
			upShoppingCartNum();
		}
	}
	
	@Override
	protected void myHandleMessage(Message msg) {
		
		switch (msg.what) {
		case 1:
			String result = (String) msg.obj;
			/*
			 * 1, 判断200成功
			 * 2, 更新用户购物车数量并广播通知
			 */
			HomeBean mBean = GsonUtil.parseJsonObject(result, HomeBean.class);
			if (mBean!=null) {
				int code = mBean.code;
				String message = mBean.message;
				
				switch (code) {
				case 200:
					// The cart payload sits in the date field as a JSON string and is parsed a
					// second time.
					ShoppingCartBean gBean=GsonUtil.parseJsonObject(mBean.date, ShoppingCartBean.class);
					if (gBean!=null) {
						// A missing list counts as an empty cart; only a non-null list is saved
						// through saveUserInf.
						if (gBean.list==null) {
							UserManage.cartcarCount=0;
						}else {
							UserManage.cartcarCount=gBean.list.size();
							MyApplication.saveUserInf();
						}
						// The broadcast fires whenever the payload parsed, so this screen and any
						// other receiver redraw the count.
						BroadcastUtil.sendMyMassage(mContext, "ACTION_SHOPPING_CART_CHANGED");
					}
					break;
				default:
					break;
				}
				break;
			}
			break;
		default:
			break;
		}
		
	}
	
}
