// Stands in for Netroid's com.duowan.mobile.netroid.toolbox.FileDownloader (not served): HTTP file
// downloads into storeFilePath + ".tmp", resumed with a Range header from the temp file's length
// and renamed to storeFilePath when complete; at most parallelTaskCount run at once. Status changes
// and Listener callbacks happen on the main thread. A failed download ends in STATUS_SUCCESS (the
// task is finished, as Netroid reports it) after onError; resume() starts such a task again.
package com.duowan.mobile.netroid.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.RequestQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

public class FileDownloader {
	private final RequestQueue mRequestQueue;
	private final int mParallelTaskCount;
	private final LinkedList<DownloadController> mTaskQueue = new LinkedList<DownloadController>();
	private final Handler mMain = new Handler(Looper.getMainLooper());

	public FileDownloader(RequestQueue queue, int parallelTaskCount) {
		mRequestQueue = queue;
		mParallelTaskCount = parallelTaskCount;
	}

	/** Call on the main thread. The new task is waiting, or downloading if a slot was free. */
	public DownloadController add(String storeFilePath, String url, Listener<Void> listener) {
		DownloadController controller = new DownloadController(storeFilePath, url, listener);
		mTaskQueue.add(controller);
		schedule();
		return controller;
	}

	private void schedule() {
		int running = 0;
		for (DownloadController c : mTaskQueue) {
			if (c.mStatus == DownloadController.STATUS_DOWNLOADING) {
				running++;
			}
		}
		for (DownloadController c : mTaskQueue) {
			if (running >= mParallelTaskCount) {
				return;
			}
			if (c.mStatus == DownloadController.STATUS_WAITING) {
				c.deploy();
				running++;
			}
		}
	}

	public class DownloadController {
		public static final int STATUS_WAITING = 0;
		public static final int STATUS_DOWNLOADING = 1;
		public static final int STATUS_PAUSE = 2;
		public static final int STATUS_SUCCESS = 3;
		public static final int STATUS_DISCARD = 4;

		private final String mStoreFilePath;
		private final String mUrl;
		private final Listener<Void> mListener;
		private int mStatus = STATUS_WAITING;
		private boolean mFailed;
		/** Bumped whenever a started download is stopped; its worker then writes and reports nothing more. */
		private volatile int mRun;

		private DownloadController(String storeFilePath, String url, Listener<Void> listener) {
			mStoreFilePath = storeFilePath;
			mUrl = url;
			mListener = listener;
		}

		public int getStatus() {
			return mStatus;
		}

		public boolean pause() {
			if (mStatus != STATUS_WAITING && mStatus != STATUS_DOWNLOADING) {
				return false;
			}
			mStatus = STATUS_PAUSE;
			mRun++;
			schedule();
			return true;
		}

		public boolean resume() {
			// Netroid resumes only a paused task; here a failed one restarts too.
			if (mStatus != STATUS_PAUSE && !mFailed) {
				return false;
			}
			mFailed = false;
			mStatus = STATUS_WAITING;
			schedule();
			return true;
		}

		public boolean discard() {
			// Netroid refuses to discard any finished task; here a failed one can be.
			if (mStatus == STATUS_DISCARD || mStatus == STATUS_SUCCESS && !mFailed) {
				return false;
			}
			mStatus = STATUS_DISCARD;
			mFailed = false;
			mRun++;
			mTaskQueue.remove(this);
			schedule();
			return true;
		}

		private void deploy() {
			mStatus = STATUS_DOWNLOADING;
			final int run = mRun;
			mRequestQueue.add(new Runnable() {
				@Override
				public void run() {
					download(run);
				}
			});
		}

		/** Worker thread. */
		private void download(final int run) {
			final File tmp = new File(mStoreFilePath + ".tmp");
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
				conn.setConnectTimeout(15 * 1000);
				conn.setReadTimeout(15 * 1000);
				long done;
				synchronized (this) {
					done = tmp.length();
				}
				if (done > 0) {
					conn.setRequestProperty("Range", "bytes=" + done + "-");
				}
				int code = conn.getResponseCode();
				long total = done; // 416: the temp file already holds all of it
				if (code != 416) {
					if (code == 200) {
						done = 0; // the server sends the whole file: start the temp file over
					} else if (code != 206) {
						throw new NetroidError(code + " " + conn.getResponseMessage());
					}
					long length = conn.getContentLengthLong();
					total = length < 0 ? -1 : done + length;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(tmp, done > 0);
					try {
						byte[] buf = new byte[8192];
						long posted = 0;
						for (int n; (n = in.read(buf)) != -1;) {
							synchronized (this) {
								if (run != mRun) {
									return;
								}
								out.write(buf, 0, n);
							}
							done += n;
							if (System.currentTimeMillis() - posted >= 200) {
								posted = System.currentTimeMillis();
								postProgress(run, total, done);
							}
						}
					} finally {
						out.close();
						in.close();
					}
				}
				conn.disconnect();
				final long size = done;
				mMain.post(new Runnable() {
					@Override
					public void run() {
						if (run != mRun) {
							return;
						}
						File file = new File(mStoreFilePath);
						file.delete();
						if (!tmp.renameTo(file)) {
							fail(new NetroidError("cannot rename " + tmp));
							return;
						}
						mStatus = STATUS_SUCCESS;
						mTaskQueue.remove(DownloadController.this);
						mListener.onProgressChange(size, size);
						mListener.onSuccess(null);
						schedule();
					}
				});
			} catch (final Exception e) {
				mMain.post(new Runnable() {
					@Override
					public void run() {
						if (run == mRun) {
							fail(e instanceof NetroidError ? (NetroidError) e : new NetroidError(e));
						}
					}
				});
			}
		}

		private void postProgress(final int run, final long total, final long done) {
			mMain.post(new Runnable() {
				@Override
				public void run() {
					if (run == mRun) {
						mListener.onProgressChange(total, done);
					}
				}
			});
		}

		private void fail(NetroidError error) {
			mStatus = STATUS_SUCCESS;
			mFailed = true;
			mListener.onError(error);
			schedule();
		}
	}
}
