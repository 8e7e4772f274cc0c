// Stands in for Alipay's com.alipay.sdk.app.PayTask (billing, not rebuilt): pay() answers unpaid,
// resultStatus 6001 (the user cancelled), in the SDK's "resultStatus={..};memo={..};result={..}"
// form.
// The last order text is kept in lastOrderInfo for tests to read.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
	public static volatile String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		lastOrderInfo = orderInfo;
		return UNPAID;
	}
}
