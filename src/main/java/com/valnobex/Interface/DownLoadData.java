/*
 * Shared static download state: finished and running VideoBean lists, plus Netroid download
 * controllers held both as a list and keyed by videoId. No field is given a value here, so each
 * stays null until some caller assigns it.
 */
package com.valnobex.Interface;

import com.duowan.mobile.netroid.toolbox.FileDownloader;
import com.valnobex.Bean.VideoBean;

import java.util.List;
import java.util.Map;

/**
 * 下载任务数据
 */
public class DownLoadData {
	/** 已完成 **/
	public static List<VideoBean> CompleteTask;
	/** 正在进行 **/
	public static List<VideoBean> ProceedTask;
	public static List<FileDownloader.DownloadController> ControllerList;
	/** videoId -> 下载控制器 **/
	public static Map<Integer, FileDownloader.DownloadController> DownLoadMap;
}
