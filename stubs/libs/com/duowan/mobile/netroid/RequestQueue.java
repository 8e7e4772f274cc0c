// Stands in for Netroid's com.duowan.mobile.netroid.RequestQueue (not served): the pool of
// network threads that FileDownloader runs its downloads on.
package com.duowan.mobile.netroid;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestQueue {
	private final ThreadPoolExecutor mPool;

	public RequestQueue(int threadPoolSize) {
		mPool = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "Netroid");
						t.setDaemon(true);
						return t;
					}
				});
		mPool.allowCoreThreadTimeOut(true);
	}

	public void add(Runnable request) {
		mPool.execute(request);
	}
}
