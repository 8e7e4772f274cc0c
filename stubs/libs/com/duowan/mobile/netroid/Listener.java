// Stands in for Netroid's com.duowan.mobile.netroid.Listener (not served): the callbacks of a
// FileDownloader task, called on the main thread.
package com.duowan.mobile.netroid;

public abstract class Listener<T> {

	public abstract void onSuccess(T response);

	public void onError(NetroidError error) {
	}

	public void onProgressChange(long fileSize, long downloadedSize) {
	}
}
