/*
 * Starts the app process and owns much of its global state. On start it installs a crash handler,
 * asks the server whether caches should be wiped, prepares the shared download collections,
 * restores three news flags from an ACache directory, encrypts leftover plain video files, and
 * registers one broadcast receiver. That receiver then drives downloads. Connectivity changes
 * pause or resume tasks through NetroidUtil, a login broadcast reloads tasks from the database,
 * and a logout broadcast saves them, clears the user fields and empties the collections. Static
 * helpers such as exitApp, saveAppData and saveUserInf depend on onCreate having set context and
 * acachefile first.
 */
package com.valnobex.hundredthousandwhys;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.valnobex.Bean.PersonLoginInfo;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Interface.AppData;
import com.valnobex.Interface.DownLoadData;
import com.valnobex.Manage.ActivityManage;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.DBUtil;
import com.valnobex.Util.DataCleanManager;
import com.valnobex.Util.L;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.MySQLiteOpenHelper;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.NetroidUtil;
import com.valnobex.Util.NetworkState;
import com.valnobex.Util.SharedPreferencesUtil;
import com.valnobex.Util.SpUtils;
import com.valnobex.replace.api.AppApi;
import com.valnobex.replace.data.gkzx.url.Data;
import com.valnobex.replace.requst.CheckClearCachetRequst;
import com.valnobex.Util.ACache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：程序入口
 * 
 * 
 */
public class MyApplication extends Application {

    /**
     * Set by checkDownloadTaskWhenNetWorkChange and unregistered in exitApp when both it and
     * context are non-null.
     */
    public static BroadcastReceiver mBroadcastReceiver;
    public static boolean isTest;
    /**
     * Gates every network-driven start or pause in the receiver. While it is false, connectivity
     * broadcasts only update NetWorkType.
     */
    public static boolean isPrepare;
    private boolean isOpenCrashHandler;
    public static ExecutorService fixedThreadPool;
    /**
     * Latest value from NetworkState.getCurrentNetType. The receiver compares it with "null",
     * "wifi", "2g", "3g" and "4g".
     */
    public static String NetWorkType;
    public static File acachefile = null;
    public static Context context;
    public static String IP = "www.videohost.example";

    /**
     * Sets the build switches. It must run before the crash-handler check and before checkIsTest,
     * both of which read these fields.
     */
    private void controlRoom() {
        isOpenCrashHandler = true;
        isTest = false;
        AppData.isFirstCheckVersion = true;
    }

