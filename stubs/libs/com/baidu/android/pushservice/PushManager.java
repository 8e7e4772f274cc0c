// Stands in for Baidu push's com.baidu.android.pushservice.PushManager (a push service, not
// rebuilt): starts nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
