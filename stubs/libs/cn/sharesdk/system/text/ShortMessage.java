// Stands in for ShareSDK's cn.sharesdk.system.text.ShortMessage platform (短信; a share service, not rebuilt):
// see Platform, nothing is sent.
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
	public static final String NAME = "ShortMessage";

	@Override
	public String getName() {
		return NAME;
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
