// Stands in for ShareSDK's cn.sharesdk.framework.Platform (a share service, not rebuilt): share()
// only logs and records what would be shared (ShareSDK.lastPlatform / lastParams); no client app
// is bound, so isValid() is false.
package cn.sharesdk.framework;

import android.util.Log;

public abstract class Platform {
	public static final int SHARE_TEXT = 1;

	public abstract String getName();

	public boolean isValid() {
		return false;
	}

	public void share(ShareParams sp) {
		Log.i("ShareSDK", "not shared (stand-in): " + getName() + " " + sp.getTitle() + " " + sp.getText() + " " + sp.imageUrl);
		ShareSDK.lastPlatform = getName();
		ShareSDK.lastParams = sp;
	}

	public static class ShareParams {
		private String text;
		private String title;
		private String imageUrl;

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		/**
		 * Ignored here; ShareSDK shares by this type.
		 */
		public void setShareType(int shareType) {
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}
}
