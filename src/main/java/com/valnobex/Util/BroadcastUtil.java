/*
 * Wraps the app's broadcast channel: a caller registers one receiver for two system actions plus
 * the app's own action names, and any code can send one of those names to its own package with
 * sendMyMassage. The returned receiver passes every matching intent to the caller's
 * onReceiveListener, so the listener must tell events apart by intent.getAction(). The caller
 * holds the returned receiver and must pass it to unregisterReceiver when finished.
 */
package com.valnobex.Util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class BroadcastUtil {
	
	public static BroadcastReceiver registerBroadCastReciver(Context context,onReceiveListener receiveContent){
		// The anonymous receiver keeps no state of its own; each delivery goes straight to
		// receiveContent with the receiving context and intent.
		BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				receiveContent.doSomeThing(context, intent);
			}
		};
		// System broadcasts get their own filter, registered without an export flag; the
		// app-defined names get a second filter below.
		IntentFilter systemFilter = new IntentFilter();
		systemFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		systemFilter.addAction(CONNECTIVITY_CHANGE);
		context.registerReceiver(mBroadcastReceiver, systemFilter);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(LOGIN_SUCCED);
		intentFilter.addAction(LOGOUT_SUCCED);
		intentFilter.addAction(SETTING_PORTRAIT);
		intentFilter.addAction(BUYED_BOOK);
		intentFilter.addAction(BACK_FREV_ACTIVITY);
		intentFilter.addAction(HIDED_SEARCH_BAR);
		intentFilter.addAction(SHOPPING_CART_CHANGED);
		intentFilter.addAction(HAVED_DELETED_TASK);
		intentFilter.addAction(NETWORK_SWITCH_34G);
		intentFilter.addAction(REFRESH_MY_COLLECT);
		intentFilter.addAction(PAY_SUCCESS);
		intentFilter.addAction(REFRESH_DOWNLOAD_SUCCESS);
		intentFilter.addAction(REFRESH_RED_TIP);
		intentFilter.addAction(CREATE_ORDER_SUCCEED);
		intentFilter.addAction(Show_Loading);//显示loading
		intentFilter.addAction(Hide_Loading);//隐藏loading
		// From API 33 (TIRAMISU) the RECEIVER_NOT_EXPORTED flag keeps broadcasts from other apps
		// out of the app-defined filter; older releases take no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(mBroadcastReceiver, intentFilter);
		}
		return mBroadcastReceiver;
	}
	
	//刷新登录状态
	public static final String LOGIN_SUCCED = "ACTION_USER_LOGIN_SUCCED";
	//退出登录
	public static final String LOGOUT_SUCCED = "ACTION_USER_LOGOUT_SUCCED";
	//登录失败
	public static final String LOGIN_DEFEATED = "ACTION_USER_LOGIN_DEFEATED";
	//修改头像
	public static final String SETTING_PORTRAIT = "ACTION_USER_SETTING_PORTRAIT";
	//买完书本之后
	public static final String BUYED_BOOK = "ACTION_USER_BUYED_BOOK";
	//返回前一个activity
	public static final String BACK_FREV_ACTIVITY = "ACTION_USER_BACK_FREV_ACTIVITY";
	//隐藏搜索框
	public static final String HIDED_SEARCH_BAR = "ACTION_HIDED_SEARCH_BAR";
	//刷新购物车
	public static final String SHOPPING_CART_CHANGED = "ACTION_SHOPPING_CART_CHANGED";
	//删除下载后回到下载列表
	public static final String HAVED_DELETED_TASK = "ACTION_HAVED_DELETED_TASK";
	//网络状态改变
	public static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
	//3，4g切换広播
	public static final String NETWORK_SWITCH_34G = "ACTION_NETWORK_SWITCH_34G";
	//刷新我的收藏
	public static final String REFRESH_MY_COLLECT = "ACTION_REFRESH_MY_COLLECT";
	//刷新交易状态
	public static final String PAY_SUCCESS = "ACTION_PAY_SUCCESS";
	//刷新下载状态,下载成功刷新
	public static final String REFRESH_DOWNLOAD_SUCCESS = "ACTION_REFRESH_DOWNLOAD_SUCCESS";
	//刷新红点提示
	public static final String REFRESH_RED_TIP = "ACTION_REFRESH_RED_TIP";
	//生成订单成功
	public static final String CREATE_ORDER_SUCCEED = "ACTION_CREATE_ORDER_SUCCEED";
	//显示loading
	public static final String Show_Loading = "ACTION_Show_Loading";
	//隐藏loading
	public static final String Hide_Loading = "ACTION_Hide_Loading";
	
	/**
	 * Shorthand that announces a login refresh; setPackage restricts delivery to receivers in this
	 * app.
	 */
	public static void sendMyMassage(Context context){
		Intent intent = new Intent();
		intent.setAction(BroadcastUtil.LOGIN_SUCCED);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/**
	 * Sends any action name to this app only. FilterString must be non-null, because equals is
	 * called on it after sending; only a login broadcast is logged.
	 */
	public static void sendMyMassage(Context context,String FilterString){
		Intent intent = new Intent();
		intent.setAction(FilterString);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
		if (FilterString.equals(LOGIN_SUCCED)) {
			LightUtil.log("发送一次登录成功的广播");
		}
	}
	
	/**
	 * Callback for registerBroadCastReciver, run once for each action that either filter matches.
	 */
	public interface onReceiveListener{
		void doSomeThing(Context context, Intent intent);
	}
}
