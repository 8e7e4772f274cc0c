// Stands in for Alipay's com.alipay.sdk.app.PayTask (billing, not rebuilt): pay() answers unpaid,
// resultStatus 6001 (the user cancelled), in the SDK's "resultStatus={..};memo={..};result={..}"
// form. Only a test's own setNextResult call makes the next pay() answer otherwise (once).
// The last order text is kept in lastOrderInfo for tests to read.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
	public static volatile String lastOrderInfo;
	private static String sNextResult;

	public PayTask(Activity activity) {
	}

	/** For tests only: what the next pay() answers. */
	public static synchronized void setNextResult(String result) {
		sNextResult = result;
	}

	public String pay(String orderInfo) {
		synchronized (PayTask.class) {
			lastOrderInfo = orderInfo;
			String result = sNextResult != null ? sNextResult : UNPAID;
			sNextResult = null;
			return result;
		}
	}
}
