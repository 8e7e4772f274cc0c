// Stands in for Netroid's com.duowan.mobile.netroid.NetroidError (not served): why a download failed.
package com.duowan.mobile.netroid;

public class NetroidError extends Exception {

	public NetroidError(String exceptionMessage) {
		super(exceptionMessage);
	}

	public NetroidError(Throwable cause) {
		super(cause);
	}
}
