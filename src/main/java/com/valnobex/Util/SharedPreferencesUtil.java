/*
 * Stores strings and search-word timestamps in named preference files; the instance methods hold a
 * Context and pass through to PreferenceUtils, while the static ones open the file directly.
 */
package com.valnobex.Util;

import android.content.Context;

import java.util.Map;

public class SharedPreferencesUtil {

	private final Context context;

	private SharedPreferencesUtil(Context context) {
		this.context = context;
	}

	public static SharedPreferencesUtil getInstace(Context context) {
		// Builds a new object on every call; nothing is cached.
		return new SharedPreferencesUtil(context);
	}

	public String getStringSharePreference(String fileName, String key) {
		return PreferenceUtils.getPrefString(context, key, null, fileName);
	}

	public void setStringSharePreference(String fileName, String key, String value) {
		PreferenceUtils.setPrefString(context, key, value, fileName);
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
