/*
 * Names the SharedPreferences file and keys, and builds the remaining server endpoints by
 * appending fixed paths to BASE_URL. BASE_URL itself is taken from the other Data class's TestIp
 * when the class loads. Every URL is concatenated once at initialization, so reassigning BASE_URL
 * later does not rebuild the fields derived from it.
 */
package com.valnobex.replace.data.gkzx.url;

public class MyConstances {

	/**
	 * Name of the preferences file that the SP_ keys below are meant to be read from.
	 */
	public static String SP_CONFIGURE = "sp_configure";
	/**
	 * sharedPreferences是否进入过我的课程
	 */
	public static String SP_HASENTERINGMAIN = "sp_has_entering_main";
	/**
	 * 针对存储视频播放的进度集合
	 */
	public static String SP_VIDEO_PROGRESS = "sp_videoProgress";

	/**
	 * 是否第一次回到主页
	 */
	public static String SP_ISFIRSTTOHOME = "sp_is_first_to_home";

	/**
	 * 是否第一次来书店
	 */
	public static String SP_ISFIRSTINSTORE = "sp_isfirstinstore";
	/**
	 * 专属订购号在sharedPreferences中的名称
	 */
	public static String SP_ORDER_NUMBER = "sp_orderNumber";

	/**
	 * 接口请求基本路径
	 */
	public static String BASE_URL = "http://"+com.valnobex.Interface.Data.TestIp;

	/**
	 * 获取广告图图接口
	 */
	public static String BANNER_URL = BASE_URL + "/system/banner";

	/**
	 * Each of these is fixed at class load, for example BASE_URL plus "/user/login" for
	 * LOGIN_SERVERURL.
	 */
	public static String SUBJECT_URL = BASE_URL + "/video/zlzxhome";
	public static String CODE_SERVERURL = BASE_URL + "/user/authCode";
	public static String REGIST_SERVERURL = BASE_URL + "/user/register";
	public static String LOGIN_SERVERURL = BASE_URL + "/user/login";
	public static String VIDEO_DETAILS = BASE_URL + "/video/details";
	public static String RECOMMEND_URL = BASE_URL + "/video/relatedVideos";
	public static String COLLECT_VIDEO_URL = BASE_URL + "/video/addCollect";
	public static String FEEDBACK_URL = BASE_URL + "/system/feedback";
	public static String VIDEO_SHARE = BASE_URL + "/goVideoH5PicContent";

	/**
	 * 图文看点
	 */
	public static String IMAGE_AND_TEXT = BASE_URL + "/goVideoH5";
	/**
	 * 购买图书接口
	 */
	public static String BUY_BOOKS = BASE_URL + "/system/buyBooks";

	public static String HOT_POINT = BASE_URL + "/video/hotPointGKVideoList";


	public static String CLICK_PRAISE = BASE_URL+"/video/praise";

	public static String NEW_ORDER = BASE_URL + "/system/selectOrderByUserId";
	
	public static String DELETE_ORDER = BASE_URL + "/user/deleteOrder";

	/**
	 * Like the other endpoints, it is a bare path with no query string, so any parameters have to
	 * be supplied by the caller.
	 */
	public static String CHECK_ORDER = BASE_URL + "/system/checkorderAndAlikey";
	/**
	 * 一键下载所有未下载课程的接口
	 */
	public static String ONE_KEY_DOWN_ALL_VIDEO = BASE_URL+"/mediaSrcByList";

	/**
	 * “发现”模块接口
	 */

	public static String DISCOVERY_URL = BASE_URL + "/newsListByAjaxforApp";

	/**
	 * Eight space characters.
	 */
	public static String SPCACE = "        ";

	/**
	 * 加密key
	 */
	public static String VIDEO_KEY = "5678910";
	
	/**
	 * 注册协议
	 */
	public static String REGIST_PROTOCAL = BASE_URL+"/twoPersonnel/appservices";
	
	/**
	 * 版权信息
	 */
	public static String COPYRIGHT_STATEMENT = BASE_URL+"/system/copyright";

}
