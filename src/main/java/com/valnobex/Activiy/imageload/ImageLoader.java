package com.valnobex.Activiy.imageload;

import android.content.Context;
import android.widget.ImageView;

import com.valnobex.replace.util.VolleyUtil;

/**
 * Loads a network image into an ImageView (placeholder first); the loading itself is Glide's, via
 * VolleyUtil.
 */
public class ImageLoader {
	private Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * Every call goes straight to VolleyUtil with the context given at construction. Nothing is
	 * cached here.
	 */
	public void DisplayImage(String url, ImageView imageView) {
		VolleyUtil.setImageFromNetByLoader(imageView, context, url);
	}
}
