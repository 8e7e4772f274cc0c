/*
 * Holds one request queue for the whole process and a file downloader that runs on that queue.
 * Both are static, so init must run before addFileDownload; until then the downloader field is
 * null and the call fails.
 */
package com.valnobex.hundredthousandwhys;

import android.content.Context;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.toolbox.FileDownloader;

/**
 * Netroid的请求队列和文件下载器
 */
public class Netroid {

    private static RequestQueue mRequestQueue;
    private static FileDownloader mFileDownloader;

    public static void init(Context context) {
        mRequestQueue = new RequestQueue(4);
        mFileDownloader = new FileDownloader(mRequestQueue, 2);
    }

    /**
     * 添加下载任务, 文件先写入 storeFilePath+".tmp", 完成后改名为 storeFilePath
     */
    public static FileDownloader.DownloadController addFileDownload(String storeFilePath,
            String url, Listener<Void> listener) {
        return mFileDownloader.add(storeFilePath, url, listener);
    }
}
