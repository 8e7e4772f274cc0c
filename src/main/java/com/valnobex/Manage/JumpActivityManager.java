/*
 * Static helpers that build an explicit Intent for one screen, attach the extras that screen
 * reads, and start it from the caller's context. The helpers hold no state and do not call each
 * other, so the key names and value types used here must match what each target activity reads.
 * Only startWebActivity, startWelcomeActivity and the three-argument goToWebActivity add
 * FLAG_ACTIVITY_NEW_TASK, so the other helpers expect an Activity as the context. A few helpers
 * skip the start when a check fails: a null context, the test flag turned off, or a null video
 * list.
 */
package com.valnobex.Manage;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnobex.Activiy.AboutMyProjectActivity;
import com.valnobex.Activiy.AuthorizationCardActivity;
import com.valnobex.Activiy.BookDetailActivity;
import com.valnobex.Activiy.BsyMainActivity;
import com.valnobex.Activiy.CopyRightStatementActivity;
import com.valnobex.Activiy.DownLoadActivity;
import com.valnobex.Activiy.HelpAndFeedBackActivity;
import com.valnobex.Activiy.ImageAndTextActivity;
import com.valnobex.Activiy.LoginAndRegistActivity;
import com.valnobex.Activiy.UpdatePassWordActivity;
import com.valnobex.Activiy.MyBookActivity;
import com.valnobex.Activiy.MyCollectBsyActivity;
import com.valnobex.Activiy.NewOrderActivity;
import com.valnobex.Activiy.ScanActivity;
import com.valnobex.Activiy.SearchActivity;
import com.valnobex.Activiy.SelectCacheActivity;
import com.valnobex.Activiy.SettingActivity;
import com.valnobex.Activiy.ShoppingCartActivity;
import com.valnobex.Activiy.VideoDetailActivity;
import com.valnobex.Activiy.WatchRecordActivity;
import com.valnobex.Activiy.WebActivity;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Interface.AppData;
import com.valnobex.Util.LightUtil;
import com.valnobex.hundredthousandwhys.DebugActivity;
import com.valnobex.hundredthousandwhys.MyApplication;

import java.util.ArrayList;

/**
 * @TODO 页面跳转管理类
 */

public class JumpActivityManager {

