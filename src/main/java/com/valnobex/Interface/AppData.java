/*
 * Process-wide static state: a few flags, the catalog map, and path builders for a VideoBean.
 * Every path ends in the same name, the videoId, so one video can be found in the download,
 * encrypted and decrypted directories. A ".tmp" sibling of the plain download serves as its
 * temporary file.
 */
package com.valnobex.Interface;

import com.valnobex.Bean.VideoBean;

import java.util.TreeMap;

/**
 * 程序运行时的状态数据
 */
public class AppData {

	public static String packageName = "com.valnobex.hundredthousandwhys";
	/** 是否第一次检查版本 **/
	public static boolean isFirstCheckVersion;
	/** 小红点 **/
	public static boolean isHaveActivityNews;
	public static boolean isHaveProductNews;
	public static boolean isHaveFindNews;
	/** 一级分类(catalog.xml) **/
	public static TreeMap<String, String> MyClass;

	/** 视频文件名(不能含有'.') **/
	public static String getVideoName(VideoBean bean) {
		return String.valueOf(bean.videoId);
	}

	/** 下载的视频(未加密) **/
	public static String getVideoAddress(VideoBean bean) {
		return Data.SDViewStoragePath + "/" + getVideoName(bean);
	}

	/** 加密后的视频 **/
	public static String getVideoAddressJiaMi(VideoBean bean) {
		return Data.SDJiaMiStoragePath + "/" + getVideoName(bean);
	}

	/** 解密后用来播放的视频 **/
	public static String getVideoAddressJieMi(VideoBean bean) {
		return Data.SDJieMiStoragePath + "/" + getVideoName(bean);
	}

	/** 下载中的临时文件 **/
	public static String getVideoTempAddress(VideoBean bean) {
		// The temp file sits beside the plain download. For example, videoId 42 gives
		// SDViewStoragePath/42.tmp.
		return getVideoAddress(bean) + ".tmp";
	}
}
