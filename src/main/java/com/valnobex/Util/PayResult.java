/*
 * Splits a payment result string on semicolons and keeps the text inside the braces of
 * resultStatus and result; other fields are dropped, and empty input leaves both null.
 */
package com.valnobex.Util;

import android.text.TextUtils;

/**
 * 支付宝支付结果 resultStatus={...};result={...};memo={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus");
			}
			if (resultParam.startsWith("result={")) {
				result = getValue(resultParam, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		// Skips the key plus "={" and stops at the last "}": for "resultStatus={9000}" that is
		// substring(14, 18), giving "9000".
		return content.substring(key.length() + 2, content.lastIndexOf("}"));
	}

	/** "9000" 表示支付成功 **/
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
