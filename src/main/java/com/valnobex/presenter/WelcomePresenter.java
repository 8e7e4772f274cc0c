/*
 * Prepares the client at launch. It reads optional launch values from a Bundle, warns when no
 * network is available, starts the push service and restores a cached login. It then sets
 * MyApplication.isPrepare. executionLogic is the only public entry and runs these steps in that
 * fixed order. The restored login state comes from the ACache store at MyApplication.acachefile,
 * under the keys "Authorization", "mobilePhone" and "PersonLoginInfo".
 */
package com.valnobex.presenter;

import android.content.Context;
import android.os.Bundle;

import com.baidu.android.pushservice.PushManager;
import com.valnobex.Bean.PersonLoginInfo;
import com.valnobex.Util.ACache;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.NetworkState;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.viewAble.WelcomeViewAble;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomePresenter {

	private WelcomeViewAble view;
	private int startMode;
	private String title;
	private String url;
	
	/**
	 * A null bundle skips the copy, so startMode, title and url keep their previous values, which
	 * are 0 and null on a new presenter.
	 */
	public void executionLogic(Bundle bundle) {
			if(bundle!=null){
				startMode = bundle.getInt("startMode");
				title = bundle.getString("title");
				url = bundle.getString("url");
			}
		
			isNetWork();
			initBaiduPulsh();
			logIn();
			
			MyApplication.isPrepare = true;				//客户端数据已准备完毕标志
	}

	
	private void isNetWork(){
		Context mContext = MyApplication.context;
		// The warning needs an attached view; while view is null, a missing network goes
		// unreported.
		if(!NetworkState.isNetworkAvailable(mContext) && view != null)
			view.showToast("网络连接失败，请确认网络连接");
	}
	
	/****
	 * 初始化百度推送服务并注册
	 */
	private void initBaiduPulsh(){
		// 以apikey的方式登录
		PushManager.startWork(MyApplication.context, 0,
				"YOUR_BAIDU_PUSH_API_KEY");
	}
	
	private void logIn(){
		if(isHaveUseInf())
			getUseInfByLoad();
	}
	
	/***
	 * 判断是否有用户缓存信息存在，有三中信息任意一者不存在则代表用户信息不存在
	 * @return false：用户信息不存在，true：用户信息存在
	 */
	private boolean isHaveUseInf(){
		Context mContext = MyApplication.context;
		ACache mACache = ACache.get(MyApplication.acachefile);
		String Authorization = mACache.getAsString("Authorization");
		String mobilePhone = mACache.getAsString("mobilePhone");
		String mPersonLoginInfo = mACache.getAsString("PersonLoginInfo");
		
		// Only null values fail this check, so an empty string still counts as stored.
		if(Authorization == null || mobilePhone == null || mPersonLoginInfo == null)
			return false;
		else
			return true;
	}
	
	/***
	 * 从本地加载，利用缓存进行登录
	 */
	private void getUseInfByLoad(){
        Context mContext = MyApplication.context;
        PersonLoginInfo loginInfo = (PersonLoginInfo)ACache.get(MyApplication.acachefile).getAsObject("PersonLoginInfo");
        // If the cached object comes back null, the user manager is left unchanged, but the
        // login-success broadcast below is still sent.
        if(loginInfo != null)
            MyUtils.transToUserManager(loginInfo);
        
        BroadcastUtil.sendMyMassage(mContext, "ACTION_USER_LOGIN_SUCCED");
	}
	
	private void goToMainActivityLater(long delayDate){
		final Timer timer = new Timer(true);
		TimerTask tt = new TimerTask(){
			
			@Override
			public void run() {
				timer.cancel();
			}
		};
		timer.schedule(tt, delayDate);
	}
}
