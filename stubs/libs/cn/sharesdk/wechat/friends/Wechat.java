// Stands in for ShareSDK's cn.sharesdk.wechat.friends.Wechat platform (微信; a share service, not rebuilt):
// see Platform, nothing is sent.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	@Override
	public String getName() {
		return NAME;
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
