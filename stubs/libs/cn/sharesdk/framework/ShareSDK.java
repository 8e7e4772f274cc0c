// Stands in for ShareSDK's cn.sharesdk.framework.ShareSDK (a share service, not rebuilt): nothing is
// sent anywhere; the last share is kept in lastPlatform / lastParams for tests to read.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
	public static String lastPlatform;
	public static Platform.ShareParams lastParams;

	/**
	 * Does nothing, unlike ShareSDK's own setup.
	 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat();
		}
		if (QQ.NAME.equals(name)) {
			return new QQ();
		}
		return ShortMessage.NAME.equals(name) ? new ShortMessage() : null;
	}
}
