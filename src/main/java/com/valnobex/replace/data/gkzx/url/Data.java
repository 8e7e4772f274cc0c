/*
 * Holds server status codes, preference and file-name keys, endpoint URLs and app storage paths as
 * static fields. Each URL is plain http, built by joining TestIp with a path. All of them, like
 * the storage paths, are computed once when the class is first loaded. The storage paths call into
 * MyApplication's context during that load, so this class must not be first used before that
 * context is available.
 */
package com.valnobex.replace.data.gkzx.url;

import android.os.Environment;

import com.valnobex.hundredthousandwhys.MyApplication;

public class Data {

	/**
	 * 成功
	 */
	public static final int SUCCEED = 200;

	/**
	 * 失败
	 */
	public static final int DEFEAT = 500;

	/**
	 * 数据不存在或过期
	 */
	public static final int INEXISTENT = 101;

	/**
	 * 不可知异常
	 */
	public static final int ABNORMAL_SERVER = 502;

	/**
	 * 用户信息存储文件名
	 */
	public static final String UserINFFileName = "useInf";

	/**
	 * 用户信息存储Authorization
	 */
	public static final String UserINFPassWordKey = "Authorization";

	/**
	 * 用户信息存储 PersonLoginInfo
	 */
	public static final String UserINFPersonLoginInfoKey = "PersonLoginInfo";

	/**
	 * 用户信息存储 手机号
	 */
	public static final String UserINFMobilePhoneKey = "mobilePhone";

	/**
	 * 网上营业厅维修网点搜索历史文件名
	 */
	public static final String SearchHistoryFileName = "history";

	/**
	 * 我的课程目录文件名
	 */
	public static final String MyclassXmlFileName = "catalog.xml";
	
	
	
	public static final String isHaveActivityNewsKey = "isHaveActivityNews";
	public static final String isHaveProductNewsKey = "isHaveProductNews";
	public static final String isHaveFindNewsKey = "isHaveFindNews";
	
	
	/**
	 * Copied from the other Data class at class load. The URL fields below take their value at
	 * that moment, so reassigning TestIp later leaves them pointing at the old host.
	 */
	public static String TestIp = com.valnobex.Interface.Data.TestIp;
	public static String TestIp_headiamge = "assets.example";

	/**
	 * Ends in "time=" so a caller appends the time value directly, for example
	 * "...updateTime?time=" plus a timestamp string.
	 */
	public static String checkCache = "http://" + TestIp + "/video/updateTime?time=";
	public static String Home = "http://" + TestIp + "/video/home";
	public static String AuthCode = "http://" + TestIp + "/user/authCode";
	public static String GuessLike = "http://" + TestIp + "/video/guessLike";
	public static String MyBook = "http://" + TestIp + "/user/myBook";
	public static String ListBook = "http://" + TestIp + "/system/selectGKlistBook";
	public static String UpdateUserInfo = "http://"+ TestIp + "/user/avatar";
	public static String UpdatePassWord= "http://"+ TestIp + "/user/updatePassWord";
	public static String Avatar = "http://"+ TestIp + "/user/updateUserInfo";
	public static String Logout = "http://"+ TestIp + "/user/logout";
	public static String VideoList = "http://" + TestIp + "/video/videoGKList";
	public static String searchVideoListAll = "http://" + TestIp + "/video/videoListAll";
	public static String HotSearch = "http://" + TestIp + "/system/hotSearch";
	public static String Version = "http://" + TestIp + "/system/version";
	public static String BrowseVideoList = "http://" + TestIp + "/video/browseVideoList";
	public static String CollectVideoList = "http://" + TestIp + "/video/collectVideoList";
	public static String DeleteCollect = "http://" + TestIp + "/video/deleteCollect";
	public static String UnBuyBook = "http://" + TestIp + "/user/unBuyGKBook";
	public static String CheckCode = "http://" + TestIp + "/system/checkCode";
	public static String AuthorizationCode = "http://" + TestIp + "/system/authorizationCode";
	public static String Product = "http://" + TestIp + "/newsListByAjaxforApp";
	
	/**
	 * Copied at load like TestIp, yet the cart URLs that follow are still built from TestIp, not
	 * from this value.
	 */
	public static String TestResIp = com.valnobex.Interface.Data.TestResIp;
	public static String AddCartcar = "http://" + TestIp + "/user/addCartcar";
	public static String DeleteCartcar = "http://" + TestIp + "/user/deleteCartcar";
	public static String CartcarList = "http://" + TestIp + "/user/cartcarList";

	public static String shareAppUrl = "http://" + TestIp + "/downloadApp";


	/**
	 * Root path of shared external storage, read once at class load.
	 */
	public static final String SD= Environment.getExternalStorageDirectory().getPath();

	/**
	 * An app-specific external directory named "szzl", reached through a different accessor than
	 * the three paths below. A null context here fails the whole class initialization.
	 */
	public static final String SDFilePath= MyApplication.context.getExternalFilesDir("szzl").toString();
	//视频缓存数据地址
	public static final String SDViewStoragePath= MyApplication.getAppContext().getExternalFilesDir("storage").toString();
	//视频加密地址
	public static final String SDJiaMiStoragePath= MyApplication.getAppContext().getExternalFilesDir("jiami").toString();
	//视频解密地址
	public static final String SDJieMiStoragePath= MyApplication.getAppContext().getExternalFilesDir("jiemi").toString();


}