    /**
     * Order matters here. context is assigned first because almost every later step reads it. The
     * flags are set before they are tested. The download collections exist before anything could
     * fill them. The receiver is registered last.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
        controlRoom();
        if (isOpenCrashHandler) { // 是否打开捕获异常
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(context);
            // Uncaught exceptions on any thread without its own handler now go to CrashHandler.
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }

		checkClearCache();
        checkIsTest(isTest);
        initDownLoadData();
        initAppData();
        checkLoadFile();
        checkDownloadTaskWhenNetWorkChange();
    }

    /**
     * 检查缓存是否过期需要清理
     * 
     */
    public void checkClearCache() {
        CheckClearCachetRequst checkClearCachetRequst=new CheckClearCachetRequst();

        // The last successful check time, stored as a millisecond string. On first run nothing is
        // stored, so the current time is sent instead.
        String clearCacheTime = SharedPreferencesUtil.getInstace(context).getStringSharePreference("checkCachet","clearCacheTime");
        if (TextUtils.isEmpty(clearCacheTime)){
            clearCacheTime=System.currentTimeMillis()+"";
        }

        // The timestamp is appended directly to Data.checkCache, for example checkCache +
        // "1700000000000".
        checkClearCachetRequst.setUrl(Data.checkCache+clearCacheTime);
        AppApi.getInstance().checkClearCache(checkClearCachetRequst, new AppApi.CallBackCheck() {
            @Override
            public void success(String serout) {
                L.i("serout-->"+serout);
                try {
                    JSONObject jsonObject=new JSONObject(serout);
                    int code=jsonObject.optInt("code");
                    // Only code 200 counts. In that case the new check time is saved before any
                    // cleanup, and each flag under "date" defaults to "0" when absent.
                    if (code==200){
                        SharedPreferencesUtil.getInstace(MyApplication.context).setStringSharePreference("checkCachet","clearCacheTime",System.currentTimeMillis()+"");
                        JSONObject object=jsonObject.optJSONObject("date");
                        String image=object.optString("image","0");
                        String video=object.optString("video","0");
                        String word=object.optString("word","0");
                        // Each flag acts on its own when it equals "1", ignoring case. For
                        // example, image "1" with video "0" and word "0" wipes only the internal
                        // and external cache directories.
                        if("1".equalsIgnoreCase(image)){
                            DataCleanManager.cleanInternalCache(MyApplication.context);
                            DataCleanManager.cleanExternalCache(MyApplication.context);
                        }
                        // Removes the contents of the encrypted, decrypted and view storage
                        // folders for downloaded videos.
                        if("1".equalsIgnoreCase(video)){
                            DataCleanManager.cleanCustomCache(com.valnobex.Interface.Data.SDJiaMiStoragePath);
                            DataCleanManager.cleanCustomCache(com.valnobex.Interface.Data.SDJieMiStoragePath);
                            DataCleanManager.cleanCustomCache(com.valnobex.Interface.Data.SDViewStoragePath);
                        }
                        // The broadest wipe. It clears the ACache store and shared preferences,
                        // then both cache directories.
                        if("1".equalsIgnoreCase(word)){

                            ACache.get(MyApplication.getAppContext()).clear();
                            DataCleanManager.cleanSharedPreference(MyApplication.context);
                            DataCleanManager.cleanInternalCache(MyApplication.context);
                            DataCleanManager.cleanExternalCache(MyApplication.context);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void error(String resout) {

            }
        });
    }
    
    /**
     * Created on first call with a single worker thread, so submitted tasks run one at a time in
     * submission order.
     */
    public static ExecutorService getFixedThreadPool() {
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(1);
        }
        return fixedThreadPool;
    }

    /**
     * Copies the test switch into the logging and toast flags of both LightUtil classes.
     */
    private void checkIsTest(boolean isTest) {
        LightUtil.isTestlog = isTest;
        LightUtil.isTesToast = isTest;
        com.valnobex.replace.util.LightUtil.isTestlog = isTest;
        com.valnobex.replace.util.LightUtil.isTesToast = isTest;

    }

    /**
     * 初始化App状态数据
     * 
     */
    private void initAppData() {
        // Sets acachefile, which saveAppData, saveUserInf and whenLogOut all reuse. Those methods
        // therefore depend on this having run in onCreate.
        acachefile = new File(context.getFilesDir(), "Acache");

        com.valnobex.Util.ACache mACache = com.valnobex.Util.ACache.get(acachefile);

        // Boolean.parseBoolean gives true only for "true" in any case, so a missing entry (null)
        // reads as false.
        AppData.isHaveActivityNews = Boolean.parseBoolean(mACache
                .getAsString("isHaveActivityNews"));
        AppData.isHaveFindNews = Boolean.parseBoolean(mACache
                .getAsString("isHaveFindNews"));
        AppData.isHaveProductNews = Boolean.parseBoolean(mACache
                .getAsString("isHaveProductNews"));

    }

    /**
     * Counterpart of initAppData. It writes the three flags back as "true" or "false" strings
     * under the same keys.
     */
    public static void saveAppData() {
        com.valnobex.Util.ACache mACache = com.valnobex.Util.ACache.get(acachefile);

        mACache.put("isHaveActivityNews", AppData.isHaveActivityNews
                + "");
        mACache.put("isHaveFindNews", AppData.isHaveFindNews + "");
        mACache.put("isHaveProductNews", AppData.isHaveProductNews
                + "");

    }

    /**
     * 初始化下载数据
     * 
     */
    private void initDownLoadData() {

        // Netroid is initialised before the collections are created. Each collection is created
        // only when null, so contents already present are kept.
        Netroid.init(getApplicationContext());

        if (DownLoadData.CompleteTask == null) {
            DownLoadData.CompleteTask = new ArrayList<VideoBean>();
        }
        if (DownLoadData.ProceedTask == null) {
            DownLoadData.ProceedTask = new ArrayList<VideoBean>();
        }
        if (DownLoadData.ControllerList == null) {
            DownLoadData.ControllerList = new ArrayList<>();
        }
        if (DownLoadData.DownLoadMap == null) {
            DownLoadData.DownLoadMap = new HashMap<>();
        }

    }

    /**
     * Does nothing unless a user is logged in. It loads proceeding and completed tasks from the
     * database, prunes completed entries whose files are gone, and only then resumes the
     * proceeding tasks.
     */
    public void initDownLoadInf() {// 仅供登录初始化调用
        String userId = UserManage.userId;
        LightUtil.log("MyApplication初始初始化时userId=" + userId);
        if (UserManage.getIsLogIn()) {

            DBUtil.getInstace().initProceedTask();
            DBUtil.getInstace().initCompleteTask();
            checkSQL(DownLoadData.CompleteTask);
            NetroidUtil.getInstance().startProceedTask();

        }

    };

    /**
     * Pauses all tasks before emptying the shared lists and map. The size checks only skip
     * clearing collections that are already empty.
     */
    public void clearDownLoadDataWhenLogOut() {// 仅登出时可以使用
        NetroidUtil.getInstance().pauseAllTask();

        if (DownLoadData.CompleteTask != null
                && DownLoadData.CompleteTask.size() > 0) {
            DownLoadData.CompleteTask.clear();
        }
        if (DownLoadData.ProceedTask != null
                && DownLoadData.ProceedTask.size() > 0) {
            DownLoadData.ProceedTask.clear();
        }
        if (DownLoadData.DownLoadMap != null
                && DownLoadData.DownLoadMap.size() > 0) {
            DownLoadData.DownLoadMap.clear();
        }
        if (DownLoadData.ControllerList != null
                && DownLoadData.ControllerList.size() > 0) {
            DownLoadData.ControllerList.clear();
        }

    }

    public static Context getAppContext() {
        return MyApplication.context;
    }

    /**
     * Persists state in order (download info, login info, news flags), encrypts leftover plain
     * files and finishes the activities. System.exit(0) then ends the process, so nothing after it
     * runs.
     */
    public static void exitApp() {

        DBUtil.getInstace().saveDownLoadInf();
        saveUserInf();
        saveAppData();
        MyApplication.checkLoadFile();
        ActivityManage.exitActivity();

        if (context != null && mBroadcastReceiver != null) {
            context.unregisterReceiver(mBroadcastReceiver);
        }
        System.exit(0);
    }

    /**
     * 若SP文件被删除或是无效操作SP文件则会造成已下载视频无法播放的错误，检查是否有这种错误
     * 
     */
    public void checkSQL(List<VideoBean> CompleteTask) {

        List<VideoBean> videoBean = new ArrayList<VideoBean>();

        // 根据加密文件判断
        for (final VideoBean bean : CompleteTask) {
            File file1 = new File(AppData.getVideoAddress(bean));// 解密文件存贮位置
            File file2 = new File(AppData.getVideoAddressJiaMi(bean));// 加密文件存储位置

            // 如果解密文件和加密文件都不存在，
            if (!file1.exists() && !file2.exists()) {
                final ContentValues Values = new ContentValues();
                Values.put("fileSize", 0);
                Values.put("downloadSize", 0);

                DBUtil.getInstace().doSomeThing(new DBUtil.DatabaseCallBack() {

                    @Override
                    public void doing(MySQLiteOpenHelper DBOpenHelper,
                            SQLiteDatabase db) {
                        DBUtil.DBOpenHelper.update(bean.videoId, Values);
                    }
                });
                // Entries are collected and removed after the loop, because removing from the list
                // during the for-each would throw ConcurrentModificationException.
                videoBean.add(bean);
            }
        }

        CompleteTask.removeAll(videoBean);
    }

    /**
     * 加密SD卡内未加密而没删除的文件
     * 
     */
    public static void checkLoadFile() {
        File file = new File(com.valnobex.Interface.Data.SDViewStoragePath);
        // listFiles returns null when the path is not a directory or cannot be read. The null
        // check below covers that case.
        File[] lists = file.listFiles();
        if (file.isDirectory() && lists != null && lists.length > 0) {
            LightUtil.log("file.listFiles().length" + lists.length);
            for (File f : lists) {
                String videoName = f.getName();
                if (!videoName.contains(".")) {
                    LightUtil.log("开始加密文件:" + videoName);
                    MyUtils.jiaMi(videoName);
                }
            }
        }
    }

    /**
     * Copies the static UserManage fields into a PersonLoginInfo and stores it under
     * "PersonLoginInfo". When nobody is logged in, nothing is written and any earlier entry stays.
     */
    public static void saveUserInf() {

        PersonLoginInfo mPersonLoginInfo = new PersonLoginInfo();
        
        if (UserManage.getIsLogIn()) {

            mPersonLoginInfo.globalId = UserManage.globalId;
            mPersonLoginInfo.isOnline = UserManage.isOnline;
            mPersonLoginInfo.mobilePhone = UserManage.mobilePhone;
            mPersonLoginInfo.nickName = UserManage.nickName;
            mPersonLoginInfo.realName = UserManage.realName;
            mPersonLoginInfo.sex = UserManage.sex;
            mPersonLoginInfo.userId = UserManage.userId;
            mPersonLoginInfo.avatarPath = UserManage.avatarPath;
            mPersonLoginInfo.cartcarCount = UserManage.cartcarCount;
            mPersonLoginInfo.orderNum = UserManage.orderNum;
            mPersonLoginInfo.sessionId = UserManage.sessionId;

            com.valnobex.Util.ACache.get(acachefile).put("PersonLoginInfo",
                    mPersonLoginInfo);
        }
    }

    /**
     * Registers one listener for connectivity changes and for three app actions: the
     * mobile-network switch, login success and logout success.
     */
    public void checkDownloadTaskWhenNetWorkChange() {

        mBroadcastReceiver = BroadcastUtil.registerBroadCastReciver(
                getAppContext(), new BroadcastUtil.onReceiveListener() {

                    @Override
                    public void doSomeThing(Context context, Intent intent) {

                        String Action = intent.getAction();
                        if (Action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                            NetWorkType = NetworkState
                                    .getCurrentNetType(MyApplication
                                            .getAppContext());
                            // No connection pauses all tasks, and wifi resumes proceeding tasks,
                            // both only when isPrepare is set. The mobile-network check runs after
                            // either case.
                            if (NetWorkType.equals("null") && isPrepare) { // 无网络连接
                                NetroidUtil.getInstance().pauseAllTask();
                            }
                            if (NetWorkType.equals("wifi") && isPrepare) { // WIFI连接
                                NetroidUtil.getInstance().startProceedTask();

                            }
                            WhenType34G();

                        } else if (Action
                                .equals("ACTION_NETWORK_SWITCH_34G")) {
                            WhenType34G();

                        } else if (Action
                                .equals("ACTION_USER_LOGIN_SUCCED")) {

                            initDownLoadInf();

                        } else if (Action
                                .equals("ACTION_USER_LOGOUT_SUCCED")) {

                            // Download progress is saved to the database before the user fields
                            // and the in-memory task collections are cleared, so the saved copy
                            // reflects the state before logout.
                            DBUtil.getInstace().saveDownLoadInf();
                            whenLogOut();
                            clearDownLoadDataWhenLogOut();

                        }

                    }

                    // On 2g, 3g or 4g with isPrepare set, NetroidUtil decides through the
                    // SwitchOpen callback. UnOpen pauses all tasks and Open resumes proceeding
                    // ones.
                    private void WhenType34G() {
                        if ((NetWorkType.equals("2g")
                                || NetWorkType.equals("3g") || NetWorkType
                                    .equals("4g"))
                                && isPrepare) { // 3g连接或开启3g无线网络的可能
                            NetroidUtil.getInstance().WhenSwitchOpen(
                                    new NetroidUtil.SwitchOpen() {

                                        @Override
                                        public void UnOpen() {
                                            NetroidUtil.getInstance()
                                                    .pauseAllTask();
                                        }

                                        @Override
                                        public void Open() {
                                            NetroidUtil.getInstance()
                                                    .startProceedTask();
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * The negative button resumes downloads and the positive one pauses them. Each choice also
     * stores the result as the "open" boolean.
     */
    private DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case DialogInterface.BUTTON_NEGATIVE: // 允许下载
                NetroidUtil.getInstance().startProceedTask();
                SpUtils.putBoolean(context, "open", true);
                break;
            case DialogInterface.BUTTON_POSITIVE: // 暂停下载
                NetroidUtil.getInstance().pauseAllTask();
                SpUtils.putBoolean(context, "open", false);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Resets the static login fields, then removes the cached PersonLoginInfo so a saved login is
     * not found afterwards.
     */
    protected void whenLogOut() {
        
        setLogOutState();
        com.valnobex.Util.ACache.get(acachefile).remove("PersonLoginInfo");

    }

    /**
     * Clears the profile fields to null and zeroes the two counters. It also resets
     * MyUtils.isFirstSendBroadcast to true.
     */
    private void setLogOutState() {
        MyUtils.mPersonLoginInfo = null;
        MyUtils.isFirstSendBroadcast=true;
        UserManage.globalId = null;
        UserManage.isOnline = null;
        UserManage.mobilePhone = null;
        UserManage.nickName = null;
        UserManage.realName = null;
        UserManage.sex = null;
        UserManage.userId = null;
        UserManage.avatarPath = null;
        UserManage.cartcarCount = 0;
        UserManage.orderNum = 0;
        
        

    }

}
