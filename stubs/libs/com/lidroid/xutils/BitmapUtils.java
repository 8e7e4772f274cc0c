// Stands in for xUtils 2's com.lidroid.xutils.BitmapUtils (not served): display() loads the
// image into the ImageView through Glide, with the configured loading and failure images.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class BitmapUtils {
	private final Context context;
	private int loadingImage;
	private int loadFailedImage;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	/** Glide picks the decode format itself; the setting is accepted and not used. */
	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		// Only an ImageView works here; xUtils also fills other views' backgrounds.
		Glide.with(context).load(uri).placeholder(loadingImage).error(loadFailedImage).into((ImageView) container);
	}
}
