/*
 * Static server endpoints and local storage directories. Every URL is built once, when the class
 * loads, from TestIp. So TestIp comes from the valnobex.host system property when it is set, and
 * otherwise from MyApplication.IP, and assigning TestIp later leaves the URLs unchanged. The
 * storage paths call getExternalFilesDir on the application context during class loading.
 * MyApplication's context must therefore exist before Data is first used, and toString needs a
 * non-null directory at that moment.
 */
package com.valnobex.Interface;

import com.valnobex.hundredthousandwhys.MyApplication;

/**
 * 服务器地址与本地存储路径
 */
public class Data {

	/** 服务器地址(系统属性 valnobex.host 可替换) **/
	public static String TestIp = System.getProperty("valnobex.host", MyApplication.IP);
	public static String TestIp_headiamge = "assets.example";
	/** 图片服务器地址(系统属性 valnobex.res.host 可替换) **/
	public static String TestResIp = "http://" + System.getProperty("valnobex.res.host", "assets.example");

	public static String AuthCode = "http://" + TestIp + "/user/authCode";
	public static String GuessLike = "http://" + TestIp + "/video/guessLike";
	public static String MyBook = "http://" + TestIp + "/user/myBook";
	public static String UpdateUserInfo = "http://" + TestIp + "/user/avatar";
	public static String UpdatePassWord = "http://" + TestIp + "/user/updatePassWord";
	public static String Logout = "http://" + TestIp + "/user/logout";
	public static String VideoList = "http://" + TestIp + "/video/videoList";
	public static String Version = "http://" + TestIp + "/system/version";
	public static String BrowseVideoList = "http://" + TestIp + "/video/browseVideoList";
	public static String CollectVideoList = "http://" + TestIp + "/video/collectVideoList";
	public static String DeleteCollect = "http://" + TestIp + "/video/deleteCollect";
	public static String UnBuyBook = "http://" + TestIp + "/user/unBuyBook";
	public static String CheckCode = "http://" + TestIp + "/system/checkCode";
	public static String AuthorizationCode = "http://" + TestIp + "/system/authorizationCode";
	public static String Product = "http://" + TestIp + "/newsListByAjaxforApp";
	public static String AddCartcar = "http://" + TestIp + "/user/addCartcar";
	public static String DeleteCartcar = "http://" + TestIp + "/user/deleteCartcar";
	public static String CartcarList = "http://" + TestIp + "/user/cartcarList";
	public static String shareAppUrl = "http://" + TestIp + "/downloadApp";
	/** 书本详情 +"/"+catalogId **/
	public static String CatalogDetail = "http://" + TestIp + "/video/catalogDetail";
	/** 图片 +type **/
	public static String fragmentimage = "http://" + TestIp + "/system/fragmentImage?type=";

	/**
	 * getExternalFilesDir creates each directory if it is missing. All four directories sit in the
	 * app's external files area, so they are removed together with the app.
	 */
	public static final String SDFilePath = MyApplication.getAppContext().getExternalFilesDir("szzl").toString();
	// 视频缓存数据地址
	public static final String SDViewStoragePath = MyApplication.getAppContext().getExternalFilesDir("storage").toString();
	// 视频加密地址
	public static final String SDJiaMiStoragePath = MyApplication.getAppContext().getExternalFilesDir("jiami").toString();
	// 视频解密地址
	public static final String SDJieMiStoragePath = MyApplication.getAppContext().getExternalFilesDir("jiemi").toString();
}
