/*
 * Asks a server whether a newer app version exists, reports the outcome to a Handler, and
 * downloads and opens the new APK. The constructor records the installed version code and name of
 * the given package and picks the app's external Downloads folder. checkVersion parses the reply,
 * may post one of the four what codes defined below, and stores the APK address in ApkUrl.
 * downLoadApp enqueues that address with the system DownloadManager under a fixed file name, and
 * updataApp asks the installer to open that same file, so the calls must run in that order.
 */
package com.valnobex.Manage;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valnobex.Bean.HomeBean;
import com.valnobex.Bean.UpVersionBean;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.L;
import com.valnobex.Util.LightUtil;

import java.io.File;

/**
 * @describe 版本管理，可以获取当前版本，判断版本等
 */
public class VersionManage {
    // 下载id
    public static long DownloadId;
    // 当前版本号
    public static int Vercode;

    // 当前版本名称
    public static String VerName;

    // 有新版本
    public static final int HavaNewVersion = 2000;

    //有新版本（强制更新）
    public final static int HavaNewVersionMust = 4000;

    // 已经是最新版本
    public final static int HavaNotNewVersion = 5050;

    // 检查版本请求出错
    public final static int HavaNewVersionError = 5051;

    private Context mContext;

    /**
     * Receives the outcome of checkVersion as a Message whose what is one of the codes above.
     */
    private Handler mHandler;

    // 保存url

    private String ApkUrl;

    // 包名
    private String packageName;

    /**
     * This fixed file name is joined to downloadPathFile both in downLoadAppByMannger and in
     * updataApp, so the installer opens the file that was just downloaded.
     */
    private String subPath = "jzl.apk";
    // 下载标题
    private String title = "金知了";

    // 下载描述
    private String description = "";

    //是否开启检测更新
    public boolean isOpenCheckVersion = true;

    // 保存到那里
    private File downloadPathFile;

    public VersionManage(Context context, String pachageNmae, Handler mHandler) {
        this.mHandler = mHandler;
        this.mContext = context;
        this.packageName = pachageNmae;
        // Both values go into static fields, so the most recently constructed instance sets them
        // for the whole process.
        Vercode = getVercode(mContext, packageName);
        VerName = getVerName(mContext, packageName);
        downloadPathFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }


    public void checkVersion(Context context) {
        if (isOpenCheckVersion) {
            NetWorkHelper.version(context, new Response.Listener<String>() {
                @Override
                public void onResponse(String arg0) {
                    // An empty reply or a null HomeBean ends the check silently, with no message
                    // sent to the handler.
                    if (!TextUtils.isEmpty(arg0)) {
                        L.i("返回的数据--》" + arg0);

                        HomeBean mBean = GsonUtil.parseJsonObject(arg0,
                                HomeBean.class);
                        if (mBean == null) return;

                        int code = mBean.code;
                        String message = mBean.message;
                        String date = mBean.date;

                        // Code 500 posts HavaNotNewVersion; codes other than 500 and 200 post
                        // nothing.
                        if (code == 500) {
                            mHandler.sendEmptyMessage(HavaNotNewVersion);

                        } else if (code == 200) {


                            // The date field carries the version details as a JSON string, which
                            // is parsed a second time into UpVersionBean.
                            UpVersionBean mVersionManage = GsonUtil.parseJsonObject(date,
                                    UpVersionBean.class);

                            String imprint = mVersionManage.imprint;
                            int isforce = mVersionManage.isforce;
                            String url = mVersionManage.url;
                            String version = mVersionManage.version;
                            int whetherToUpgrade = mVersionManage.whetherToUpgrade;

                            // ApkUrl is set only here, so downLoadApp depends on a code-200 reply
                            // having arrived first.
                            ApkUrl = url;
                            Message message1 = new Message();
                            if (imprint != null) {
                                message1.obj = imprint;
                            }
                            // A forced update wins: with isforce 1 the what is HavaNewVersionMust
                            // whatever whetherToUpgrade holds; with isforce 0 and whetherToUpgrade
                            // 1 it is HavaNewVersion; otherwise nothing is posted. The imprint
                            // text, when present, travels in obj.
                            if (isforce == 1) {//强制更新（拦截用户）
                                message1.what = HavaNewVersionMust;
                                mHandler.sendMessage(message1);
                            }else if(whetherToUpgrade==1){//弹出对话框，让用户去选择是否更新app（提示用户）
                                message1.what = HavaNewVersion;
                                mHandler.sendMessage(message1);
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    // Any failure reported by Volley posts HavaNewVersionError with no obj.
                    mHandler.sendEmptyMessage(HavaNewVersionError);
                }
            });
        }
    }


    /**
     * @param pageNames
     * @return
     */
    public int getVercode(Context context, String pageNames) {
        // -1 stays as the result when the package is not installed; the exception is only printed.
        int versionCode = -1;
        try {

            versionCode = context.getPackageManager().getPackageInfo(pageNames,
                    0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;

    }

    /**
     * @param pageNames
     * @return
     */
    public String getVerName(Context context, String pageNames) {
        String versionName = "";
        try {

            versionName = context.getPackageManager().getPackageInfo(pageNames,
                    0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;

    }

    public long downLoadApp(Context context) {
        return downLoadAppByMannger(context);
    }

    /**
     * @return
     * @describe 通过下载器去下载
     */
    private long downLoadAppByMannger(Context context) {
        long downloadId=-1;
        // Without external storage, a toast is shown and -1 is returned, the same as the initial
        // downloadId.
        if (!LightUtil.getInstance().getExternalStorageState()) {

            Toast.makeText(context, "未安装SD卡", Toast.LENGTH_SHORT).show();
            return downloadId;

        } else {
            if (!downloadPathFile.exists()) {
                downloadPathFile.mkdirs();
            }


            // 删除之前下载安装包
            File file = new File(downloadPathFile, subPath);
            // Deletes the earlier APK so the new download can be written at the same path that
            // updataApp later opens.
            if (file.exists()) {
                file.delete();
            }

            DownloadManager downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);


            DownloadManager.Request request = new DownloadManager.Request(Uri
                    .parse(ApkUrl));
            Log.d("TAG","ApkUrl: "+ApkUrl);
            request.setDestinationUri(Uri.fromFile(new File(downloadPathFile, subPath)));

            request.allowScanningByMediaScanner();

            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(title);
            request.setDescription(description);

            // enqueue returns the id that DownloadManager assigned; callers can use it to query
            // the download or match its completion.
            downloadId = downloadManager.enqueue(request);

            return downloadId;
        }
    }

    /**
     * @describe 通过浏览器去打开这个apk
     */
    private void downLoadAppByBrowser() {
        // Alternative path that hands ApkUrl to whatever app handles ACTION_VIEW, using the
        // context kept by the constructor.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(ApkUrl);
        intent.setData(content_url);
        mContext.startActivity(intent);
    }


    public void updataApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(downloadPathFile, subPath);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        // NEW_TASK lets this start from a non-Activity context; the file URI points at the APK
        // saved by downLoadAppByMannger.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
