/*
 * Holds app-wide string constants: preference key names and the server URLs the app calls. Most
 * URLs are BASE_URL plus a path, and VIDEO_TEXT is built from a JVM system property with a
 * fallback host. Every field is public static and not final, so any code may reassign one at
 * runtime.
 */
package com.valnobex.constances;

import com.valnobex.Interface.Data;

public class MyConstances {

    /**
     * Key names for stored preferences. Only the names live here; reading and writing is done
     * elsewhere.
     */
    public static String SP_CONFIGURE = "sp_configure";
    public static String SP_ORDER_NUMBER = "sp_orderNumber";
    public static String SP_VIDEO_PROGRESS = "sp_videoProgress";



    /**
     * Built once when the class is first loaded. The endpoint constants below copy its value at
     * that moment, so reassigning BASE_URL later does not change them.
     */
    public static String BASE_URL = "http://" + Data.TestIp;

    public static String BANNER_URL = BASE_URL + "/system/banner";
    public static String SUBJECT_URL = BASE_URL + "/video/twohome";

    //验证码URL
    public static String CODE_SERVERURL = BASE_URL + "/user/authCode";
    //注册URL
    public static String REGIST_SERVERURL = BASE_URL + "/user/register";
    //登录URL
    public static String LOGIN_SERVERURL = BASE_URL + "/user/login";

    public static String VIDEO_DETAILS = BASE_URL + "/video/details";
    
    /**
     * Resolved when the class loads. If the valnobex.res.host property is unset, the fallback host
     * is used; setting the property after that has no effect on this value.
     */
    public static String VIDEO_TEXT = "http://" + System.getProperty("valnobex.res.host", "res.videohost.example") + "/shiwan/ch01/newImage/";

    public static String RECOMMEND_URL = BASE_URL + "/video/relatedVideos";
    public static String COLLECT_VIDEO_URL = BASE_URL + "/video/addCollect";
    public static String FEEDBACK_URL = BASE_URL + "/system/feedback";
    public static String VIDEO_SHARE = BASE_URL + "/goVideoH5PicContent";
    public static String IMAGE_AND_TEXT = BASE_URL + "/goVideoH5";
    public static String BUY_BOOKS = BASE_URL + "/system/buyBooks";
    public static String HOT_POINT = BASE_URL + "/video/hotPointVideoList";
    public static String CLICK_PRAISE = BASE_URL + "/video/praise";
    
    public static String NEW_ORDER = BASE_URL + "/system/selectOrderByUserId";
    public   static  String DELETE_ORDER = BASE_URL+"/user/deleteOrder";
    public   static String CHECK_ORDER= BASE_URL+"/system/checkorderAndAlikey";
    public  static String ONE_KEY_DOWN_ALL_VIDEO = BASE_URL +"/mediaSrcByList";
     /**
     * 顾问发现 url
     */
    public static String  DISCOVERY_URL= BASE_URL + "/newsListByAjaxforApp"; 

    /**
     * Eight space characters.
     */
    public static String SPCACE = "        ";
    public static String VIDEO_KEY = "VIDEO_KEY_PLACEHOLDER";
    public static String REGIST_PROTOCAL = BASE_URL + "/twoPersonnel/appservices";
    public static String COPYRIGHT_STATEMENT = BASE_URL + "/system/copyright";

    /**
     * More preference key names, used like the sp_ keys at the top.
     */
    public static String SP_HASENTERINGMAIN = "sp_has_entering_main";
    public static String SP_ISFIRSTTOHOME = "sp_is_first_to_home";
    public static String SP_ISFIRSTINSTORE = "sp_isfirstinstore";
    
    public static String ALL_BOOK_GK = BASE_URL + "/system/selectGKlistBook";
    public static String ALL_BOOK = BASE_URL + "/system/selectlistBook";
    
    
    public static String ALL_COLLECT = BASE_URL + "/video/collectVideoList";
    public static String DELETE_COLLECT = BASE_URL +"/video/deleteCollect";

}