    /**
     * @param context
     * @describe 去购物车页面
     */
    public static void goToShoppingCartActivity(Context context) {
        Intent intent = new Intent(context, ShoppingCartActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param title
     * @param url
     * @describe 启动 WebActivity
     */
    public static void startWebActivity(Context context, String title,
                                        String url) {
        Intent i = new Intent();
        // The target is named by package name plus a fully qualified class name string rather than
        // a class literal, so this string must be kept in step if WebActivity is moved or renamed.
        ComponentName cn = new ComponentName(AppData.packageName,
                "com.valnobex.Activiy.WebActivity");

        i.setComponent(cn);
        Bundle mBundle = new Bundle();
        mBundle.putString("title", title);
        mBundle.putString("url", url);
        i.putExtras(mBundle);
        // NEW_TASK lets this start from a non-Activity context such as the application; without it
        // the platform rejects a start from such a context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }

    /**
     * @param context
     * @param startMode 跳转页启动方式
     * @param title
     * @param url
     * @describe 启动 WelcomeActivity 并传入启动方式
     */
    public static void startWelcomeActivity(Context context, int startMode,
                                            String title, String url) {
        Intent i = new Intent();
        // Same pattern as startWebActivity, but the target is named only by a string, so a typo or
        // rename fails at runtime when the activity cannot be found, not at compile time.
        ComponentName cn = new ComponentName(AppData.packageName,
                "com.valnobex.Activiy.WelcomeActivity");
        i.setComponent(cn);
        Bundle mBundle = new Bundle();
        // startMode travels as an int under the key startMode, next to the same title and url keys
        // that the web screen uses.
        mBundle.putInt("startMode", startMode);
        mBundle.putString("title", title);
        mBundle.putString("url", url);
        i.putExtras(mBundle);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }

    /**
     * @describe 打开网页页面
     */
    public static void goToWebActivity(Activity activity, String url,
                                       String title, String imgSrc) {
        // Unlike the Context overload, this one adds an imgSrc extra and no NEW_TASK flag, since
        // it is started from an Activity and joins that activity's task.
        Intent intent = new Intent(activity, WebActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("title", title);
        mBundle.putString("url", url);
        mBundle.putString("imgSrc", imgSrc);
        intent.putExtras(mBundle);
        activity.startActivity(intent);
    }

    public static void goToWebActivity(Context context, String url,
                                       String title) {
        Intent intent = new Intent(context, WebActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("title", title);
        mBundle.putString("url", url);
        intent.putExtras(mBundle);
        // This overload sends no imgSrc, so the web screen reads null for that key when it is
        // opened this way.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * @param activity
     * @describe 下载页
     */
    public static void goToDownLoadActivity(Context activity) {
        // The parameter is a Context despite its name, and no extras are sent.
        Intent intent = new Intent(activity, DownLoadActivity.class);

        activity.startActivity(intent);
    }

    /**
     * @param activity
     * @describe 测试 页
     */
    public static void goToDebugActivity(Context activity) {
        // When MyApplication.isTest is false, the call does nothing and nothing is reported to the
        // caller.
        if (MyApplication.isTest) {
            Intent intent = new Intent(activity, DebugActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * @param context
     * @describe 授权
     */
    public static void goToAuthorizationCardActivity(Context context) {

        // A null context is ignored silently instead of throwing.
        if (context != null) {
            Intent intent = new Intent(context, AuthorizationCardActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * @param context
     * @describe 一般跳转到新Activity
     */
    public static void goToTargetlActivity(Context context,
                                           Class<?> targetcls) {

        // Generic helper for screens that need no extras; targetcls must be an Activity subclass
        // declared in the manifest, or the start fails.
        if (context != null) {
            Intent intent = new Intent(context, targetcls);
            context.startActivity(intent);
        }
    }

    /**
     * @param context :上下文
     * @describe 进入详情页面
     */
    public static void goToVideoDetailActivity(Context context, int videoId) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        // videoId is stored as an int here, while toTextAndImg stores a String under the same key,
        // so each target must read the type that its caller wrote.
        intent.putExtra("videoId", videoId);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param catalogId
     * @param searchWord
     * @describe 搜索跳转
     */
    public static void goToSearchActivity(Context context, String catalogId,
                                          String searchWord) {
        // This overload leaves catalogName unset, so SearchActivity reads null for it.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("catalogId", catalogId);
        intent.putExtra("searchWord", searchWord);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param catalogId
     * @param searchWord
     * @describe 搜索跳转
     */
    public static void goToSearchActivity(Context context, String catalogId,
                                          String catalogName, String searchWord) {
        // Same screen as the three-argument overload, with the catalog name added under
        // catalogName.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("catalogId", catalogId);
        intent.putExtra("catalogName", catalogName);
        intent.putExtra("searchWord", searchWord);
        context.startActivity(intent);
    }

    /**
     * @describe 返回首页
     */
    public static void goToHome(Context activity) {
        Intent intent = new Intent(activity, BsyMainActivity.class);
        // The static flag is set before startActivity, so it is already true when the main
        // activity handles this intent; nothing here resets it.
        BsyMainActivity.isGoToHome = true;
        activity.startActivity(intent);
    }

    /**
     * @param context
     * @param catalogId
     * @param videoId
     * @describe 跳转到图文页面
     */
    public static void toTextAndImg(Context context, String catalogId,
                                    String videoId) {
        Intent intent = new Intent(context, ImageAndTextActivity.class);
        // catalogId arrives as a String but is sent as an int. Concatenating with a string literal
        // turns null into the text null, so a null or non-numeric id throws NumberFormatException
        // before anything starts. For example, "12" becomes 12.
        intent.putExtra("catalogId", Integer.parseInt("" + catalogId));
        intent.putExtra("videoId", videoId);

        context.startActivity(intent);
    }

    /**
     * @param context
     * @describe 进入扫码页
     */
    public static void toScanActivity(Context context) {
        Intent intent = new Intent(context, ScanActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @describe 进入历史页
     */
    public static void toHistoryActivity(Context context) {
        Intent intent = new Intent(context, WatchRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param catalogId
     * @param searchWord
     * @param mList
     * @describe 进入缓存选择页面
     */
    public static void toCacheActivity(Context context, String catalogId,
                                       String searchWord, ArrayList<VideoBean> mList) {
        Intent intent = new Intent(context, SelectCacheActivity.class);

        Bundle mBundle = new Bundle();
        // The list, catalogId and searchWord are nested in a Bundle stored under the key Bundle
        // rather than added as top-level extras, so SelectCacheActivity must read them through
        // that inner bundle. A null list only logs a message and skips the start; an empty list
        // still goes through.
        if (mList != null) {
            mBundle.putSerializable("mList", mList);
            mBundle.putString("catalogId", catalogId);
            mBundle.putString("searchWord", searchWord);
            intent.putExtra("Bundle", mBundle);
            context.startActivity(intent);
        } else {
            LightUtil.log("传入的list为null");
        }
    }

    /**
     * @param context
     * @param catalogId
     * @param catalogName
     * @describe 进入书籍详情页面
     */
    public static void toBookDetailAty(Context context, String catalogId,
                                       String catalogName) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        // Unlike toTextAndImg, catalogId stays a String here.
        intent.putExtra("catalogId", catalogId);
        intent.putExtra("catalogName", catalogName);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @describe 设置页面
     */
    public static void toSetting(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @describe 我的书架
     */
    public static void toMyBookSelf(Context context) {
        Intent toMybook = new Intent(context, MyBookActivity.class);
        context.startActivity(toMybook);
    }

    /**
     * @param context
     * @describe 我的收藏
     */
    public static void toMyCollect(Context context) {
        Intent intent = new Intent(context, MyCollectBsyActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @describe 帮助与反馈
     */
    public static void toHelpFeedBack(Context context) {
        Intent intent = new Intent(context, HelpAndFeedBackActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @describe 关于我们
     */
    public static void toAbout(Context context) {
        Intent intent = new Intent(context, AboutMyProjectActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @describe 我的订单
     */
    public static void toNewOrder(Context context) {
        Intent intent = new Intent(context, NewOrderActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @describe 版权
     */
    public static void toCopy(Context context) {
        Intent intent = new Intent(context, CopyRightStatementActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @describe 修改密码
     */
    public static void toUpdataPassord(Context context) {
        Intent intent = new Intent(context, UpdatePassWordActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @describe 跳转到登录页面，type 为登录方式
     */
    public static void toLand(Context context, int type) {
        Intent intent = new Intent(context, LoginAndRegistActivity.class);
        // type is forwarded unchanged as an int under the key type; this class does not check its
        // value.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
