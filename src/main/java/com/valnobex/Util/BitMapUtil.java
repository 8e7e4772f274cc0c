/*
 * Lazily created shared instance that decodes an image file at a reduced size. It first reads only
 * the image bounds, then picks the largest power-of-two sample size that keeps both sides at or
 * above the requested size, then decodes the pixels at that size.
 */
package com.valnobex.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按所需尺寸压缩读取图片
 */
public class BitMapUtil {

	private static BitMapUtil mBitMapUtil;

	public static BitMapUtil getInstance() {
		if (mBitMapUtil == null) {
			mBitMapUtil = new BitMapUtil();
		}
		return mBitMapUtil;
	}

	public Bitmap decodeSampledBitmapFromSdcard(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Example: a 4000x3000 file with 1000x1000 requested. At 1 the halved size 2000x1500
		// passes, so the size becomes 2. At 2 the halved size 1000x750 fails on height, so the
		// sample size stays 2.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
