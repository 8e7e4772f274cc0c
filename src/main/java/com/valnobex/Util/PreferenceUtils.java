/*
 * Thin wrappers over SharedPreferences: the int pair works on the app's default preferences file,
 * the string pair on a file named by the caller, opened in private mode.
 */
package com.valnobex.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {

	public static int getPrefInt(Context context, String key, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
	}

	public static void setPrefInt(Context context, String key, int value) {
		// commit() writes to disk synchronously before returning, so these setters block the
		// calling thread.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
	}

	public static String getPrefString(Context context, String key, String defaultValue, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static void setPrefString(Context context, String key, String value, String fileName) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}
}
