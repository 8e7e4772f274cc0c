// Stands in for xUtils 2's com.lidroid.xutils.exception.HttpException (not served): why a
// request failed (HTTP status or I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable throwable) {
		super(throwable);
	}
}
