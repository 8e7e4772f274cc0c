/*
 * Two-level image cache for Volley's ImageLoader: bitmaps are kept in an in-memory LRU and also
 * written to a disk folder under a file name made from the URL's hash code.
 */
package com.valnobex.Widget;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.valnobex.Interface.Data;
import com.valnobex.Util.FileUtile;

public class BitmapCache implements ImageLoader.ImageCache {

	private LruCache<String, Bitmap> mCache;
	public BitmapCache() {
		// Capacity is counted in bytes, 10 MiB in all, with each bitmap measured as its row bytes
		// times its height.
		mCache = new LruCache<String, Bitmap>(10 * 1024 * 1024){
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}
	@Override
	public Bitmap getBitmap(String url) {
		if (url.contains("#W0#H0")) {
			url = url.substring(new String("#W0#H0").length(), url.length());
		}
		String key = url.hashCode() + ".jpg";
		Bitmap bitmap = mCache.get(key);
		// A memory miss falls back to the copy on disk, and the result may still be null.
		if(bitmap == null){
			String path = Data.SDFilePath + "/" + key;
			bitmap = FileUtile.getBitmapFromDisk(path);
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		if (url.contains("#W0#H0")) {
			url = url.substring(new String("#W0#H0").length(), url.length());
		}
		String key = url.hashCode() + ".jpg";
		FileUtile.addBitmapToDisk(bitmap, Data.SDFilePath, key);
		mCache.put(key, bitmap);
	}

}
