/*
 * Static helpers that each empty one of the app's data directories by passing it to
 * FileUtile.deleteFolderFile with false as the second argument. A null directory is skipped;
 * getExternalCacheDir returns null when external storage is unavailable. IOExceptions are printed
 * and not passed on to the caller.
 */
package com.valnobex.Util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * 清除本应用的缓存数据
 */
public class DataCleanManager {

	/** 内部缓存 /data/data/包名/cache **/
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/** 外部缓存 /mnt/sdcard/android/data/包名/cache **/
	public static void cleanExternalCache(Context context) {
		deleteFilesByDirectory(context.getExternalCacheDir());
	}

	/** /data/data/包名/shared_prefs **/
	public static void cleanSharedPreference(Context context) {
		// The directory is found through the app's dataDir, not a fixed path. Removing the files
		// does not change SharedPreferences objects the process has already loaded.
		deleteFilesByDirectory(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
	}

	/** 自定义目录下的文件 **/
	public static void cleanCustomCache(String filePath) {
		deleteFilesByDirectory(new File(filePath));
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory != null) {
			try {
				new FileUtile().deleteFolderFile(directory.getPath(), false);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
