package com.valnobex.Util;

import android.content.Context;

import java.util.Map;

public class SharedPreferencesUtil {

	private static SharedPreferencesUtil mSharedPreferencesUtil;
	private Context context;

	public static SharedPreferencesUtil getInstace(Context context) {
		if (mSharedPreferencesUtil == null) {
			mSharedPreferencesUtil = new SharedPreferencesUtil();
		}
		mSharedPreferencesUtil.context = context;
		return mSharedPreferencesUtil;
	}

	public String getStringSharePreference(String fileName, String key) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
	}

	public void setStringSharePreference(String fileName, String key, String value) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** 读取文件内的全部记录 **/
	public static Map<String, ?> getSharePreference(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getAll();
	}

	/** 保存搜索词,值为保存时间 **/
	public static void saveSharePreference(Context context, String fileName, String word) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
				.putLong(word, System.currentTimeMillis()).commit();
	}
}
